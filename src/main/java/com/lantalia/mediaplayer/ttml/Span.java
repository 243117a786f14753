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
    protected Vector<Metadata> metadataTable;
    protected Vector<Animation> animationTable;
    /** PCDATA and Inline items in document order. */
    protected Vector<Object> contentTable = new Vector<Object>();

    protected Span(XmlPullParser xpp) throws IOException, XmlPullParserException {
        super(xpp);
        String parentString = xpp.getName();
        parseExtraXML(xpp);
        ttsAttribute = (TTSAttribute) Util.getAttributeValues(xpp, "http://www.w3.org/ns/ttml#styling");

        while (true) {
            int eventType = xpp.next();
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            } else if (eventType == XmlPullParser.TEXT) {
                contentTable.add(new PCDATA(xpp.getText()));
            } else if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                if (tag == null)
                    continue;
                if (Inline.isInline(tag)) {
                    Inline inline = Inline.parse(xpp);
                    if (inline != null)
                        contentTable.add(inline);
                } else if (Metadata.isMetaData(tag)) {
                    if (metadataTable == null)
                        metadataTable = new Vector<Metadata>();
                    metadataTable.add(Metadata.parse(xpp));
                } else if (Animation.isAnimation(tag)) {
                    if (animationTable == null)
                        animationTable = new Vector<Animation>();
                    animationTable.add(Animation.parse(xpp));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String tag = xpp.getName();
                if (tag != null && tag.equals(parentString)) {
                    break;
                }
            }
        }
    }

    @Override
    public String getText() {
        // White space is collapsed by the enclosing paragraph.
        return P.joinText(contentTable, true);
    }
}
