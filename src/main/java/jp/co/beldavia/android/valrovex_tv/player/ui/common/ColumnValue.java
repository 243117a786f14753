package jp.co.beldavia.android.valrovex_tv.player.ui.common;

/**
 * Process-wide screen and session state shared between the activities, fragments and the
 * database helpers (read and written through LayoutVariant). All members are static and live as
 * long as the process.
 */
public class ColumnValue {
    /**
     * Screen id the next ResponsiveUIActivity starts on ("TtvStoreTop", "error_page",
     * "offline_order_item_list", "movie_protect"). LoadingActivity sets it before starting the
     * activity; ResponsiveUIActivity puts it back to "TtvStoreTop" when it returns to the top.
     */
    public static String currentScreen = "TtvStoreTop";
    /**
     * Id of the logged-in user; the per-user notice table is named after it. Empty when nobody
     * is logged in.
     */
    public static String userHash = "";
    /**
     * Set when the user changes, so the per-user notice store is opened again.
     */
    public static boolean userChanged;
    /** Display size in pixels, taken by the activities from the window metrics. */
    public static int screenWidth;
    public static int screenHeight;
    /** Offline start, and offline start with a logged-in user. */
    public static boolean offlineMode;
    public static boolean offlineLoggedIn;
    /** Set after a successful terminal authentication. */
    public static boolean authChecked;
    /** Kids mode flag of the running kids screens. */
    public static boolean enabled;
    public static boolean warningEnabled;
    public static boolean messageShown;
    public static boolean deviceErrorShown;
    public static boolean downloadEnabled;
    /** When set, the notice store is fetched again on every call. */
    public static boolean forceReload;
    /** When set, BaseTable inserts through its DB inserter. */
    public static boolean useDbInserter;
    public static boolean fromStoreTop;
    /** Genre search state. */
    public static String currentGenre;
    public static String hideGenreParam;
    public static String selectedGenre;
    public static String selectedSubGenre;
}
