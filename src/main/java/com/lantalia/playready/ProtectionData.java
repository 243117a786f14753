/*
 * Base class for content protection descriptors. It holds optional custom data and static
 * factories that build subclasses from Base64 text, raw bytes or a Guid, while subclasses supply
 * the payload bytes and a scheme name.
 */
package com.lantalia.playready;

import android.util.Base64;

public abstract class ProtectionData {
    public static final String SCHEME_PLAYREADY = "PlayReady";
    public static final String SCHEME_PLAYREADY_KEYID = "PlayReadyKeyId";
    private String mCustomData = null;

    public static ProtectionData fromPlayReadyProtectionHeader(String data) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return new PlayReadyProtectionData(bytes);
    }

    public static ProtectionData fromPlayReadyProtectionHeader(String data, String serverUrl, String customData) {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return new PlayReadyProtectionData(bytes);
    }

    static ProtectionData fromPlayReadyKeyId(String keyId) {
        byte[] bytes = Base64.decode(keyId, Base64.DEFAULT);
        return new PlayReadyKeyId(bytes);
    }

    static ProtectionData fromPlayReadyKeyId(byte[] keyIdBytes) {
        return new PlayReadyKeyId(keyIdBytes);
    }

    static ProtectionData fromPlayReadyKeyId(Guid keyId) {
        return new PlayReadyKeyId(keyId.toByteArray());
    }

    public final String getCustomData() {
        return mCustomData;
    }

    public abstract byte[] getData();

    public abstract String getScheme();

    public final void setCustomData(String data) {
        // Turns empty strings into null, so callers only need one check for absence.
        if (data == null || data.length() == 0)
            mCustomData = null;
        else
            mCustomData = data;
    }
}
