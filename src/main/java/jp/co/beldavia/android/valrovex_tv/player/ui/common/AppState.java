/*
 * Holds process-wide mutable launch, consent, tutorial, login and update flags plus saved
 * credentials as static fields. Any code in the package can read or change them.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

class AppState {
  public static int launchCount     = 0;
  public static int versionCode     = 0;
  public static boolean isFirstLaunch            = false;
  public static boolean hasAgreed                = false;
  public static boolean hasShownTutorial          = false;
  public static boolean isLoggedIn                = false;
  public static boolean isUpdated                 = false;
  public static boolean isShowingIntro            = true;

  public static String savedUserName = "";
  public static String savedPassword = "";
  /**
   * These hold key names, not values, and they are still mutable.
   */
  public static String keyUserName          = "USER_NAME";
  public static String keyFirstOpenFragment = "FIRST_OPEN_FRAGMENT";
}
