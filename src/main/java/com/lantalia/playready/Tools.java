/*
 * Byte-array helpers for converting to and from lowercase hex, copying an array, and reversing a
 * range in place.
 */
package com.lantalia.playready;

class Tools {
    static final char[] HEX_CHARS = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    static String bytesToHexString(byte[] ret) {
        char[] hex = new char[ret.length * 2];
        for (int i=0; i < ret.length; i++) {
            // Masking turns a negative byte into 0-255 before it is split into high and low
            // nibbles; for example -1 becomes 0xFF and prints "ff".
            int b = ret[i] & 0xFF;
            hex[i*2] = HEX_CHARS[b >>> 4];
            hex[i*2 + 1] = HEX_CHARS[b & 0x0F];
        }
        return new String(hex);
    }

    static byte[] cloneByteArray(byte[] input) {
         int arrayLength = input.length;
         byte[] output = new byte[arrayLength];
         System.arraycopy(input, 0, output, 0, arrayLength);

         return output;
    }

    /**
     * Reads size hex pairs from the start of hexString and writes them from destination[offset]
     * onward; the string needs at least 2*size characters.
     */
    static void hexToBytes(String hexString, byte[] destination, int offset, int size) {
        for(int i=0; i<size; i++) {
            int j = i*2;
            destination[i+offset] = (byte)Integer.parseInt(hexString.substring(j, j+2), 16);
        }
    }

    static byte[] hexToBytes(String hexString) {
        // An odd-length string drops its last character.
        byte[] retByteArray = new byte[hexString.length() / 2];
        for (int i=0; i < retByteArray.length; i++)
            retByteArray[i] = (byte)Integer.parseInt(hexString.substring(i * 2, i*2 + 2), 16);
        return retByteArray;
    }

    static void reverseByteArray(byte[] data, int offset, int length) {
        int start = offset;
        int r = (offset+length)-1;
        // Swaps from both ends toward the middle, and with an odd length the center byte stays
        // put; for example offset 2, length 3 swaps only indexes 2 and 4.
        while(start < (length/2)+offset) {
            byte b1 = data[start];
            data[start] = data[r];
            data[r] = b1;
            r--;
            start++;
        }
    }
}
