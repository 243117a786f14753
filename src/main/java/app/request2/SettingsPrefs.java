/*
 * Reads and writes single string values in one private SharedPreferences file, and every setter
 * writes through saveValue. A null value removes the key instead of storing it, and each write is
 * committed synchronously.
 */
package app.request2;

import android.content.Context;
import android.content.SharedPreferences;

import app.tracker.TrackerCodes;

/**
 * 設定値をSharedPreferenceに保存するユーティリティクラスです。
 */
public class SettingsPrefs {
    /**
     * Returns 0 when nothing has been saved; a saved name is turned back into a code by
     * TrackerCodes.
     */
    public static int getAuthorizationStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences("_rtoaster.settings.pref", Context.MODE_PRIVATE);
        String value = settings.getString("authorizationStatus", null);
        if (value != null) {
            return TrackerCodes.valueOf(value);
        }

        return 0;
    }

    private static void saveValue(Context context, String key, String value) {
        // A null context turns every setter into a silent no-op rather than throwing.
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences("_rtoaster.settings.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removing the key means a later getString returns the caller's default again, such as
        // null in getAuthorizationStatus.
        if (value != null) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }

        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public static void setAuthorizationStatus(Context context, int status) {
        // Stored as a name, not a number, and read back through TrackerCodes.valueOf.
        saveValue(context, "authorizationStatus", TrackerCodes.toName(status));
    }

    // 引数の値は保存せず、キーを削除します。
    public static void setMember(Context context, String member) {
        saveValue(context, "member", null);
    }

    // 引数の値は保存せず、キーを削除します。
    public static void setNonMember(Context context, String nonMember) {
        saveValue(context, "nonMember", null);
    }

    /**
     * Unlike setMember, the given value is actually stored, under memberPlain.
     */
    public static void setMemberPlain(Context context, String member) {
        saveValue(context, "memberPlain", member);
    }

    public static void setNonMemberPlain(Context context, String nonMember) {
        saveValue(context, "nonMemberPlain", nonMember);
    }

    /**
     * Saves the queue string as given; passing null clears it.
     */
    public static void setPushTrackQueue(Context context, String queue) {
        saveValue(context, "PushTrackQueue", queue);
    }

    /**
     * Registered and unregistered tokens use separate keys, so setting one leaves the other
     * untouched.
     */
    public static void setRegisteredDeviceToken(Context context, String deviceToken) {
        saveValue(context, "registeredDeviceToken", deviceToken);
    }

    public static void setUnregisteredDeviceToken(Context context, String deviceToken) {
        saveValue(context, "unregisteredDeviceToken", deviceToken);
    }
}
