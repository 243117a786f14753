/*
 * Stands for the device's native PlayReady content decoder behind com.lantalia.playready.Decoder,
 * which is not rebuilt. It decrypts and decodes nothing: opening content fails with
 * DRM_E_NOTIMPL (so isPlayReadyContent() answers false), and reads and seeks report failure (-1).
 */
package com.lantalia.stub;

import com.lantalia.playready.Decoder;
import com.lantalia.playready.DrmError;
import com.lantalia.playready.DrmException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(value = Decoder.class, isInAndroidSdk = false)
public class ShadowDecoder {

    @Implementation
    protected static void _native_init() {
    }

    @Implementation
    protected void _native_setup() {
    }

    @Implementation
    protected void _native_release() {
    }

    @Implementation
    protected void _openFile(String path) throws DrmException {
        throw new DrmException(DrmError.DRM_E_NOTIMPL);
    }

    @Implementation
    protected void _openIv(byte[] iv) throws DrmException {
        throw new DrmException(DrmError.DRM_E_NOTIMPL);
    }

    @Implementation
    protected void _close() {
    }

    @Implementation
    protected int _read(byte[] str, int offset, int len) {
        return -1;
    }

    @Implementation
    protected int _readByteBuffer(ByteBuffer str, int offset, int len) {
        return -1;
    }

    @Implementation
    protected long _seek(long offset, int mode) {
        return -1;
    }

    @Implementation
    protected long _getSize() {
        return -1;
    }
}
