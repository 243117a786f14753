package com.lantalia.mediaplayer;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * A thumbnail index: which preview image belongs to which playback position.
 *
 * Every element that carries a time attribute (time, position, pos, start, begin or t) and an
 * image (a src, url, href, image, file or path attribute, else its text) gives one entry. Times
 * are clock values ("00:01:30", "00:01:30.5") or seconds ("90"); images relative to the index's
 * own URL are resolved against it. Keys are positions in milliseconds.
 */
public class ThumbnailsXML {
    private static final String[] TIME_ATTRIBUTES = {"time", "position", "pos", "start", "begin", "t"};
    private static final String[] IMAGE_ATTRIBUTES = {"src", "url", "href", "image", "file", "path"};

    private final String mUrl;
    private final HashMap<Integer, String> mThumbnails = new HashMap<Integer, String>();

    public ThumbnailsXML(String url) {
        mUrl = url;
    }

    /** Entries parsed before an error stay in getThumbnails(). */
    public void parse(byte[] data) throws XmlPullParserException, IOException {
        XmlPullParser xpp = Xml.newPullParser();
        xpp.setInput(new ByteArrayInputStream(data), null);

        int pendingTime = -1;
        String pendingTag = null;
        for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
            if (event == XmlPullParser.START_TAG) {
                pendingTime = -1;
                pendingTag = null;
                int time = toMillis(attribute(xpp, TIME_ATTRIBUTES));
                if (time < 0)
                    continue;
                String image = attribute(xpp, IMAGE_ATTRIBUTES);
                if (image != null && image.trim().length() > 0) {
                    mThumbnails.put(time, resolve(image.trim()));
                } else {
                    pendingTime = time;
                    pendingTag = xpp.getName();
                }
            } else if (event == XmlPullParser.TEXT && pendingTime >= 0) {
                String image = xpp.getText().trim();
                if (image.length() > 0) {
                    mThumbnails.put(pendingTime, resolve(image));
                    pendingTime = -1;
                }
            } else if (event == XmlPullParser.END_TAG && xpp.getName().equals(pendingTag)) {
                pendingTime = -1;
                pendingTag = null;
            }
        }
    }

    public HashMap<Integer, String> getThumbnails() {
        return mThumbnails;
    }

    private static String attribute(XmlPullParser xpp, String[] names) {
        for (String name : names) {
            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                if (name.equalsIgnoreCase(xpp.getAttributeName(i))) {
                    return xpp.getAttributeValue(i);
                }
            }
        }
        return null;
    }

    /** -1 when absent or not a time. */
    private static int toMillis(String value) {
        if (value == null)
            return -1;
        try {
            double seconds = 0;
            for (String part : value.trim().split(":")) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String resolve(String image) {
        if (mUrl == null)
            return image;
        try {
            return new URL(new URL(mUrl), image).toString();
        } catch (MalformedURLException e) {
            return image;
        }
    }
}
