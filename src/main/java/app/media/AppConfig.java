package app.media;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContextHolder;
import jp.co.beldavia.android.valrovex_tv.R;

/**
 * Registry of the screens: screen id -> fragment class, fragment tag and display title.
 * A screen id is also the tag its fragment is added under (and the back stack entry name), so the
 * screen id lookups below return the id itself when the registry knows it, and the caller's
 * default otherwise.
 */
public final class AppConfig {

    private static final String UI = "jp.co.beldavia.android.valrovex_tv.player.ui.fragment.";

    /** Screen id -> fragment class name. */
    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        // tabs
        SCREENS.put("TtvStoreTop", UI + "StoreTopFragment");
        SCREENS.put("anim_free_watch", UI + "ContentListFragment");
        SCREENS.put("search", UI + "SearchFragment");
        SCREENS.put("Mypage", UI + "MyPageFragment");
        SCREENS.put("other_menu", UI + "OthersMenuFragment");
        SCREENS.put("WEB_VIEW_FRAGMENT", "app.brand.WebPageFragment");
        // errors and maintenance
        SCREENS.put("error_page", UI + "ErrorFragment");
        SCREENS.put("movie_protect", "app.brand.MaintenanceFragment");
        // search and lists
        SCREENS.put("search_result_list", UI + "SearchResultFragment");
        SCREENS.put("SEARCH_CHOOSE", "app.search.SearchChooseFragment");
        SCREENS.put("SEARCH_INPUT", "app.search.SearchInputFragment");
        SCREENS.put("release_newest", "app.brand.GenreSearchFragment");
        SCREENS.put("foreigngenre", "app.brand.GenreContentFragment");
        SCREENS.put("ranking_list", "app.brand.RankingListFragment");
        SCREENS.put("searchFeature", UI + "FeatureSearchFragment");
        SCREENS.put("featurelist", UI + "FeatureContentListFragment");
        SCREENS.put("brand", "app.brand.BrandListFragment");
        SCREENS.put("brandlist", "app.brand.BrandListFragment2");
        SCREENS.put("release_soon_list", UI + "ReleaseSoonFragment");
        SCREENS.put("trailer_content_list", UI + "TrailerContentListFragment");
        // details
        SCREENS.put("detail", UI + "DetailFragment");
        SCREENS.put("goods_detials", UI + "DetailPageFragment");
        SCREENS.put("goods_pack_detials", UI + "GoodsDetailsFragmentPack");
        SCREENS.put("rating", UI + "RatingFragment");
        SCREENS.put("evaluation", "app.brand.EvaluationFragment");
        SCREENS.put("evaluationconfirmation", UI + "ReviewConfirmationFragment");
        SCREENS.put("review_more", "app.brand.ReviewDetailFragment");
        // my page
        SCREENS.put("offline_order_item_list", UI + "OrderItemListFragment");
        SCREENS.put("ordeitemlist", "app.brand.OrderedItemListFragment");
        SCREENS.put("user_book_mark_status", UI + "BookmarkListFragment");
        SCREENS.put("watchhistory", UI + "WatchHistoryFragment");
        SCREENS.put("user_terminal_list", "app.brand.UserTerminalFragment");
        SCREENS.put("server_login_finish", "app.brand.ServerLoginFinishFragment");
        // other menu
        SCREENS.put("menu_message", UI + "MenuMessageFragment");
        SCREENS.put("menu_message_detail", UI + "MessageDetailFragment");
        SCREENS.put("notificationsetting", UI + "NotificationSettingFragment");
        SCREENS.put("licence", "app.brand.TermsOfServiceFragment");
        SCREENS.put("get_device_information", "app.brand.DeviceInfoFragment");
        // kids mode
        SCREENS.put("kidsmode_notice", UI + "KidsModeRegisterFragment");
        SCREENS.put("kidsmode_password_input", UI + "KidsModePasswordFragment");
        SCREENS.put("kids_mode_top", UI + "GenreListFragment");
    }

    /**
     * Key -> display title (genre and list titles), read from the string resources on first use
     * once the application context is set.
     */
    private static final class TitleMap extends HashMap<String, String> {
        @Override
        public String get(Object key) {
            if (isEmpty() && AppContextHolder.context != null) {
                Context c = AppContextHolder.context;
                put("foreigngenre", c.getString(R.string.FOREIGNGENRE));
                put("overseas_genre", c.getString(R.string.OVERSEASGENRE));
                put("asia_genre", c.getString(R.string.ASIAGENRE));
                put("japan_genre", c.getString(R.string.JAPANGENRE));
                put("national_genre", c.getString(R.string.NATIONALGENRE));
                put("anim_genre", c.getString(R.string.ANIMGENRE));
                put("sport_genre", c.getString(R.string.SPORTGENRE));
                put("howto_genre", c.getString(R.string.HOWTOGENRE));
                put("all_genre", c.getString(R.string.ALLGENRE));
                put("anim_free_watch", c.getString(R.string.ANIMFREEWATCH));
                put("brand", c.getString(R.string.BRAND));
                put("searchFeature", c.getString(R.string.SEARCHFEATURE));
                put("watchhistory", c.getString(R.string.WATCHHISTORY));
            }
            return super.get(key);
        }
    }

    /** The title map; callers read it under each of these names. */
    public static final HashMap<String, String> titles = new TitleMap();
    public static final HashMap<String, String> genreTitles = titles;
    public static final HashMap<String, String> labels = titles;
    public static final HashMap<String, String> settings = titles;
    public static final HashMap<String, String> stringMap = titles;
    public static final HashMap<String, String> valueMap = titles;

    private static AppConfig instance;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * The screen id registered for the key, or defaultValue when the registry does not know it.
     */
    public static String getString(String key, String defaultValue) {
        return key != null && SCREENS.containsKey(key) ? key : defaultValue;
    }

    // The same lookup under the names the callers use.
    public static String get(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getValue(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getConfig(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getConfigValue(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getProperty(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getPath(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getPage(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getPageName(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getPageUrl(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getScreenId(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getScreenKey(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getFragmentName(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getFragmentTag(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String createKey(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String createTag(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String trackPage(String key, String defaultValue) { return getString(key, defaultValue); }

    /**
     * A new fragment for the screen id, or null when the registry does not know the id.
     */
    public Fragment createFragment(String screenId) {
        String className = screenId == null ? null : SCREENS.get(screenId);
        if (className == null) {
            return null;
        }
        return new FragmentFactory().instantiate(AppConfig.class.getClassLoader(), className);
    }

    /**
     * The tag a fragment of this screen is added under, or null when the registry does not know
     * the id.
     */
    public String getFragmentTag(String screenId) {
        return getString(screenId, null);
    }
}
