package com.lantalia.mediaplayer.ttml;

import org.xmlpull.v1.XmlPullParser;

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

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }
}
