/*
 * Stands for the native error tables of the PlayReady agent behind com.lantalia.playready.DrmError,
 * which are not rebuilt. The name of a code is the name of the matching constant declared in
 * DrmError (null when none matches); the agent's description texts are not available, so
 * descriptions are null.
 */
package com.lantalia.stub;

import com.lantalia.playready.DrmError;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@Implements(value = DrmError.class, isInAndroidSdk = false)
public class ShadowDrmError {

    @Implementation
    protected static String _getErrorName(int errorCode) {
        for (Field field : DrmError.class.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) && Modifier.isPublic(mod) && field.getType() == int.class) {
                try {
                    if (field.getInt(null) == errorCode) {
                        return field.getName();
                    }
                } catch (IllegalAccessException e) {
                    // not readable: skip
                }
            }
        }
        return null;
    }

    @Implementation
    protected static String _getErrorDescription(int errorCode) {
        return null;
    }
}
