package com.lantalia.mediaplayer.provider;

/**
 * Marks player control calls made on behalf of the provider, which the player lets through even
 * while buffering or seeking. The mark is per thread.
 */
public class ProviderDefine {
    private static final ThreadLocal<Boolean> sAllowMethod = new ThreadLocal<Boolean>();

    public static boolean isAllowMethod() {
        return Boolean.TRUE.equals(sAllowMethod.get());
    }

    public static void setAllowMethod(boolean allow) {
        sAllowMethod.set(allow);
    }
}
