// Stand-in for com.salesforce.marketingcloud.messages.push.PushMessageManager (Salesforce Marketing Cloud
// SDK): the user's push opt-in, kept in the app's preferences (on by default, as in the SDK).
package com.salesforce.marketingcloud.messages.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushMessageManager {
    private static final String PREFS = "marketingcloud_stand_in";
    private static final String KEY_PUSH_ENABLED = "push_enabled";

    private final SharedPreferences prefs;

    /** Stand-in only: the SDK makes its managers itself. */
    public PushMessageManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void enablePush() {
        prefs.edit().putBoolean(KEY_PUSH_ENABLED, true).apply();
    }

    public void disablePush() {
        prefs.edit().putBoolean(KEY_PUSH_ENABLED, false).apply();
    }

    public boolean isPushEnabled() {
        return prefs.getBoolean(KEY_PUSH_ENABLED, true);
    }
}
