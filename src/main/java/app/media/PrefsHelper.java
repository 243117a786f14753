/*
 * Thin static wrappers over the app's default SharedPreferences for string and int values.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;


public class PrefsHelper {

  public static final int DEFAULT_MODE;
  
  static {
	  DEFAULT_MODE = 0;
   }


    private static SharedPreferences getPrefs(Context ctx) {
      return PreferenceManager.getDefaultSharedPreferences(ctx);
    }


    public static void putString2(final Context ctx, final String key, final String val) {
      SharedPreferences prefs = getPrefs(ctx);
      
      // commit writes synchronously on the calling thread; its success result is ignored.
      prefs.edit().putString(key, val).commit();
    }

  public static String getString2(Context ctx, String key) {
    SharedPreferences prefs = getPrefs(ctx);
  
    // Returns null when the key is absent.
    return prefs.getString(key, null);
  }

  
    public static void putInt2(final Context ctx, final String key, final int val) {
      SharedPreferences prefs = getPrefs(ctx);
      
      prefs.edit().putInt(key, val).commit();
    }

    public static int getInt2(Context ctx, String key) {
      SharedPreferences prefs = getPrefs(ctx);
      
      // Returns -1 when the key is absent, so callers can tell a missing value from a stored 0.
      return prefs.getInt(key, -1);
    }
}
