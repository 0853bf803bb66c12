/*
 * Keeps one row of shared game data (all-games data, daily-quest data and a last-update time) in a
 * SQLite table, always written under the fixed id 4. insertSharedData inserts when the table is
 * empty and otherwise updates id 4. updateSharedData only updates, and getData and
 * deleteSharedData act on a given id. The schema is version 1; an upgrade drops the table and
 * rebuilds it empty.
 */
package in.mellavo.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/**
 * Handles the database operations for share data
 */

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "PSShareData.db";
    public static final String SHARED_DATA_TABLE_NAME = "sharedData";
    public static final String SHARED_DATA_COLUMN_ID = "id";
    public static final String SHARED_DATA_COLUMN_ALL_GAMES_DATA = "allGamesData";
    public static final String SHARED_DATA_COLUMN_DAILY_QUEST_DATA = "dqData";
    /**
     * lastUpdate is declared int8 so that the long passed to the write methods fits.
     */
    public static final String SHARED_DATA_COLUMN_LAST_UPDATE = "lastUpdate";

    private HashMap hp;

    public DBHelper(Context context)
    {
        // Version 1; raising this number makes onUpgrade run and wipe the stored row.
        super(context, DATABASE_NAME , null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column has no primary key or unique constraint, so keeping a single row depends
        // on insertSharedData checking the row count first.
        db.execSQL(
                "create table "+ SHARED_DATA_TABLE_NAME +" (" +
                        "id int, "+
                        ""+SHARED_DATA_COLUMN_ALL_GAMES_DATA+" text,"+
                        ""+SHARED_DATA_COLUMN_DAILY_QUEST_DATA+" text,"+
                        SHARED_DATA_COLUMN_LAST_UPDATE+" int8)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All stored shared data is lost here and is not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + SHARED_DATA_TABLE_NAME);
        onCreate(db);
    }

    public boolean insertSharedData  (String allGamesData,String dqData,long lastUpdate)
    {
        Log.i("WordTrek","this is sql insert");
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Every write uses id 4, so both update paths match only the row stored under that id.
        contentValues.put("id", 4);
        contentValues.put("allGamesData", allGamesData);
        contentValues.put("dqData", dqData);
        contentValues.put("lastUpdate", lastUpdate);
        // The choice rests on the total row count, not on whether id 4 exists. An empty table gets
        // an insert. With one or more rows, only the row with id 4 is updated. The method returns
        // true in every case.
        if(numberOfRows()==0){
            db.insert("sharedData", null, contentValues);
        }
        else{
            db.update("sharedData", contentValues, "id = ? ", new String[] { Integer.toString(4) } );
        }
        return true;
    }

    /**
     * The int id is concatenated as a number into the query. The caller owns the returned cursor
     * and must close it.
     */
    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from "+SHARED_DATA_TABLE_NAME+" where id="+Integer.toString(id), null );
    }

    /**
     * Counts every row in the table, whatever its id.
     */
    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, SHARED_DATA_TABLE_NAME);
    }

    /**
     * Unlike insertSharedData, this never inserts. On an empty table nothing is written, yet it still
     * returns true.
     */
    public boolean updateSharedData (String allGamesData,String dqData,long lastUpdate)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", 4);
        contentValues.put("allGamesData", allGamesData);
        contentValues.put("dqData", dqData);
        contentValues.put("lastUpdate", lastUpdate);
        db.update("sharedData", contentValues, "id = ? ", new String[] { Integer.toString(4) } );
        return true;
    }

    /**
     * Returns the number of rows removed. After deleteSharedData(4), updateSharedData writes
     * nothing until insertSharedData inserts the row again.
     */
    public Integer deleteSharedData (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("sharedData",
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

}
