/*
 * Stands for the native side of com.lantalia.mediaplayer.MediaDrmHelper (the player engine's
 * listener for DRM stage changes), which is not rebuilt. Stage notifications are accepted and
 * dropped; the licence transaction itself is done by the Java code through android.media.MediaDrm.
 */
package com.lantalia.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.lantalia.mediaplayer.MediaDrmHelper", isInAndroidSdk = false)
public class ShadowMediaDrmHelper {

    @Implementation
    protected void _notifyStageChange(long nativeContext, int stage, String message, byte[] data) {
    }
}
