/*
 * Turns the manifest string carried in a parcel into a small model: the presentation type, its
 * duration in microseconds, program information entries, and periods holding adaptation sets and
 * their representations. create reads the string and runs parse, a single streaming pass that
 * keeps the open Period, AdaptationSet and ProgramInformation in locals. Children attach only
 * while their parent element is open, and such elements met outside one are skipped. Track types
 * come from contentType and otherwise from the mime type. Durations are converted by
 * parseDurationUs, and the getters return the lists the parser itself fills.
 */
package com.lantalia.mediaplayer.dash;

import android.os.Parcel;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the parts of an MPEG-DASH manifest (MPD) the player reports: presentation type and
 * duration, program information, and per period the adaptation sets with their representations.
 * The player hands the manifest over as the string in a parcel.
 */
public class MPDParser {

    /**
     * UNKNOWN when neither a contentType nor a mime type names audio, video or text.
     */
    public enum TrackType {
        AUDIO, VIDEO, TEXT, UNKNOWN
    }

    public static class ProgramInformation {
        public String language;
        public String title;
    }

    /**
     * The mime falls back to the set's mime, and the language is copied from the set when the
     * Representation is read.
     */
    public static class Representation {
        public int bandwidth;
        public String mime;
        public String language;
    }

    /**
     * mime, language and type may be filled in later from a ContentComponent or a Representation
     * when the set's own attributes lack them.
     */
    public static class AdaptationSet {
        public TrackType type = TrackType.UNKNOWN;
        public String mime;
        public String language;
        public List<Representation> representations = new ArrayList<Representation>();
    }

    public static class Period {
        /** -1 when neither the period nor the presentation gives a duration. */
        public long durationUs = -1;
        public List<AdaptationSet> adaptationSets = new ArrayList<AdaptationSet>();
    }

    /**
     * Group 1 is the sign, and groups 2 to 7 are years, months, days, hours, minutes and seconds,
     * each of which may be fractional; weeks are not accepted.
     */
    private static final Pattern DURATION = Pattern.compile(
            "^(-)?P(?:(\\d+(?:\\.\\d+)?)Y)?(?:(\\d+(?:\\.\\d+)?)M)?(?:(\\d+(?:\\.\\d+)?)D)?"
            + "(?:T(?:(\\d+(?:\\.\\d+)?)H)?(?:(\\d+(?:\\.\\d+)?)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?$");

    private boolean mDynamic = false;
    /**
     * -1 until an MPD element with a mediaPresentationDuration that parses is seen.
     */
    private long mDurationUs = -1;
    private final List<Period> mPeriodList = new ArrayList<Period>();
    private final List<ProgramInformation> mProgramInformation = new ArrayList<ProgramInformation>();

    private MPDParser() {
    }

    /**
     * Null when the parcel carries no manifest; a malformed manifest throws.
     */
    public static MPDParser create(Parcel parcel) throws IOException, XmlPullParserException {
        // Rewinds first, so the read does not depend on where the parcel's position was left.
        parcel.setDataPosition(0);
        String manifest = parcel.readString();
        // An empty string counts as no manifest, the same as null.
        if (manifest == null || manifest.length() == 0) {
            return null;
        }
        MPDParser parser = new MPDParser();
        parser.parse(manifest);
        return parser;
    }

    public long getDurationUs() {
        return mDurationUs;
    }

    public List<Period> getPeriodList() {
        return mPeriodList;
    }

    public List<ProgramInformation> getProgramInformation() {
        return mProgramInformation;
    }

    public boolean isDynamic() {
        return mDynamic;
    }

    private void parse(String manifest) throws IOException, XmlPullParserException {
        XmlPullParser xpp = Xml.newPullParser();
        // With namespaces on, getName and getAttributeName give local names, so "MPD" or "lang"
        // match whatever prefix the document uses.
        xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xpp.setInput(new StringReader(manifest));

        Period period = null;
        AdaptationSet adaptationSet = null;
        ProgramInformation programInformation = null;
        // Set only inside an open ProgramInformation, so a Title anywhere else is ignored.
        boolean inTitle = false;

        for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = xpp.getName();
                if ("MPD".equals(name)) {
                    // Any type other than "dynamic", or none at all, counts as static.
                    mDynamic = "dynamic".equals(attr(xpp, "type"));
                    mDurationUs = parseDurationUs(attr(xpp, "mediaPresentationDuration"));
                } else if ("ProgramInformation".equals(name)) {
                    programInformation = new ProgramInformation();
                    programInformation.language = attr(xpp, "lang");
                    mProgramInformation.add(programInformation);
                } else if ("Title".equals(name) && programInformation != null) {
                    inTitle = true;
                } else if ("Period".equals(name)) {
                    period = new Period();
                    // -1 when the period has no duration; the single-period case is filled in
                    // after the loop.
                    period.durationUs = parseDurationUs(attr(xpp, "duration"));
                    mPeriodList.add(period);
                } else if ("AdaptationSet".equals(name) && period != null) {
                    adaptationSet = new AdaptationSet();
                    adaptationSet.mime = attr(xpp, "mimeType");
                    adaptationSet.language = attr(xpp, "lang");
                    // A contentType attribute wins over the mime type; see trackType.
                    adaptationSet.type = trackType(attr(xpp, "contentType"), adaptationSet.mime);
                    period.adaptationSets.add(adaptationSet);
                } else if ("ContentComponent".equals(name) && adaptationSet != null) {
                    // ContentComponent only fills gaps the AdaptationSet left, so a later
                    // component can still set what an earlier one did not.
                    if (adaptationSet.type == TrackType.UNKNOWN) {
                        adaptationSet.type = trackType(attr(xpp, "contentType"), null);
                    }
                    if (adaptationSet.language == null) {
                        adaptationSet.language = attr(xpp, "lang");
                    }
                } else if ("Representation".equals(name) && adaptationSet != null) {
                    Representation representation = new Representation();
                    String bandwidth = attr(xpp, "bandwidth");
                    // A missing bandwidth gives 0; a value that is not a number throws
                    // NumberFormatException out of create.
                    representation.bandwidth = bandwidth == null ? 0 : (int) Long.parseLong(bandwidth.trim());
                    String mime = attr(xpp, "mimeType");
                    representation.mime = mime != null ? mime : adaptationSet.mime;
                    representation.language = adaptationSet.language;
                    adaptationSet.representations.add(representation);
                    // The first Representation with a mime type gives the set its mime when the
                    // set had none.
                    if (adaptationSet.mime == null) {
                        adaptationSet.mime = mime;
                    }
                    if (adaptationSet.type == TrackType.UNKNOWN) {
                        // Derived from this representation's own mime only; a null mime leaves the
                        // type UNKNOWN.
                        adaptationSet.type = trackType(null, mime);
                    }
                }
            } else if (event == XmlPullParser.TEXT) {
                if (inTitle) {
                    // Each text event inside the Title replaces the title.
                    programInformation.title = xpp.getText();
                }
            } else if (event == XmlPullParser.END_TAG) {
                String name = xpp.getName();
                if ("Title".equals(name)) {
                    inTitle = false;
                } else if ("ProgramInformation".equals(name)) {
                    // Cleared so that a Title after this element's end is not attached to it.
                    programInformation = null;
                } else if ("AdaptationSet".equals(name)) {
                    adaptationSet = null;
                } else if ("Period".equals(name)) {
                    period = null;
                }
            }
        }

        // A single period without its own duration lasts as long as the presentation.
        if (mPeriodList.size() == 1 && mPeriodList.get(0).durationUs < 0) {
            mPeriodList.get(0).durationUs = mDurationUs;
        }
    }

    /**
     * Returns the first attribute whose local name matches, or null when there is none.
     */
    private static String attr(XmlPullParser xpp, String name) {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            if (name.equals(xpp.getAttributeName(i))) {
                return xpp.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Examples: contentType "video" gives VIDEO whatever the mime; a null contentType with
     * "application/ttml+xml" gives TEXT because of "ttml"; contentType "image" gives UNKNOWN even
     * when the mime is audio.
     */
    private static TrackType trackType(String contentType, String mime) {
        String kind = contentType;
        if (kind == null && mime != null) {
            int slash = mime.indexOf('/');
            kind = slash < 0 ? mime : mime.substring(0, slash);
            if (mime.contains("ttml") || mime.contains("vtt")) {
                kind = "text";
            }
        }
        if ("audio".equals(kind)) return TrackType.AUDIO;
        if ("video".equals(kind)) return TrackType.VIDEO;
        if ("text".equals(kind)) return TrackType.TEXT;
        return TrackType.UNKNOWN;
    }

    /**
     * An xs:duration such as "PT1H2M3.5S" in microseconds; -1 when absent or not a duration.
     * Years count 365 days and months 30.
     */
    static long parseDurationUs(String value) {
        if (value == null) return -1;
        Matcher m = DURATION.matcher(value.trim());
        // For example "P1W" does not match, since weeks are not in the pattern, and gives -1.
        if (!m.matches()) return -1;
        double seconds = 0;
        // Seconds per unit, in the same order as groups 2 to 7.
        double[] unit = {365 * 86400, 30 * 86400, 86400, 3600, 60, 1};
        for (int i = 0; i < unit.length; i++) {
            String part = m.group(i + 2);
            if (part != null) seconds += Double.parseDouble(part) * unit[i];
        }
        // Example: "-PT1.5S" gives 1.5 seconds, then 1500000 us, then -1500000 because group 1 is
        // set. The cast drops any fraction of a microsecond.
        long us = (long) (seconds * 1000000);
        return m.group(1) != null ? -us : us;
    }
}
