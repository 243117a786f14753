/*
 * Base for inline text content, limited to span and br elements: parse picks the subclass from the
 * current tag name, and each instance keeps its attributes from the TTML metadata namespace.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

abstract class Inline
extends ExtraXML {
    protected TTMAttribute ttmAttribute;

    protected Inline(XmlPullParser xmlPullParser) {
        this.ttmAttribute = (TTMAttribute)Util.getAttributeValues(xmlPullParser, "http://www.w3.org/ns/ttml#metadata");
    }

    /**
     * The name must not be null, since equals is called on it; only span or br give true.
     */
    public static boolean isInline(String name) {
        if (!name.equals("span")) {
            return name.equals("br");
        }
        return true;
    }

    public static Inline parse(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name != null) {
            if (name.equals("span")) {
                return new Span(xmlPullParser);
            }
            if (name.equals("br")) {
                return new Br(xmlPullParser);
            }
        }
        // Any other tag name, or no name, yields null instead of an exception.
        return null;
    }

    public abstract String getText();

    public TTMAttribute getTtmAttribute() {
        return this.ttmAttribute;
    }
}
