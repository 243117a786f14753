package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import app.request2.RequestUrl;
import app.tracking.Rtoaster;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.brand.BrandListFragment;
import app.brand.BrandListFragment2;
import app.brand.GenreContentFragment;
import app.brand.GenreSearchFragment;
import app.brand.RankingListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ContentListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.FeatureContentListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.FeatureSearchFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.GoodsDetailsFragmentPack;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchResultFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.TrailerContentListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.RecommendTitle;
import app.util.MessageFormatter;

/**
 * Centralized tracking for page transitions and user actions, and requests for recommended
 * titles. For the different screens and actions, take a look at
 * {@link ContentTracker.ScreenType}.
 * <p>
 * Singleton
 */
public class ContentTracker {

  //region private attributes

  private static final String baseUrl;
  private static final String clientId;
  private static final String clientSecret;
  private static final String clientCredential;

  /**
   * Created eagerly when the class loads. The static blocks below run after this line, and the
   * constructor reads none of their maps.
   */
  private static final ContentTracker instance = new ContentTracker();

  /**
   * Lookups here are by exact class, so a subclass of a mapped fragment gets null from
   * getScreenType.
   */
  private static Map<Class, ScreenType> screenTypeByClass;
  /**
   * Keys in these maps and every lookup key go through buildKey or buildKeyWithSub, so both sides
   * stay in the same format.
   */
  private static Map<String, AreaCode> areaByCode;
  private static Map<String, ScreenType> kidsModeByCode;

  static {
    baseUrl = "app://video-store.example/android/";
    // The SDK takes only account ids of the form AAA-xxxx-xxxxxxxxxxxx (RtoasterProxyAccount);
    // the placeholder "YOUR_ACCOUNT_ID" was refused, so the SDK never started.
    clientId = "ABC-0000-000000000000";
    clientSecret = "YOUR_ACCOUNT_ID";
    clientCredential = "YOUR_CREDENTIAL";
  }

  // list of static mappings
  static {
    screenTypeByClass = new HashMap<Class, ScreenType>() {{
      put(StoreTopFragment.class, ScreenType.TOP);
      put(DetailPageFragment.class, ScreenType.TITLE);
      put(GoodsDetailsFragmentPack.class, ScreenType.DETAIL);
      put(DetailFragment.class, ScreenType.DETAIL);
      put(SearchFragment.class, ScreenType.SEARCH);
      put(SearchResultFragment.class, ScreenType.SEARCH_RESULT);
      put(BrandListFragment.class, ScreenType.BRAND);
      put(BrandListFragment2.class, ScreenType.BRAND_DETAIL);
      put(ContentListFragment.class, ScreenType.GENREFREE);
      put(GenreContentFragment.class, ScreenType.GENRE);
      put(GenreSearchFragment.class, ScreenType.NEWARRIVALS);
      put(RankingListFragment.class, ScreenType.RANKING);
      put(FeatureSearchFragment.class, ScreenType.ICHIOSHI);
      put(FeatureContentListFragment.class, ScreenType.ICHIOSHI_DETAIL);
      put(TrailerContentListFragment.class, ScreenType.NOTICE);
    }};

    areaByCode = new HashMap<String, AreaCode>() {{
      // A null category with no sub code resolves to ALL, so trackScreen with both codes null
      // tracks the "_all" path.
      put(buildKey(null), AreaCode.ALL);
      put(buildKey("00001"), AreaCode.YOUGA);
      put(buildKey("00002"), AreaCode.JMOVIE);
      // This category/sub-code key is found by trackScreen's first lookup, before the fallback to
      // the plain "00002" key (JMOVIE).
      put(buildKeyWithSub("00002", "00017"), AreaCode.JTV);
      put(buildKey("00005"), AreaCode.ANIME);
      put(buildKey("00006"), AreaCode.SPORT);
      put(buildKey("00007"), AreaCode.MUSIC);
      put(buildKey("00008"), AreaCode.HOWTO);
      put(buildKey("00013"), AreaCode.ASIATV);
      put(buildKey("00014"), AreaCode.KAIGTV);
      put(buildKey("00161"), AreaCode.OTHER);
    }};

    kidsModeByCode = new HashMap<String, ScreenType>() {{
      // Kids mode entries exist only as category/sub-code pairs; any other pair gives null.
      put(buildKeyWithSub("00005", "00018"), ScreenType.KIDSMODEHERO);
      put(buildKeyWithSub("00005", "00020"), ScreenType.KIDSMODEANIME);
    }};
  }

  /**
   * Bound to the main looper so recommendation results reach callbacks on the UI thread, whatever
   * thread the response arrives on.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Gson gson = new GsonBuilder().create();
  /**
   * Starts empty, so an empty sessionId always equals it and is never sent.
   */
  private String lastSessionId = "";

  //endregion

  private ContentTracker() {
  }

  public static ContentTracker getInstance() {
    return instance;
  }

  /**
   * Initializes the tracking SDK with static parameters for this app and sets its default host.
   *
   * @param app application object for the app
   */
  public void init(Application app) {
    // Failures in either call are caught so startup continues, and the second call still runs if
    // the first throws.
    try {
      Rtoaster.initialize(app, clientId, clientSecret, clientCredential, 1, 2);
    } catch (Exception expt) {
    }

    try {
      RequestUrl.setDefaultHost(baseUrl);
    } catch (Exception expt) {
    }
  }

  //region view and event tracking

  /**
   * Returns the screen type for the given fragment type, if set. Fragments that do not require
   * tracking will return null.
   *
   * @param clazz class of the fragment
   */
  public ScreenType getScreenType(Class clazz) {
    return (ScreenType) screenTypeByClass.get(clazz);
  }

  /**
   * Returns the screen type for the given category and sub category codes, if set.
   *
   * @param kidCategory category code
   * @param kidFeature sub category code
   * @return ScreenType used for tracking a kids mode screen. Returns null if no such mapping could
   * be found.
   */
  public ScreenType getKidsModeType(String kidCategory, String kidFeature) {
    return kidsModeByCode.get(buildKeyWithSub(kidCategory, kidFeature));
  }

  /**
   * Tracks a simple screen view with no parameters. No callback is returned.
   *
   * @param type screen type
   */
  public void trackEvent(final ScreenType type) {
    if (type == null) {
      return;
    }

    sendTrack(type.getPath());
  }

  /**
   * Tracks specific actions performed by the user in the app.
   *
   * @param action action code related to the screen visited by the user
   * @param contentId id of the content
   */
  public void trackEventWithParam(final ScreenType action, String contentId) {
    if (action == null || TextUtils.isEmpty(contentId)) {
      return;
    }

    sendTrack(action.buildPathWith(contentId));
  }

  /**
   * Sends a track event with the given parameters and reads back the recommended contents
   * sent back by the analytics server. This result is returned asynchronously in the
   * {@link ResultCallback} parameter.
   *
   * @param type screen type
   * @param contentId id of the content to be included in the recommendation request
   * @param callback callback to be notified of the results
   * @param sessionId current session id
   */
  public void trackDetail(ScreenType type, String contentId, ResultCallback callback,
      String sessionId) {
    // Only `data` carries the session id. It is built first so the change check runs once, and
    // `dataDirect` passes null so it never gets "_rt.sid". `type` must not be null here.
    HashMap<String, String> data = buildParams(contentId, false, sessionId);
    HashMap<String, String> dataDirect = buildParams(contentId, false, null);

    requestRecommend(type.getPath(), Collections.singletonList("detail_aos"), dataDirect, callback,
        data);
  }

  /**
   * Sends a track event with the given parameters and reads back the recommended contents
   * sent back by the analytics server. This result is returned asynchronously in the
   * {@link ResultCallback} parameter.
   *
   * @param type screen type
   * @param contentId id of the content to be included in the recommendation request
   * @param callback callback to be notified of the results
   * @param recommendCode recommendation code to be requested
   */
  public void trackRecommend(ScreenType type, String contentId, ResultCallback callback,
      String recommendCode) {
    // Neither map carries a session id, so lastSessionId is left unchanged.
    HashMap<String, String> data = buildParams(contentId, false, null);
    HashMap<String, String> dataDirect = buildParams(contentId, false, null);

    requestRecommend(type.getPath(), Collections.singletonList(recommendCode), dataDirect, callback,
        data);
  }

  /**
   * Sends a track event and reads back the recommended contents sent back by the analytics
   * server. This result is returned asynchronously in the {@link ResultCallback} parameter.
   *
   * @param type screen type
   * @param callback callback to be notified of the results
   * @param tabIndex list of recommendation codes to be requested
   */
  public void trackList(ScreenType type, String tab, ResultCallback callback, List tabIndex) {
    HashMap<String, String> data = buildParams(null, false, null);
    HashMap<String, String> dataDirect = buildParams(null, false, null);

    requestRecommend(type.getPath(), tabIndex, dataDirect, callback, data);
  }

  /**
   * Sends a simple track event with the given tracking parameters. No recommended contents are
   * expected here, only stats tracking for the given event.
   */
  public void sendAction(ScreenType action, String contentId, String sessionId) {
    if (action == null) {
      return;
    }

    String url = action.getPath();

    // Purchase, play and bookmark actions send the id under "item1_code"; every other action sends
    // it under "item_code".
    HashMap<String, String> data = buildParams(contentId, action == ScreenType.ACTION_PURCHASE_TVOD
        || action == ScreenType.ACTION_PURCHASE_EST || action == ScreenType.ACTION_PLAY
        || action == ScreenType.ACTION_USER_BOOKMARK, sessionId);

    try {
      Rtoaster.trackLocation(url, data);
    } catch (Exception expt) {
    }
  }

  /**
   * Tracks a screen view whose path depends on the area of the given category codes.
   *
   * @param screen type of the screen
   * @param categories category code
   * @param aliasId sub category code, if applicable
   * @param snsIntegrated when true, the free variant of the screen path is tracked
   */
  public void trackScreen(ScreenType screen, String categories, String aliasId,
      boolean snsIntegrated) {
    if (screen == null) {
      return;
    }

    // The category plus sub-code key is tried first, so 00002/00017 gives JTV rather than JMOVIE.
    // Codes that are unknown in both lookups send nothing.
    AreaCode area = areaByCode.get(buildKeyWithSub(categories, aliasId));
    if (area == null) {
      area = areaByCode.get(buildKey(categories));
    }

    if (area == null) {
      return;
    }

    String path = screen.buildScreenPath(area, snsIntegrated);
    sendTrack(path);
  }

  //endregion

  //region private methods

  static String buildKey(String a) {
    return buildKeyWithSub(a, null);
  }

  private static String buildKeyWithSub(String a, String b) {
    return MessageFormatter.format(a, b);
  }

  /**
   * Core method that requests recommended contents. The result is posted to the callback on the
   * main thread.
   */
  private void requestRecommend(String path, List<String> tabIndex,
      HashMap<String, String> dataDirect, final ResultCallback callback,
      HashMap<String, String> data) {
    try {
      Rtoaster.recommendLocation(path, tabIndex, data, dataDirect, new Rtoaster.RecommendListener() {
        @Override
        public void onError(app.tracker.InvalidTimeoutException error) {
        }

        @Override
        public void onSuccess(List<HashMap<String, String>> list) {
          // Conversion runs on the response thread and only delivery is posted to the main thread.
          // On error the callback is never invoked.
          postResult(ContentTracker.this, callback, convertTitles(ContentTracker.this, list));
        }
      });
    } catch (Exception expt) {
    }
  }

  /**
   * Loop through and convert response data set sent by the server to our recommended titles object
   * and return it to the caller. Records that cannot be parsed are skipped.
   */
  static List convertTitles(ContentTracker tracker, List map) {
    // A null list yields an empty list, which is still posted to the callback.
    if (map == null) {
      return Collections.emptyList();
    }

    List<RecommendTitle> result = new ArrayList<>();

    RecommendTitle title;
    for (HashMap record : (List<HashMap>) map) {
      title = null;

      // A missing "contents" value makes Gson return null, so that record is dropped just like an
      // unparsable one.
      try {
        title = tracker.gson.fromJson((String) record.get("contents"), RecommendTitle.class);
      } catch (Exception expt) {
      }

      String session = (String) record.get("sessionId");
      String elementId = (String) record.get("elementId");
      if (title != null) {
        if (session != null) {
          title.setSessionId(session);
        }
        if (elementId != null) {
          title.setElementId(elementId);
        }
        result.add(title);
      }
    }

    return result;
  }

  /**
   * Posts the titles to the callback on the main thread.
   */
  static void postResult(ContentTracker tracker, final ResultCallback callback,
      final List titles) {
    tracker.mainHandler.post(new PostResultRunnable(tracker, callback, titles));
  }

  private HashMap<String, String> buildParams(String contentId, boolean isTvod, String sessionId) {
    HashMap<String, String> data = new HashMap<String, String>();

    String key = isTvod ? "item1_code" : "item_code";
    data.put(key, contentId);

    // the session id is only sent when it changed since the last request
    if (sessionId != null) {
      // Sent only on change: calls with "A", "A", "B" put "_rt.sid" into the first and third maps
      // only.
      if (!lastSessionId.equals(sessionId)) {
        lastSessionId = sessionId;
        data.put("_rt.sid", sessionId);
      }
    }

    return data;
  }

  /**
   * Sends a simple track request for the given URL with no parameters.
   */
  private void sendTrack(String url) {
    HashMap<String, String> data = new HashMap<>();
    try {
      Rtoaster.trackLocation(url, data);
    } catch (Exception expt) {
    }
  }

  //endregion

  private enum AreaCode {

    /**
     * The suffix is appended straight after the screen path: "genre" + "_anime" gives
     * "genre_anime".
     */
    ALL("_all"), YOUGA("_youga"), KAIGTV("_kaigtv"), ASIATV("_asiatv"),
    JMOVIE("_jmovie"), JTV("_jtv"), ANIME("_anime"), SPORT("_sport"), HOWTO("_howto"),
    MUSIC("_music"), OTHER("_other");

    private String suffix;

    AreaCode(String position) {
      this.suffix = position;
    }

    public String toString() {
      return suffix;
    }
  }

  public enum ScreenType {
    TOP("top"), TITLE("title"), DETAIL("detail"),
    SEARCH("search"), SEARCH_RESULT("search_result", true), NEWARRIVALS("newarrivals", true),
    /**
     * The path ends in "_", so buildPathWith("123") gives "brand_123".
     */
    RANKING("ranking", true), BRAND("brand"), BRAND_DETAIL("brand_", false, true),
    ICHIOSHI("ichioshi"), ICHIOSHI_DETAIL("ichioshi_detail"),
    NOTICE("notice", true), GENREFREE("genrefree", true), GENRE("genre", true),
    KIDSMODEHERO("kidsmodehero"), KIDSMODEANIME("kidsmodeanime"),
    ACTION_PURCHASE_TVOD("t_purchase"), ACTION_PURCHASE_EST("e_purchase"), ACTION_PLAY("viewing"),
    ACTION_USER_BOOKMARK("wish_button");

    /**
     * These flags are exposed through getters only; buildScreenPath does not consult them.
     */
    private boolean isAltPath;
    private String path;
    private boolean supportsFree;

    ScreenType(String path) {
      this.path = path;
      this.supportsFree = false;
      this.isAltPath = false;
    }

    ScreenType(String path, boolean includesFree) {
      this.path = path;
      this.supportsFree = includesFree;
      this.isAltPath = false;
    }

    ScreenType(String path, boolean includesFree, boolean isAltPath) {
      this.path = path;
      this.supportsFree = includesFree;
      this.isAltPath = isAltPath;
    }

    public boolean isAltPath() {
      return isAltPath;
    }

    public boolean isFreeSupported() {
      return supportsFree;
    }

    public String getPath() {
      return path;
    }

    public String buildPathWith(String suffix) {
      return new StringBuilder().append(path).append(suffix).toString();
    }

    /**
     * Examples with ANIME: GENRE plus sns gives "genrefree_anime"; TOP plus sns gives
     * "top_free_anime"; GENREFREE plus sns gives "genrefree_anime" with no "_free"; RANKING
     * without sns gives "ranking_anime".
     */
    public String buildScreenPath(AreaCode areaCode, boolean snsIntegrated) {
      if (this == GENRE && snsIntegrated) {
        return GENREFREE.buildScreenPath(areaCode, false);
      } else if (snsIntegrated && this != GENREFREE) {
        return new StringBuilder().append(path).append("_free").append(areaCode.toString())
            .toString();
      } else {
        return new StringBuilder().append(path).append(areaCode.toString()).toString();
      }
    }

    public String toString() {
      return path;
    }
  }

  /**
   * Callback used to notify fragments with their respective recommended contents.
   */
  public interface ResultCallback {
    void onResult(List<RecommendTitle> titles);
  }
}
