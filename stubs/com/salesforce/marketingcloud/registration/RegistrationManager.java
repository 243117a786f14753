// Stand-in for com.salesforce.marketingcloud.registration.RegistrationManager (Salesforce Marketing Cloud
// SDK): the contact key and attributes of this device's registration, kept in the app's preferences; the
// stand-in sends nothing to a server.
package com.salesforce.marketingcloud.registration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class RegistrationManager {
    private static final String PREFS = "marketingcloud_stand_in_registration";
    private static final String KEY_CONTACT_KEY = "contact_key";
    private static final String ATTRIBUTE_PREFIX = "attr.";

    private final SharedPreferences prefs;

    public interface Editor {
        Editor setContactKey(String contactKey);

        Editor setAttribute(String key, String value);

        boolean commit();
    }

    /** Stand-in only: the SDK makes its managers itself. */
    public RegistrationManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getContactKey() {
        return prefs.getString(KEY_CONTACT_KEY, null);
    }

    public Map<String, String> getAttributes() {
        Map<String, String> attributes = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(ATTRIBUTE_PREFIX)) {
                attributes.put(entry.getKey().substring(ATTRIBUTE_PREFIX.length()), String.valueOf(entry.getValue()));
            }
        }
        return attributes;
    }

    /** Changes are kept only when the editor's commit is called. */
    public Editor edit() {
        final SharedPreferences.Editor editor = prefs.edit();
        return new Editor() {
            @Override
            public Editor setContactKey(String contactKey) {
                // An empty key is ignored, as the SDK ignores it (with a log line).
                if (contactKey != null && !contactKey.trim().isEmpty()) {
                    editor.putString(KEY_CONTACT_KEY, contactKey);
                }
                return this;
            }

            @Override
            public Editor setAttribute(String key, String value) {
                if (key != null && !key.trim().isEmpty()) {
                    editor.putString(ATTRIBUTE_PREFIX + key, value);
                }
                return this;
            }

            @Override
            public boolean commit() {
                return editor.commit();
            }
        };
    }
}
