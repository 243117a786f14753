/*
 * Captures a style element's style reference and its TTML styling-namespace attributes from the
 * parser's current position. It never advances the parser, so the caller keeps control of the
 * event stream.
 */
package com.lantalia.mediaplayer.ttml;

import org.xmlpull.v1.XmlPullParser;

class Style
extends XML {
    protected String style;
    protected TTSAttribute ttsAttribute;

    private Style() {
    }

    public static Style parse(XmlPullParser xmlPullParser) {
        Style style = new Style();
        style.parseStyle(xmlPullParser);
        return style;
    }

    public String getStyle() {
        return this.style;
    }

    public TTSAttribute getTtsAttribute() {
        return this.ttsAttribute;
    }

    public void parseStyle(XmlPullParser xmlPullParser) {
        this.parseXML(xmlPullParser);
        // Reads from the current start tag, so this must run before the parser moves on.
        this.style = Util.getAttributeValue(xmlPullParser, "style", null);
        this.ttsAttribute = (TTSAttribute)Util.getAttributeValues(xmlPullParser, "http://www.w3.org/ns/ttml#styling");
    }
}
