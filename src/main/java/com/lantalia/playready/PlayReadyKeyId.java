package com.lantalia.playready;

/**
 * Protection data given as a raw PlayReady key id.
 */
public class PlayReadyKeyId extends ProtectionData {
    private final byte[] mKeyId;

    public PlayReadyKeyId(byte[] keyId) {
        mKeyId = keyId;
    }

    @Override
    public byte[] getData() {
        return mKeyId;
    }

    @Override
    public String getScheme() {
        return SCHEME_PLAYREADY_KEYID;
    }
}
