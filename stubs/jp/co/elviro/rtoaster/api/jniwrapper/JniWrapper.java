// Stands for the Rtoaster SDK's JNI wrapper (jp.co.elviro.rtoaster.api.jniwrapper.JniWrapper).
// The member-id decryption key is kept in the SDK's native library, which is not part of this
// tree; the method stays native, so a call without that library loaded fails with
// UnsatisfiedLinkError instead of returning a made-up key.
package jp.co.elviro.rtoaster.api.jniwrapper;

import jp.co.elviro.rtoaster.api.model.RtoasterProxyAccount;

public final class JniWrapper {
    private JniWrapper() {
    }

    /** The AES key for the account's stored member ids. */
    public static native byte[] a(RtoasterProxyAccount account);
}
