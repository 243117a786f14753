package com.lantalia.mediaplayer;

import android.os.Parcel;

import com.lantalia.playready.Agent;

class Util {

    /** A new parcel holding the same bytes, read from the start. */
    static Parcel cloneParcel(Parcel source) {
        byte[] data = source.marshall();
        Parcel copy = Parcel.obtain();
        copy.unmarshall(data, 0, data.length);
        copy.setDataPosition(0);
        return copy;
    }

    /**
     * Adds a "User-Agent" line (CRLF-terminated) with the DRM user agent unless the header text
     * already has one. A null header gives the user agent line alone.
     */
    static String mayAppendUserAgentHeader(String headers) {
        String text = headers == null ? "" : headers;
        for (String line : text.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("User-Agent")) {
                return headers;
            }
        }
        if (text.length() > 0 && !text.endsWith("\n")) {
            text = text + "\r\n";
        }
        return text + "User-Agent: " + Agent.getUserAgent() + "\r\n";
    }
}
