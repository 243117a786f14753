/*
 * Collects the metadata and region children of a layout element by stepping through pull-parser
 * events until the end tag whose name matches the starting element, or end of document. Metadata
 * items are kept only after a metadata start tag has created the metadata table; items met before
 * that are still parsed but discarded. Region children go to the region table with null results
 * skipped, and all other tags are ignored.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Layout
extends XML {
    protected Vector<Metadata> metadataTable;
    protected Vector<Region> regionTable;

    private Layout() {
    }

    public static Layout parse(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        Layout layout = new Layout();
        layout.parseLayout(xmlPullParser);
        return layout;
    }

    private void parseLayout(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String elementName = xmlPullParser.getName();
        this.parseXML(xmlPullParser);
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
                    if (tagName == null) continue;
                    // A metadata tag only opens the table; the tags after it arrive as later start
                    // tags and are handled by the branch below.
                    if (tagName.equals("metadata")) {
                        if (this.metadataTable == null) {
                            this.metadataTable = new Vector<>();
                        }
                        continue;
                    }
                    if (Metadata.isMetaData(tagName)) {
                        Metadata metadata = Metadata.parse(xmlPullParser);
                        // A null table means no metadata element has been seen yet, so the parsed
                        // item is dropped.
                        if (this.metadataTable == null || metadata == null) continue;
                        this.metadataTable.add(metadata);
                    } else {
                        if (!tagName.equals("region")) continue;
                        // The table is created before parsing, so it can exist and still be empty
                        // when every Region.parse call returns null.
                        if (this.regionTable == null) {
                            this.regionTable = new Vector<>();
                        }
                        Region region = Region.parse(xmlPullParser);
                        if (region == null) continue;
                        this.regionTable.add(region);
                    }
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

    public Vector<Region> getRegionTable() {
        return this.regionTable;
    }
}
