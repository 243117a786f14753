package com.lantalia.playready;

/**
 * A PlayReady licence acquisition challenge: the message to post to the licence server and the
 * protection attribute the engine reported with it (null when there was none).
 */
public class LicenseRequest {
    private final byte[] mMessage;
    private final String mProtectionAttribute;

    public LicenseRequest(byte[] message, String protectionAttribute) {
        mMessage = message;
        mProtectionAttribute = protectionAttribute;
    }

    public byte[] getMessage() {
        return mMessage;
    }
}
