/*
 * Builds a Styling object from a pull parser positioned on a styling start tag, consuming events
 * until the matching end tag. Style children are parsed by Style into styleTable, and
 * metadata-type children are parsed by Metadata into metadataTable. Both tables are created
 * lazily, so the getters return null when no such child was seen.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Styling extends XML {

    protected Vector<Metadata> metadataTable;
    protected Vector<Style>    styleTable;

    private Styling() {
    }

    public static Styling parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        Styling styling = new Styling();
        styling.parseStyling(parser);
        return styling;
    }

    /**
     * The parser must sit on the opening tag, because its name marks where the loop stops: at the
     * first end tag with that name, or at the end of the document.
     */
    private void parseStyling(XmlPullParser parser) throws IOException, XmlPullParserException {
        final String tagname = parser.getName();
        XML xml = null;

        parseXML(parser);

        while (true) {
            int next = parser.next();
            switch (next) {
            case XmlPullParser.START_TAG:
                String name = parser.getName();
                if (name != null) {
                    if (name.equals("metadata")) {
                        if (metadataTable == null) {
                            metadataTable = new Vector<Metadata>();
                        }
                    } else if (Metadata.isMetaData(name)) {
                        xml = Metadata.parse(parser);
                        // Metadata items are kept only after a metadata element has created the
                        // table; an item seen before any metadata tag is parsed but then
                        // discarded.
                        if ((metadataTable != null) && (xml != null))
                            metadataTable.add((Metadata) xml);

                    } else if (name.equals("style")) {
                        if (styleTable == null) {
                            styleTable = new Vector<Style>();
                        }

                        xml = Style.parse(parser);
                        // A null result from Style.parse skips to the next event without adding
                        // anything to the table.
                        if (xml == null)
                            continue;

                        if (styleTable != null) {
                            styleTable.add((Style) xml);
                        }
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

    public Vector<Metadata> getMetadataTable() {
        return metadataTable;
    }

    public Vector<Style> getStyleTable() {
        return styleTable;
    }
}
