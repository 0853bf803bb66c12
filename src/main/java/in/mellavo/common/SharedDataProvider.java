package in.mellavo.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Lets the other games read this game's shared data at "content://<package>.PROVIDER", with the
 * game id as the one selection argument. It is read-only.
 */
public class SharedDataProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Nothing is opened here; the database helper is made per query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri, projection, selection and sort order are ignored. selectionArgs must hold at
        // least one decimal integer. A null array or a non-numeric value throws.
        return new DBHelper(getContext()).getData(Integer.parseInt(selectionArgs[0]));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert returns null and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
