/*
 * Reads an animation set element in its constructor: it first calls parseExtraXML, then walks
 * pull-parser events and gathers metadata children into a lazily created table. Every other child
 * tag is skipped. The walk stops at the first end tag that matches the starting element's name, or
 * at end of document.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Set
extends Animation {
    /**
     * Stays null when no metadata child appears before the closing tag.
     */
    protected Vector<Metadata> metadataTable;

    protected Set(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        // The parser must sit on this element's start tag; the captured name is what ends the
        // loop.
        String elementName = xmlPullParser.getName();
        this.parseExtraXML(xmlPullParser);
        while (true) {
            String tagName;
            switch (xmlPullParser.next()) {
                default: {
                    continue;
                }
                case 1: {
                    return;
                }
                case 2: {
                    tagName = xmlPullParser.getName();
                    if (tagName == null || !Metadata.isMetaData(tagName)) continue;
                    if (this.metadataTable == null) {
                        this.metadataTable = new Vector<>();
                    }
                    Metadata metadata = Metadata.parse(xmlPullParser);
                    this.metadataTable.add(metadata);
                    continue;
                }
                case 3: {
                    // Stop at the end tag of this element
                    tagName = xmlPullParser.getName();
                    if (tagName != null && tagName.equals(elementName)) {
                        return;
                    }
                }
            }
        }
    }

    public Vector<Metadata> getMetadataTable() {
        return this.metadataTable;
    }
}
