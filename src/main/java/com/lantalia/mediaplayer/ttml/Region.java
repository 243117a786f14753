package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A layout region: its styling attributes and its metadata, animation and inline style children.
 * Tables stay null until a child of that kind appears.
 */
class Region extends ExtraXML {
    protected TTSAttribute ttsAttribute;
    protected Vector<Style> styleTable;

    private Region() {
    }

    /** Reads from the region's start tag up to its end tag, or end of document. */
    public static Region parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
        Region region = new Region();
        String parentString = xpp.getName();
        region.parseExtraXML(xpp);
        region.ttsAttribute = (TTSAttribute) Util.getAttributeValues(xpp, "http://www.w3.org/ns/ttml#styling");

        parseChildren(xpp, parentString, null, tag -> {
            if (!region.parseMetadataOrAnimation(xpp, tag) && tag.equals("style")) {
                if (region.styleTable == null)
                    region.styleTable = new Vector<Style>();
                region.styleTable.add(Style.parse(xpp));
            }
        });
        return region;
    }

    public TTSAttribute getTtsAttribute() {
        return ttsAttribute;
    }
}
