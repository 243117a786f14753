package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An inline span: character data mixed with nested span and br elements.
 */
class Span extends Inline {
    protected TTSAttribute ttsAttribute;
    /** PCDATA and Inline items in document order. */
    protected Vector<Object> contentTable = new Vector<Object>();

    protected Span(XmlPullParser xpp) throws IOException, XmlPullParserException {
        super(xpp);
        String parentString = xpp.getName();
        parseExtraXML(xpp);
        ttsAttribute = (TTSAttribute) Util.getAttributeValues(xpp, "http://www.w3.org/ns/ttml#styling");

        parseMixedContent(xpp, parentString, contentTable);
    }

    @Override
    public String getText() {
        // White space is collapsed by the enclosing paragraph.
        return P.joinText(contentTable, true);
    }
}
