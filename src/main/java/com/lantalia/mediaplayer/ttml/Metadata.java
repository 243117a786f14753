package com.lantalia.mediaplayer.ttml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A metadata element (metadata, ttm:title, ttm:desc, ttm:copyright, ttm:agent, and an agent's
 * ttm:name and ttm:actor). Agents are parsed by Agent; the others keep their character data.
 */
class Metadata extends XML {
    enum MetaDataType {
        METADATA, TITLE, DESC, COPYRIGHT, AGENT, NAME, ACTOR
    }

    protected MetaDataType type;
    protected PCDATA content;

    protected Metadata() {
    }

    /** The name may carry a prefix, as in "ttm:title". */
    public static boolean isMetaData(String name) {
        String local = localName(name);
        return local.equals("metadata") || local.equals("title") || local.equals("desc")
                || local.equals("copyright") || local.equals("agent");
    }

    /**
     * Parses the element at the current start tag and leaves the parser on its end tag.
     */
    public static Metadata parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
        String local = localName(xpp.getName());
        if (local.equals("agent")) {
            return Agent.parse(xpp);
        }
        Metadata metadata = new Metadata();
        if (local.equals("title"))
            metadata.type = MetaDataType.TITLE;
        else if (local.equals("desc"))
            metadata.type = MetaDataType.DESC;
        else if (local.equals("copyright"))
            metadata.type = MetaDataType.COPYRIGHT;
        else
            metadata.type = MetaDataType.METADATA;
        metadata.parseXML(xpp);

        // Character data of the element and anything nested in it, up to the matching end tag.
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int eventType = xpp.next();
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            } else if (eventType == XmlPullParser.START_TAG) {
                depth++;
            } else if (eventType == XmlPullParser.END_TAG) {
                depth--;
            } else if (eventType == XmlPullParser.TEXT) {
                text.append(xpp.getText());
            }
        }
        if (text.length() > 0) {
            metadata.content = new PCDATA(text.toString());
        }
        return metadata;
    }

    static String localName(String name) {
        return name.substring(name.indexOf(':') + 1);
    }

    public PCDATA getContent() {
        return content;
    }

    public MetaDataType getType() {
        return type;
    }
}
