package com.lantalia.mediaplayer;

import android.os.Parcel;

/** @hide */
public class SparseObject {
    private static final String TAG = "SparseObject";
    
    private byte[] mData;
    private int mDurationMs;
    private String mMimeMain;
    private String mMimeSub;
    private int mTrackIndex;
    private boolean mValid;
    
    /**
     * Return hex string of byte array. (Utility)
     * @param bytes byte array to convert.
     * @return Converted string.
     */
    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = {
            '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'
        };
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking maps negative bytes to 0..255, so -1 becomes "FF" instead of producing a
            // negative index. For example, {0x0A, -1} gives "0AFF".
            v = bytes[j] & 0xFF;
            hexChars[j * 2  ] = hexArray[v >>> 4]; // 16  (16^1 자リ)
            hexChars[j * 2+1] = hexArray[v & 0x0F];// 1   (16^0 자リ)
        }
        
        return new String(hexChars);
    }
    
    /**
     * Validity is fixed once, at construction. Fields read before a failed check keep their
     * values.
     */
    SparseObject(Parcel parcel) {
        mValid = parseParcel(parcel);
    }
    
    /**
     * Decode received parcel message
     * @param parcel received message container
     * @return Operation result (true : Success / false : Failed)
     */
    private boolean parseParcel(Parcel parcel) {
        // Read order must match the writer: int track index, main MIME string, sub MIME string,
        // then a byte array.
        mTrackIndex = parcel.readInt();
        MediaLog.d(TAG, "Track Index=" + mTrackIndex);

        mMimeMain = parcel.readString();
        // A null or empty MIME stops parsing here: the remaining fields stay unread and the object
        // is invalid.
        if (mMimeMain == null || mMimeMain.isEmpty())
            return false;
        MediaLog.d(TAG, "MIME (main)=" + mMimeMain);

        mMimeSub = parcel.readString();
        if (mMimeSub == null || mMimeSub.isEmpty())
            return false;
        MediaLog.d(TAG, "MIME (sub)=" + mMimeSub);

        // A null data array still leaves the object valid.
        mData = parcel.createByteArray();
        MediaLog.d(TAG, mData == null ? "no Data" : bytesToHex(mData));
        
        return true;
    }
    
    /**
     * Return sparse track data
     * @return Sparse track data
     */
    public byte[] getData() {
        return mData;
    }

    /**
     * Return the duration in milliseconds.
     * @return the duration in milliseconds.
     */
    public int getDurationMs() {
        return mDurationMs;
    }

    /**
     * Return sparse track subtype
     * @return Sparse track subtype
     */
    public String getSubtype() {
        return mMimeSub;
    }

    /**
     * Return sparse track index.
     * @return Sparse track index.
     */
    public int getTrackIndex() {
        return mTrackIndex;
    }

    /**
     * Return sparse track maintype
     * @return Sparse track maintype
     */
    public String getType() {
        return mMimeMain;
    }

    /**
     * Return validation of this object
     * @return true : valid / false : invalid
     */
    boolean isValid() {
        return mValid;
    }
    
}
