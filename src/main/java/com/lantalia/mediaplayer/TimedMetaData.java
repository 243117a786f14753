package com.lantalia.mediaplayer;

import android.os.Parcel;

/**
 * A timed metadata sample from the player: its timestamp (us) and raw bytes. The parcel holds the
 * timestamp as a long, then the byte count and the bytes.
 */
public final class TimedMetaData {
    private final long mTimestampUs;
    private final byte[] mMetaData;

    private TimedMetaData(long timestampUs, byte[] metaData) {
        mTimestampUs = timestampUs;
        mMetaData = metaData;
    }

    public static TimedMetaData createTimedMetaDataFromParcel(Parcel parcel) {
        parcel.setDataPosition(0);
        long timestampUs = parcel.readLong();
        byte[] data = new byte[parcel.readInt()];
        parcel.readByteArray(data);
        return new TimedMetaData(timestampUs, data);
    }

    public byte[] getMetaData() {
        return mMetaData;
    }

    public long getTimestamp() {
        return mTimestampUs;
    }
}
