package com.lantalia.mediaplayer;

import android.os.Parcel;

import java.util.HashMap;

/**
 * Media metadata returned by the player, read from its reply parcel: an int total size, the
 * 'META' marker, then records of (size, key, type, value).
 */
public class Metadata {
    private static final int META_MARKER = 0x4d455441; // 'M' 'E' 'T' 'A'
    private static final int STRING_VAL = 1;
    private static final int INTEGER_VAL = 2;
    private static final int BOOLEAN_VAL = 3;
    private static final int LONG_VAL = 4;
    private static final int DOUBLE_VAL = 5;
    private static final int DATE_VAL = 6;
    private static final int BYTE_ARRAY_VAL = 7;

    private final HashMap<Integer, Object> mValues = new HashMap<Integer, Object>();

    public Metadata() {
    }

    /**
     * Reads every record; false when the parcel is too short, lacks the marker or holds a record
     * of unknown type.
     */
    public boolean parse(Parcel parcel) {
        if (parcel.dataAvail() < 8)
            return false;
        int start = parcel.dataPosition();
        int size = parcel.readInt();
        if (parcel.dataAvail() + 4 < size || size < 8)
            return false;
        if (parcel.readInt() != META_MARKER)
            return false;
        int end = start + size;
        mValues.clear();
        while (parcel.dataPosition() < end) {
            int recStart = parcel.dataPosition();
            int recSize = parcel.readInt();
            if (recSize <= 0 || recStart + recSize > end)
                return false;
            int key = parcel.readInt();
            int type = parcel.readInt();
            Object value;
            switch (type) {
                case STRING_VAL: value = parcel.readString(); break;
                case INTEGER_VAL: value = parcel.readInt(); break;
                case BOOLEAN_VAL: value = parcel.readInt() == 1; break;
                case LONG_VAL: value = parcel.readLong(); break;
                case DOUBLE_VAL: value = parcel.readDouble(); break;
                case DATE_VAL: value = new java.util.Date(parcel.readLong()); parcel.readString(); break;
                case BYTE_ARRAY_VAL: value = parcel.createByteArray(); break;
                default: return false;
            }
            mValues.put(key, value);
            parcel.setDataPosition(recStart + recSize);
        }
        return true;
    }
}
