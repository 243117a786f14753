/*
 * Parses a TTML document element into a TTML object holding its head, body, styling-namespace
 * extent and TTML-namespace attributes. The static parse creates the instance, and parseTTML reads
 * the element's attributes before walking child events up to its end tag. The parameter-namespace
 * tickRate is copied onto the body after the body is parsed.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TTML extends XML {

    protected String      extent;
    protected TTAttribute ttAttribute;
    private Head          head;
    private Body          body;

    private TTML() {
        this.space = XML.Space.DEFAULT;
    }

    public static TTML parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        TTML ttml = new TTML();
        ttml.parseTTML(parser);

        return ttml;
    }

    private void parseTTML(XmlPullParser parser) throws IOException, XmlPullParserException {
        final String tagname = parser.getName();

        parseXML(parser);

        extent = Util.getAttributeValue(parser, "extent", "http://www.w3.org/ns/ttml#styling");

        // The cast holds because getAttributeValues builds a TTAttribute for this namespace; the
        // result is null when the element has no attributes in that namespace.
        ttAttribute = (TTAttribute) Util.getAttributeValues(parser, "http://www.w3.org/ns/ttml");
        // The tickRate string is read now, while the parser is still on this start tag, because
        // the next() calls below move the parser on to child events.
        String tickRate = Util.getAttributeValue(parser, "tickRate", "http://www.w3.org/ns/ttml#parameter");
        while (true) {
            int next = parser.next();
            switch (next) {
            case XmlPullParser.START_TAG:
                String name = parser.getName();
                if (name != null) {
                    if (name.equals("head")) {
                        head = Head.parse(parser);
                        continue;
                    }
                    if (name.equals("body")) {
                        body = Body.parse(parser);
                        // The rate is set only after Body.parse returns, so it is not available
                        // while the body is being parsed. For example, "30" becomes 30.0, and a
                        // non-numeric value makes parseDouble throw NumberFormatException.
                        if (tickRate != null)
                            body.tickRate = Double.parseDouble(tickRate);
                    }
                }
                break;

            case XmlPullParser.END_TAG:
                String end = parser.getName();
                if (end != null && end.equals(tagname)) {
                    return;
                }
                break;

            case XmlPullParser.END_DOCUMENT:
                return;
            }
        }
    }

    public Body getBody() {
        return body;
    }

    public String getExtent() {
        return extent;
    }

    public Head getHead() {
        return head;
    }

    public TTAttribute getTtAttribute() {
        return ttAttribute;
    }
}
