package com.lantalia.playready;

class Utils {

    /**
     * Hexadecimal text of bytes, two lowercase characters per byte.
     */
    static class Base16 {
        static String encode(byte[] data) {
            return Tools.bytesToHexString(data);
        }

        /** Upper or lower case; an odd-length string drops its last character. */
        static byte[] decode(String hex) {
            return Tools.hexToBytes(hex);
        }
    }
}
