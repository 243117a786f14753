package com.lantalia.mediaplayer;

import android.os.Parcel;

/**
 * One timed text sample: the text to show and the time it starts at (ms).
 *
 * A parcel from the player is laid out as KEY_LOCAL_SETTING, KEY_START_TIME, the start time,
 * KEY_STRUCT_TEXT, the text length and the text bytes; anything else leaves the text null.
 */
public final class TimedText {
    private static final int KEY_LOCAL_SETTING = 102;
    private static final int KEY_START_TIME = 7;
    private static final int KEY_STRUCT_TEXT = 16;

    private int mStartTimeMs = 0;
    private String mText = null;

    public TimedText(String text) {
        mText = text;
    }

    public TimedText(Parcel parcel) {
        parcel.setDataPosition(0);
        if (parcel.dataAvail() == 0)
            return;
        if (parcel.readInt() != KEY_LOCAL_SETTING)
            return;
        if (parcel.readInt() != KEY_START_TIME)
            return;
        mStartTimeMs = parcel.readInt();
        if (parcel.readInt() != KEY_STRUCT_TEXT)
            return;
        parcel.readInt(); // text length, repeated by the array's own length prefix
        byte[] text = parcel.createByteArray();
        mText = (text == null || text.length == 0) ? null : new String(text);
    }

    public int getStartTime() {
        return mStartTimeMs;
    }

    public String getText() {
        return mText;
    }
}
