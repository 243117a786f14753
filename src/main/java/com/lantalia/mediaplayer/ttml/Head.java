package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The TTML head: metadata, the styling and layout sections, and the profile's features and
 * extensions. Each stays null until it appears.
 */
public class Head extends XML {
    protected Vector<Metadata> metadataTable;
    protected Styling styling;
    protected Layout layout;
    protected Features features;
    protected Extensions extensions;

    private Head() {
    }

    /** Reads from the head's start tag up to its end tag, or end of document. */
    public static Head parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
        Head head = new Head();
        String parentString = xpp.getName();
        head.parseXML(xpp);

        parseChildren(xpp, parentString, null, tag -> {
            if (tag.equals("styling")) {
                head.styling = Styling.parse(xpp);
            } else if (tag.equals("layout")) {
                head.layout = Layout.parse(xpp);
            } else if (tag.equals("features")) {
                head.features = Features.parse(xpp);
            } else if (tag.equals("extensions")) {
                head.extensions = Extensions.parse(xpp);
            } else if (Metadata.isMetaData(tag)) {
                if (head.metadataTable == null)
                    head.metadataTable = new Vector<Metadata>();
                head.metadataTable.add(Metadata.parse(xpp));
            }
        });
        return head;
    }
}
