package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A paragraph: character data mixed with span and br elements, in document order.
 */
class P extends Block {
    protected TTSAttribute ttsAttribute;
    /** PCDATA and Inline items in document order. */
    protected Vector<Object> contentTable = new Vector<Object>();

    protected P(XmlPullParser xpp) throws IOException, XmlPullParserException {
        this.blockType = BlockType.P;
        String parentString = xpp.getName();
        parseExtraXML(xpp);
        ttmAttribute = (TTMAttribute) Util.getAttributeValues(xpp, "http://www.w3.org/ns/ttml#metadata");
        ttsAttribute = (TTSAttribute) Util.getAttributeValues(xpp, "http://www.w3.org/ns/ttml#styling");

        parseMixedContent(xpp, parentString, contentTable);
    }

    /**
     * The text of the paragraph; br gives "<br>". Unless xml:space is preserve, runs of white
     * space become one space and the ends are trimmed.
     */
    public String getText() {
        return joinText(contentTable, space == Space.PRESERVE);
    }

    static String joinText(Vector<Object> content, boolean preserve) {
        StringBuilder sb = new StringBuilder();
        for (Object item : content) {
            if (item instanceof PCDATA) {
                sb.append(((PCDATA) item).getText());
            } else if (item instanceof Inline) {
                sb.append(((Inline) item).getText());
            }
        }
        String result = sb.toString();
        if (!preserve) {
            result = result.replaceAll("[ \\t\\r\\n]+", " ").replaceAll(" ?<br> ?", "<br>").trim();
        }
        return result;
    }
}
