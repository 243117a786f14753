package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A TTML element that can be timed and styled: begin, end, dur, region and style on top of the
 * xml:* attributes.
 */
abstract class ExtraXML extends XML {
    /** Frame rate used for frame counts in time expressions (TTML default). */
    static final double FRAME_RATE = 30;
    /** Tick rate used for tick counts in time expressions when the document sets none (TTML default). */
    static final double TICK_RATE = 1;

    protected String begin;
    protected String end;
    protected String dur;
    protected String region;
    protected String style;
    protected Vector<Metadata> metadataTable;
    protected Vector<Animation> animationTable;

    protected void parseExtraXML(XmlPullParser xpp) {
        parseXML(xpp);
        begin = Util.getAttributeValue(xpp, "begin", null);
        end = Util.getAttributeValue(xpp, "end", null);
        dur = Util.getAttributeValue(xpp, "dur", null);
        region = Util.getAttributeValue(xpp, "region", null);
        style = Util.getAttributeValue(xpp, "style", null);
    }

    /**
     * Keeps a metadata or animation child; false for any other tag. Each table stays null until a
     * child of its kind appears.
     */
    protected boolean parseMetadataOrAnimation(XmlPullParser xpp, String tag) throws IOException, XmlPullParserException {
        if (Metadata.isMetaData(tag)) {
            if (metadataTable == null)
                metadataTable = new Vector<Metadata>();
            metadataTable.add(Metadata.parse(xpp));
            return true;
        } else if (Animation.isAnimation(tag)) {
            if (animationTable == null)
                animationTable = new Vector<Animation>();
            animationTable.add(Animation.parse(xpp));
            return true;
        }
        return false;
    }

    /**
     * The mixed content of p and span, up to the end tag named parentString: character data and
     * span and br elements go to content in document order, metadata and animation to their tables.
     */
    protected void parseMixedContent(final XmlPullParser xpp, String parentString, final Vector<Object> content)
            throws IOException, XmlPullParserException {
        parseChildren(xpp, parentString, content, tag -> {
            if (Inline.isInline(tag)) {
                Inline inline = Inline.parse(xpp);
                if (inline != null)
                    content.add(inline);
            } else {
                parseMetadataOrAnimation(xpp, tag);
            }
        });
    }

    /**
     * A TTML time expression in milliseconds: clock time ("01:02:03.5", "01:02:03:12" with
     * frames) or offset time ("12.5s", "500ms", "2m", "1h", "30f", "100t"). -1 when not a time
     * expression.
     */
    static long toMillis(String expression, double tickRate) {
        if (expression == null)
            return -1;
        String e = expression.trim();
        try {
            if (e.indexOf(':') >= 0) {
                String[] parts = e.split(":");
                if (parts.length < 3)
                    return -1;
                double seconds = Integer.parseInt(parts[0]) * 3600.0 + Integer.parseInt(parts[1]) * 60.0
                        + Double.parseDouble(parts[2]);
                if (parts.length > 3) {
                    seconds += Double.parseDouble(parts[3]) / FRAME_RATE;
                }
                return Math.round(seconds * 1000);
            }
            double factor;
            String number;
            if (e.endsWith("ms")) {
                factor = 1;
                number = e.substring(0, e.length() - 2);
            } else if (e.endsWith("h")) {
                factor = 3600000;
                number = e.substring(0, e.length() - 1);
            } else if (e.endsWith("m")) {
                factor = 60000;
                number = e.substring(0, e.length() - 1);
            } else if (e.endsWith("s")) {
                factor = 1000;
                number = e.substring(0, e.length() - 1);
            } else if (e.endsWith("f")) {
                factor = 1000 / FRAME_RATE;
                number = e.substring(0, e.length() - 1);
            } else if (e.endsWith("t")) {
                factor = 1000 / tickRate;
                number = e.substring(0, e.length() - 1);
            } else {
                return -1;
            }
            return Math.round(Double.parseDouble(number) * factor);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    /**
     * This element's active interval {begin, end} in ms, from its parent's interval. A missing end
     * ends with the parent; Long.MAX_VALUE stands for an open end.
     */
    long[] resolveInterval(long parentBegin, long parentEnd, double tickRate) {
        long b = toMillis(begin, tickRate);
        long start = b >= 0 ? parentBegin + b : parentBegin;
        long stop = parentEnd;
        long e = toMillis(end, tickRate);
        long d = toMillis(dur, tickRate);
        if (e >= 0) {
            stop = parentBegin + e;
        } else if (d >= 0) {
            stop = start + d;
        }
        if (stop > parentEnd)
            stop = parentEnd;
        return new long[] {start, stop};
    }
}
