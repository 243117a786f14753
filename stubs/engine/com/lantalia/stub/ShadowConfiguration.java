/*
 * Stands for the native key/value store behind com.lantalia.mediaplayer.Configuration, which is
 * part of the device's player engine and not rebuilt. It keeps the settings the Java side writes
 * in a map and returns them; an unset key reads as "" (the store's "unset"). It adds no values of
 * its own.
 */
package com.lantalia.stub;

import com.lantalia.mediaplayer.Configuration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = Configuration.class, isInAndroidSdk = false)
public class ShadowConfiguration {
    private final Map<String, String> values = new HashMap<String, String>();

    @Implementation
    protected static void native_init() {
    }

    @Implementation
    protected void native_setup() {
    }

    @Implementation
    protected void native_release() {
    }

    @Implementation
    protected void dump() {
    }

    @Implementation
    protected String get(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }

    @Implementation
    protected void set(String key, String value) {
        synchronized (values) {
            values.put(key, value == null ? "" : value);
        }
    }
}
