/*
 * Stands for the native logger behind com.lantalia.mediaplayer.MediaLog, part of the device's
 * player engine and not rebuilt. It keeps the minimum log level the Java side sets and reports it
 * back; until one is set it reports the level MediaLog itself starts with (DEBUG).
 */
package com.lantalia.stub;

import com.lantalia.mediaplayer.Logger;
import com.lantalia.mediaplayer.MediaLog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = MediaLog.class, isInAndroidSdk = false)
public class ShadowMediaLog {
    private static int minimumLevel = Logger.Priority.DEBUG.getValue();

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
    protected static void _setMinimumLogLevel(int level) {
        minimumLevel = level;
    }

    @Implementation
    protected static int _getMinimumLogLevel() {
        return minimumLevel;
    }

    @Resetter
    public static void reset() {
        minimumLevel = Logger.Priority.DEBUG.getValue();
    }
}
