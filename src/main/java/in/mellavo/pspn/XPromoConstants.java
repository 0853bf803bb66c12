/*
 * Constants for cross-promotion between sibling games: index-paired package and game id arrays,
 * JSON keys for shared progress, contacts permission values and notification channel names.
 */
package in.mellavo.pspn;

import in.mellavo.R;

public class XPromoConstants {

    public static final String[] PSGamesPackageIds =
            {"in.mellavo.wordtrip", "in.mellavo.tripcross", "in.crossy.daily_crossword", "in.WordSearch.WordBliss", "in.cardgame.solitaire", "com.littleengine.wordpal", "in.crossword.wordplanet"};
    /**
     * Paired by index with PSGamesPackageIds, so both arrays must keep the same length and order;
     * FetchSharedData uses them when the caller supplies no lists.
     */
    public static final int[] PSGAMEIDS = {9, 11, 8, 14, 16, 10, 15};


    /**
     * Resource id of the country array that GetCountryZipCode scans as "code,ISO" entries.
     */
    public static final int CountryCodes = R.array.country_codes;
    public final static String PREF_CONTACTS_PERM = "contacts_permission";
    public static final int CONTACTS_REQUEST_ID = 3224;

    public static final String GAME_ID_AS_STRING = "game_id";
    public static final String LAST_UPDATE = "last_update";
    public static final String ALL_GAMES_DATA = "allGamesData";
    public static final String CROSS_GAME_PROGRESS = "crossGameProgress";


    public static final String GLOBAL_SHARED_PREF = "wotr_pref";

    public static String NOTIFICATION_CHANNEL_PUSH = "push_notif";
    public static String NOTIFICATION_CHANNEL_PUSH_NAME = "others";
}
