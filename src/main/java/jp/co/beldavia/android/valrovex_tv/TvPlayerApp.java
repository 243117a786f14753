/*
 * Application subclass that holds process-wide state. The login token, user and account ids and
 * device tokens sit in static fields, which onCreate loads from default SharedPreferences and
 * logout clears. Static helpers treat the last entry of activityStack as the current activity and
 * choose how to show errors or the movie-protect screen from its type. onCreate also starts the
 * Marketing Cloud SDK, clears the Glide disk cache at most once a day, runs version migrations and
 * builds the app data path. Playback-end listeners collected by addCallback are fired once, on the
 * main looper, when the login token goes from empty to set.
 */
package jp.co.beldavia.android.valrovex_tv;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.lantalia.mediaplayer.Logger;
import com.lantalia.mediaplayer.MediaLog;
import com.lantalia.mediaplayer.util.MyVolley;

import app.playerdb.PlayerDatabase;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.KeystoreCrypto;
import app.media.MarketingCloudHandler;
import app.media.NetworkMonitor;
import app.media.PrefsHelper;
import app.media.PushManager;

import app.network.ApiClient;
import app.playback2.PlaybackEndListener;
import app.tracking.Rtoaster;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.activity.LoadingActivity;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.WebViewFragment;

import app.version.AppMigrations;

import app.bundle.BundleFactory;

import task.AsyncTaskBase;
import app.common.ObservableList;
import app.time.TimeUtils;

import app.context.AppContextHolder;

public final class TvPlayerApp extends Application
{
  /**
   * Read from the isTablet boolean resource in onCreate; isTablet and getTablet both return it.
   */
  private boolean tablet;
  private int selectedTab;
  private int retryCount;
  /**
   * getCurrentActivity returns the last element, so the list is read as a stack whose top is the
   * activity in front.
   */
  public static final List<Activity> activityStack;
  private static String downloadDeviceToken;
  private static String deviceTerminalToken;
  private static String testUserType;
  private static String userId;
  private static String accountType;
  /**
   * Holds the latest dialog built by the non-loading branch of showVolleyError; each call
   * overwrites it.
   */
  private static AlertDialog errorDialog;
  /**
   * A single shared instance: showProgressDialog reuses it until dismissProgressDialog sets it
   * back to null.
   */
  private static ProgressDialog progressDialog;
  private Map<String, String> genreNames;
  private String appDataPath;
  private static boolean kidsModeEnabled;
  public boolean debugEnabled;
  private static HashMap<String, Integer> resumePositions;
  /**
   * Created lazily by addCallback and set to null by clearCallbacks; iterating it yields
   * WeakReference entries, so a listener that has been collected is skipped.
   */
  private static ObservableList<PlaybackEndListener> callbacks;
  private static String loginToken;
  public static boolean startupComplete;
  private boolean offlineMode;
  private boolean kidsModeActive;
  private static String serviceId;
  private PushManager userSession;
  public DownloadManager downloadManager;
  public PlayerDatabase cacheHandler;
  public boolean dialogShowing;


  /**
   * Only instance defaults are set here; the static fields get their starting values in the static
   * block.
   */
  public TvPlayerApp()
  {
    super();
    this.selectedTab = 0;
    this.retryCount = 0;
    this.appDataPath = null;
    this.debugEnabled = false;
    this.kidsModeActive = false;
    this.offlineMode = false;
  }

  /**
   * Both null and the empty string count as logged out.
   */
  public static boolean isLoggedIn() {
    return !TextUtils.isEmpty(TvPlayerApp.loginToken);
  }

  public static void updateLoginToken(final String loginToken) {
    // Only the change from logged out to logged in posts the runnable: null to "abc" posts, "abc"
    // to "def" does not, and "abc" to null does not.
    final boolean wasLoggedIn = isLoggedIn();
    TvPlayerApp.loginToken = loginToken;
    // notify registered listeners once on the transition to logged in
    if (!wasLoggedIn && isLoggedIn()) {
      // Posting to the main looper makes the listeners run on the UI thread, whatever thread
      // called this.
      new Handler(Looper.getMainLooper()).post(new CallbackClearRunnable());
    }
  }

  /**
   * Shows the screen named by the "movie_protect" config key in a way that suits the top activity.
   * With no current activity, none of the type checks match and nothing happens.
   */
  public static void showMovieProtect() {

    final String string = AppConfig.getString("movie_protect", (String)null);
    final Activity activity = getCurrentActivity();
    // Skips all work once the top FragmentActivity's fragment manager has saved its state.
    if (activity instanceof FragmentActivity && ((FragmentActivity)activity).getSupportFragmentManager().isStateSaved()) {
      return;
    }
    if (activity instanceof ResponsiveUIActivity) {
      // A ResponsiveUIActivity without an added current fragment gets no screen at all.
      if (((ResponsiveUIActivity)activity).isCurrentFragmentAdded()) {
        FragmentNavigator.getInstance().replaceFragment((FragmentActivity)activity, string, (Bundle)null);
      }
    }
    else if (activity instanceof LoadingActivity) {
      ((LoadingActivity)activity).showMovieProtect();
    }
    else if (activity instanceof KidsModeTopActivity) {
      ((KidsModeTopActivity)activity).openScreen(AppConfig.getString("movie_protect", (String)null), (Bundle)null);
    }
  }

  /**
   * Two paths depend on the top activity. Over LoadingActivity, a non-cancelable dialog offers
   * retry or quit. Elsewhere, a plain alert shows a network error or the HTTP status code, unless
   * a ResponsiveUIActivity without a current fragment is sent back to LoadingActivity instead.
   */
  public static void showVolleyError(VolleyError value) {
    final Activity activity = getCurrentActivity();
    if (activity == null) {
      return;
    }
    if (activity instanceof LoadingActivity) {
      final AlertDialog trackedDialog = DialogTracker.createTracked(new AlertDialog.Builder(getCurrentActivity()).setCancelable(false));
      trackedDialog.show();
      // The layout is set after show() because AlertDialog installs its own content when it is
      // first created; set earlier, it would be replaced, and the button lookups below would fail.
      trackedDialog.setContentView(R.layout.application_quit_retry);
      trackedDialog.setCanceledOnTouchOutside(false);
      ((TextView)trackedDialog.findViewById(R.id.btn_retry)).setOnClickListener(new RetryClickListener(trackedDialog));
      ((TextView)trackedDialog.findViewById(R.id.btn_finish)).setOnClickListener(new FinishClickListener(trackedDialog));
    }
    else {
      // This activity has no fragment to show an error over, so it stops network monitoring and
      // restarts from the loading screen.
      if (activity instanceof ResponsiveUIActivity && !((ResponsiveUIActivity)activity).isCurrentFragmentAdded()) {
        NetworkMonitor.unregister(activity);
        activity.startActivity(new Intent(activity, LoadingActivity.class));
        activity.finish();
        return;
      }
      // On cancel, the whole app is closed only if the top activity has become LoadingActivity by
      // the time the button is pressed.
      final AlertDialog.Builder setNegativeButton = new AlertDialog.Builder(activity).setNegativeButton(R.string.dialogCancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialogInterface, final int n) {
          dialogInterface.dismiss();
          if (getCurrentActivity() instanceof LoadingActivity) {
            ((TvPlayerApp)getCurrentActivity().getApplication()).finishAllTasks();
          }
        }
      });
      // A missing networkResponse means no HTTP reply arrived, so the generic network error text
      // is used; otherwise the status code, such as 503, is appended after the fixed prefix text.
      if (value.networkResponse == null) {
        setNegativeButton.setMessage(R.string.error_network);
      }
      else {
        final StringBuilder append = new StringBuilder("\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\n\u30a8\u30e9\u30fc\u30b3\u30fc\u30c9:");
        append.append(value.networkResponse.statusCode);
        setNegativeButton.setMessage(append.toString());
      }
      // Kept in errorDialog and registered with DialogTracker before it is shown.
      TvPlayerApp.errorDialog = setNegativeButton.create();
      DialogTracker.register(TvPlayerApp.errorDialog);
      TvPlayerApp.errorDialog.show();
    }
  }

  /**
   * Stored under APP_MODE; isAppModeOn treats 1 as on, and onCreate replaces a stored -1 with 0.
   */
  public void setAppMode(final int n) {
    PrefsHelper.putInt2(this, "APP_MODE", n);
  }

  /**
   * Encrypts with KeystoreCrypto before storing; if encryption throws, the stack trace is printed
   * and the stored value is left as it was.
   */
  public void setKidsModePassword(String encrypt) {
    try {
      encrypt = KeystoreCrypto.encrypt(encrypt);
      PrefsHelper.putString2(this, "KIDS_MODE_PASSWORD", encrypt);
    }
    catch (Exception ex) {
      ex.getMessage();
      ex.printStackTrace();
    }
  }

  public void setKidsModeActive(final boolean kidsModeActive) {
    this.kidsModeActive = kidsModeActive;
  }

  /**
   * Clears the in-memory and stored login fields, cookies, app mode and kids mode password, and
   * cancels downloads. updateLoginToken(null) never posts the listener runnable, since this is the
   * change to logged out.
   */
  public void logout() {
    updateLoginToken((String)null);
    TvPlayerApp.accountType = null;
    TvPlayerApp.userId = null;
    // putPreference with a null value removes the key from SharedPreferences.
    this.putPreference("login_token", (String)null);
    this.putPreference("testUserType", (String)null);
    this.putPreference("account_type", (String)null);
    this.putPreference("user_id", (String)null);
    this.putPreference("discas_id", (String)null);
    final CookieManager instance = CookieManager.getInstance();
    // flush() writes the cookie removal to storage right away instead of waiting for a later sync.
    instance.removeAllCookies(null);
    instance.flush();
    this.setAppMode(0);
    this.setKidsModePassword((String)null);
    if (this.downloadManager != null) {
      this.downloadManager.cancelAll();
    }
    if (WebViewFragment.activeHost != null) {
      ((ResponsiveUIActivity)WebViewFragment.activeHost).setStoreTopPending(false, null);
    }
  }

  public void finishAllTasks() {
    // "activity" is the ACTIVITY_SERVICE name; every task of this app is finished and removed from
    // recents.
    for (ActivityManager.AppTask task : ((ActivityManager)this.getSystemService("activity")).getAppTasks()) {
      task.finishAndRemoveTask();
    }
  }

  /**
   * Returns null when the stored value cannot be decrypted, since the exception is only printed.
   */
  public String getKidsModePassword() {
    final String s = PrefsHelper.getString2(this, "KIDS_MODE_PASSWORD");
    String decrypt = null;
    try {
      decrypt = KeystoreCrypto.decrypt(s);
    }
    catch (Exception ex) {
      ex.getMessage();
      ex.printStackTrace();
    }
    return decrypt;
  }

  public boolean isKidsModeActive() {
    return this.kidsModeActive;
  }

  /**
   * Sets up SDKs, migrations, the login state loaded from preferences and the data path.
   * Preferences are read after migrations, so they see any data those migrations rewrite.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    final PushManager userSession = new PushManager();
    this.userSession = userSession;
    final com.salesforce.marketingcloud.MarketingCloudConfig.Builder configBuilder = com.salesforce.marketingcloud.MarketingCloudConfig.builder();
    configBuilder.setApplicationId("YOUR_APPLICATION_ID");
    configBuilder.setAccessToken("YOUR_ACCESS_TOKEN");
    configBuilder.setSenderId("YOUR_SENDER_ID");
    configBuilder.setMarketingCloudServerUrl("YOUR_MARKETING_CLOUD_SERVER_URL");
    configBuilder.setMid("YOUR_MID");
    // The four MarketingCloudHandler instances share one PushManager and differ only in their int
    // argument, one each for notifications, URLs, init and requestSdk.
    final com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions notificationOptions = com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions.create(R.drawable.aos_notification_icon, new MarketingCloudHandler(userSession, 0), null);
    configBuilder.setNotificationCustomizationOptions(notificationOptions);
    configBuilder.setInboxEnabled(true);
    configBuilder.setUrlHandler(new MarketingCloudHandler(userSession, 1));
    configBuilder.setAnalyticsEnabled(true);
    com.salesforce.marketingcloud.MarketingCloudSdk.init(this, configBuilder.build(this), new MarketingCloudHandler(userSession, 2));
    com.salesforce.marketingcloud.MarketingCloudSdk.requestSdk(new MarketingCloudHandler(userSession, 3));
    // clear the image cache at most once a day
    if (!TimeUtils.today().equals(PrefsHelper.getString2(this, "CACHE_SAVED_DATE"))) {
      // The date is saved only in the task's onPostExecute, so if the clear does not finish, the
      // next start tries again.
      new CacheClearTask(this).execute(new Void[0]);
    }
    AppContextHolder.context = this;
    final Context applicationContext = this.getApplicationContext();
    final int versionCode = PrefsHelper.getInt2(applicationContext, "VERSION_CODE");
    // one-time data migrations for installs older than version code 75
    if (versionCode < 75) {
      // AppMigrations decides from the stored code whether each numbered step still applies.
      if (AppMigrations.shouldMigrate(1, versionCode)) {
        DownloadManager.migrateDownloads(applicationContext.getApplicationContext());
      }
      if (AppMigrations.shouldMigrate(2, versionCode)) {
        TvPlayerApp tvPlayerApp = (TvPlayerApp) applicationContext.getApplicationContext();
        if (KeystoreCrypto.resetProvider(false)) {
          // The password is read with the old key before deleteKey, because it cannot be decrypted
          // once the key is gone; it is then encrypted again under the reset provider.
          final String kidsModePassword = tvPlayerApp.getKidsModePassword();
          KeystoreCrypto.deleteKey();
          KeystoreCrypto.resetProvider(true);
          if (!TextUtils.isEmpty(kidsModePassword)) {
            tvPlayerApp.setKidsModePassword(kidsModePassword);
          }
        }
      }
      // Storing 75 keeps these migrations from running on later starts.
      if (75 > versionCode) {
        PrefsHelper.putInt2(applicationContext, "VERSION_CODE", 75);
      }
    }
    MediaLog.setMinimumLogLevel(Logger.Priority.SILENT);
    final String preference = this.getPreference("login_token");
    final String preference2 = this.getPreference("user_id");
    final String preference3 = this.getPreference("account_type");
    final String preference4 = this.getPreference("deviceTerminalToken");
    final String preference5 = this.getPreference("discas_id");
    // The push user is registered only when both user_id and discas_id are stored.
    if (preference2 != null && preference5 != null) {
      this.userSession.registerUser(preference2, preference5);
    }
    // With a stored token, this is the change from logged out to logged in, so a clearCallbacks
    // run is posted at startup.
    updateLoginToken(preference);
    TvPlayerApp.userId = preference2;
    TvPlayerApp.accountType = preference3;
    TvPlayerApp.deviceTerminalToken = preference4;
    TvPlayerApp.downloadDeviceToken = this.getPreference("down_load_device_token");
    ContentTracker.getInstance().init(this);
    if (!TextUtils.isEmpty(TvPlayerApp.userId)) {
      TextUtils.isEmpty(Rtoaster.getMemberId());
    }
    // Builds appDataPath as the external storage root plus "/" plus the package name when storage
    // is mounted; otherwise it is the data directory plus "/data/" plus the package name, e.g.
    // "/data" gives "/data/data/<package>".
    final StringBuilder sb = new StringBuilder();
    if ("mounted".equals(Environment.getExternalStorageState())) {
      sb.append(Environment.getExternalStorageDirectory().getPath());
      sb.append("/");
    }
    else {
      sb.append(Environment.getDataDirectory().getPath());
      sb.append("/data/");
    }
    sb.append(this.getPackageName());
    this.appDataPath = sb.toString();
    // mkdirs creates the tmp folder and any missing parents; its result is not checked, so a
    // folder that already exists is fine.
    new File(new StringBuilder().append(this.appDataPath).append("/tmp/").toString()).mkdirs();
    this.tablet = this.getResources().getBoolean(R.bool.isTablet);
    ApiClient.getInstance(this.getApplicationContext());
    MyVolley.init(this.getApplicationContext());
    // Writes a valid mode 0 whenever the stored mode reads as -1.
    if (PrefsHelper.getInt2(this, "APP_MODE") == -1) {
      this.setAppMode(0);
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  public void putPreference(final String s, final String s2) {
    // apply() writes to disk in the background, but the new value can be read back at once.
    PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putString(s, s2).apply();
  }

  public void setRetryCount(final int retryCount) {
    this.retryCount = retryCount;
  }

  public void setSelectedTab(final int selectedTab) {
    this.selectedTab = selectedTab;
  }

  /**
   * Built once and cached: ids and names are paired by index, so ids[0] maps to names[0]. If
   * either array is empty, an empty map is cached.
   */
  public Map<String, String> getGenreNames() {
    if (this.genreNames == null) {
      this.genreNames = new HashMap<String, String>();
      final String[] stringArray = this.getResources().getStringArray(R.array.big_genre_id_array);
      final String[] stringArray2 = this.getResources().getStringArray(R.array.big_genre_name_array);
      if (stringArray.length > 0 && stringArray2.length > 0) {
        for (int i = 0; i < stringArray.length; ++i) {
          this.genreNames.put(stringArray[i], stringArray2[i]);
        }
      }
    }
    return this.genreNames;
  }

  public PushManager getUserSession() {
    return this.userSession;
  }

  /**
   * Returns null when the key is absent.
   */
  public String getPreference(final String s) {
    return PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString(s, (String)null);
  }

  public boolean isOfflineMode() {
    return this.offlineMode;
  }

  public void setOfflineMode(final boolean offlineMode) {
    this.offlineMode = offlineMode;
  }

  public int getRetryCount() {
    return this.retryCount;
  }

  public int getSelectedTab() {
    return this.selectedTab;
  }

  public boolean isTablet() {
    return this.tablet;
  }

  public boolean getTablet() {
    return this.tablet;
  }

  public int getScreenWidth() {
    return this.getResources().getDisplayMetrics().widthPixels;
  }

  public int getScreenHeight() {
    return this.getResources().getDisplayMetrics().heightPixels;
  }

  public boolean isAppModeOn() {
    return PrefsHelper.getInt2(this, "APP_MODE") == 1;
  }

  public boolean isAppInForeground() {
    final ActivityManager activityManager = (ActivityManager)this.getApplicationContext().getSystemService("activity");
    final String packageName = this.getApplicationContext().getPackageName();
    final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
    if (runningAppProcesses == null) {
      return false;
    }
    for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
      // Importance 100 is IMPORTANCE_FOREGROUND; only this app's own process name is matched.
      if (runningAppProcessInfo.processName.equals(packageName) && runningAppProcessInfo.importance == 100) {
        return true;
      }
    }
    return false;
  }

  public boolean isWifiDisconnectEnabled() {
    final String preference = this.getPreference("WIFIDISCONNECT");
    // Only the exact value "1" enables it; null, empty or any other value means off.
    return !TextUtils.isEmpty(preference) && preference.equals("1");
  }

  /**
   * Shows the configured error page fragment unless the code contains "M": "E500" shows the page
   * and returns true, while "M01" returns false so the caller must handle it.
   */
  public boolean showErrorPage(final String errorMessage, final String errorCode, final String errorNote, final String errorUrl, final FragmentNavigator fragmentNavigator, final FragmentActivity fragmentActivity) {
    if (!errorCode.contains("M")) {
      final String string = AppConfig.getString("error_page", (String)null);
      final Bundle create = BundleFactory.create("ERROR_MESSAGE", errorMessage, "ERROR_CODE", errorCode);
      create.putString("ERROR_NOTE", errorNote);
      create.putString("ERROR_URL", errorUrl);
      fragmentNavigator.showFragment(fragmentActivity, string, create);
      return true;
    }
    return false;
  }

  public static void addCallback(final PlaybackEndListener playbackEndListener) {
    if (TvPlayerApp.callbacks == null) {
      TvPlayerApp.callbacks = new ObservableList<>();
    }
    // The contains check keeps one listener from being added twice.
    if (!TvPlayerApp.callbacks.contains(playbackEndListener)) {
      TvPlayerApp.callbacks.add(playbackEndListener);
    }
  }

  /**
   * Fires onFinished on every listener still alive, then drops the list so the next addCallback
   * starts a new one.
   */
  static void clearCallbacks() {
    if (TvPlayerApp.callbacks != null) {
      for (WeakReference<PlaybackEndListener> reference : TvPlayerApp.callbacks) {
        final PlaybackEndListener playbackEndListener = reference.get();
        if (playbackEndListener != null) {
          playbackEndListener.onFinished();
        }
      }
      TvPlayerApp.callbacks.clear();
      TvPlayerApp.callbacks = null;
    }
  }

  public static void clearResumePositions() {
    TvPlayerApp.resumePositions.clear();
  }

  public static void dismissProgressDialog() {
    if (TvPlayerApp.progressDialog != null) {
      TvPlayerApp.progressDialog.dismiss();
      TvPlayerApp.progressDialog = null;
    }
  }

  /**
   * Returns null when the stack is empty.
   */
  public static Activity getCurrentActivity() {
    if (jp.co.beldavia.android.valrovex_tv.TvPlayerApp.activityStack.size() > 0) {
      return jp.co.beldavia.android.valrovex_tv.TvPlayerApp.activityStack.get(jp.co.beldavia.android.valrovex_tv.TvPlayerApp.activityStack.size() - 1);
    }
    return null;
  }

  public static String getLoginToken() {
    return TvPlayerApp.loginToken;
  }

  public static String getAccountType() {
    return TvPlayerApp.accountType;
  }

  public static String getDownloadDeviceToken() {
    return TvPlayerApp.downloadDeviceToken;
  }

  public static String getTestUserType() {
    return TvPlayerApp.testUserType;
  }

  public static String getServiceId() {
    return TvPlayerApp.serviceId;
  }

  public static String getDeviceTerminalToken() {
    return TvPlayerApp.deviceTerminalToken;
  }

  public static String getLoginUserId() {
    return TvPlayerApp.userId;
  }

  public static boolean getKidsModeEnabled() {
    return TvPlayerApp.kidsModeEnabled;
  }

  public static void setAccountType(final String accountType) {
    TvPlayerApp.accountType = accountType;
  }

  public static void setDownloadDeviceToken(final String downloadDeviceToken) {
    TvPlayerApp.downloadDeviceToken = downloadDeviceToken;
  }

  public static void setTestUserType(final String testUserType) {
    TvPlayerApp.testUserType = testUserType;
  }

  public static void setServiceId(final String serviceId) {
    TvPlayerApp.serviceId = serviceId;
  }

  public static void setDeviceTerminalToken(final String deviceTerminalToken) {
    TvPlayerApp.deviceTerminalToken = deviceTerminalToken;
  }

  public static void setKidsModeEnabled(final boolean kidsModeEnabled) {
    TvPlayerApp.kidsModeEnabled = kidsModeEnabled;
  }

  public static void setUserId(final String userId) {
    TvPlayerApp.userId = userId;
  }

  /**
   * The dialog is built once with the first context given; later calls only change its message,
   * even for another context. The caller must show it.
   */
  public static Dialog showProgressDialog(final Context context, final String message) {
    if (TvPlayerApp.progressDialog == null) {
      final ProgressDialog dialog = new ProgressDialog(context);
      DialogTracker.register(dialog);
      TvPlayerApp.progressDialog = dialog;
      dialog.setCancelable(true);
      TvPlayerApp.progressDialog.setCanceledOnTouchOutside(false);
    }
    TvPlayerApp.progressDialog.setMessage(message);
    return TvPlayerApp.progressDialog;
  }

  static {
    activityStack = new ArrayList<Activity>();
    TvPlayerApp.downloadDeviceToken = null;
    TvPlayerApp.deviceTerminalToken = null;
    TvPlayerApp.testUserType = null;
    TvPlayerApp.userId = null;
    TvPlayerApp.errorDialog = null;
    TvPlayerApp.kidsModeEnabled = false;
    TvPlayerApp.resumePositions = new HashMap<String, Integer>();
    TvPlayerApp.startupComplete = false;
  }
  /**
   * Clears Glide's disk cache off the main thread, which Glide requires, and records today's date
   * afterwards. It holds the context weakly, so the task does not keep it alive.
   */
  private static class CacheClearTask extends AsyncTaskBase<Void, Void, Void>
  {
    private WeakReference<Context> contextRef;

    @Override
    protected Void doInBackground(final Void... array) {
      com.bumptech.glide.Glide.get(this.contextRef.get()).clearDiskCache();
      return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
      PrefsHelper.putString2(this.contextRef.get(), "CACHE_SAVED_DATE", TimeUtils.today());
    }

    CacheClearTask(final Context referent) {
      this.contextRef = new WeakReference<Context>(referent);
    }
  }
}
