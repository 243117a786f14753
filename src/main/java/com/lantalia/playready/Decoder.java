/*
 * Wraps a native decoder whose handle lives in mNativeInstance, which native code reads and
 * writes. The constructor runs _native_init and then _native_setup. Content is opened either from
 * a path or from an IV, read through read overloads that all reach _read or _readByteBuffer,
 * positioned with seek, and closed. finalize closes and then releases the native instance.
 * isPlayReadyContent opens a throwaway decoder and treats a DrmException from open as not
 * PlayReady.
 */
package com.lantalia.playready;

import java.nio.ByteBuffer;
import java.util.Objects;

public class Decoder {
    public enum SeekMode {
        BEGIN(0),
        CURRENT(1),
        END(2);

        SeekMode(int v) {
            this.v = v;
        }

        /**
         * Gives the integer that seek passes to native code; for example, END gives 2.
         */
        int value() {
            return v;
        }

        private final int v;
    }

    private long mNativeInstance = 0; // field accessed by native code
    private int mType = 0; // field accessed by native code
    private static final int TYPE_ENVELOPE = 1;
    private static final int TYPE_ATOMIC = 2;

    private static final native void _native_init();

    private native void _native_setup();

    private native void _native_release();

    public Decoder() {
        _native_init();
        _native_setup();
    }

    @Override
    public void finalize() {
        close();
        _native_release();
    }

    private native void _openFile(String path) throws DrmException;

    private native void _openIv(byte[]iv);

    public void open(String path) throws DrmException {
        _openFile(path);
    }

    public void open(byte[] iv) {
        _openIv(iv);
    }

    private native void _changeIv(byte[] iv);

    public void changeInitialVector(byte[] iv) {
        _changeIv(iv);
    }

    private native void _close();

    public void close() {
        _close();
    }

    /**
     * Returns -1 when the native read yields zero bytes and passes a negative result on unchanged.
     * Otherwise it masks the byte to 0..255, so a byte of -16 comes back as 240.
     */
    public int read() {
        byte[] b = new byte[1];
        int r = read(b, 0, 1);
        if (r == 0) {
            return -1;
        }

        return r < 0 ? r : (b[0] & 0xff);
    }

    public int read(byte[] str) {
        Objects.requireNonNull(str, "the parameter is null");
        return read(str, 0, str.length);
    }

    private native int _read(byte[] str, int offset, int len);

    public int read(byte[] str, int offset, int len) {
        Objects.requireNonNull(str, "the parameter is null");
        return _read(str, offset, len);
    }

    private native int _readByteBuffer(ByteBuffer str, int offset, int len);

    /**
     * Reads into the buffer's remaining space: with position 4 and limit 10, native code gets
     * offset 4 and length 6.
     */
    public int read(ByteBuffer str) {
        return read(str, str.position(), str.remaining());
    }

    public int read(ByteBuffer str, int offset, int len) {
        Objects.requireNonNull(str, "the parameter is null");
        return _readByteBuffer(str, offset, len);
    }

    private native long _seek(long offset, int mode);

    public long seek(long offset, SeekMode mode) {
        return _seek(offset, mode.value());
    }

    private native long _getSize();

    public long getSize() {
        return _getSize();
    }

    /**
     * Checks whether the given content can be opened as PlayReady content.
     * @return true if it is PlayReady content.
     */
    public static boolean isPlayReadyContent(String url) {
        // Any exception other than DrmException propagates to the caller instead of yielding
        // false.
        try {
            Decoder decoder = new Decoder();
            decoder.open(url);
            decoder.close();

            return true;
        } catch (DrmException e) {
            return false;
        }
    }
}
