package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of every TTML element: the xml:id, xml:lang and xml:space attributes.
 */
abstract class XML {
    static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

    enum Space {
        DEFAULT, PRESERVE
    }

    protected String id;
    protected String lang;
    protected Space space;

    /**
     * Reads the attributes of the current start tag. An absent xml:space keeps the value already
     * set (inherited or the root default).
     */
    protected void parseXML(XmlPullParser xpp) {
        id = Util.getAttributeValue(xpp, "id", XML_NAMESPACE);
        lang = Util.getAttributeValue(xpp, "lang", XML_NAMESPACE);
        String spaceValue = Util.getAttributeValue(xpp, "space", XML_NAMESPACE);
        if ("preserve".equals(spaceValue)) {
            space = Space.PRESERVE;
        } else if ("default".equals(spaceValue)) {
            space = Space.DEFAULT;
        }
    }

    /** What an element does with a child start tag whose name is not null. */
    interface ChildParser {
        void parseChild(String tag) throws IOException, XmlPullParserException;
    }

    /**
     * Reads the children of the element whose start tag was just read, up to the end tag named
     * parentString, or end of document. Character data is added to text as PCDATA when text is not
     * null, and passed over otherwise.
     */
    static void parseChildren(XmlPullParser xpp, String parentString, Vector<Object> text, ChildParser childParser)
            throws IOException, XmlPullParserException {
        while (true) {
            int eventType = xpp.next();
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            } else if (eventType == XmlPullParser.TEXT) {
                if (text != null)
                    text.add(new PCDATA(xpp.getText()));
            } else if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                if (tag == null)
                    continue;
                childParser.parseChild(tag);
            } else if (eventType == XmlPullParser.END_TAG) {
                String tag = xpp.getName();
                if (tag != null && tag.equals(parentString)) {
                    break;
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }
}
