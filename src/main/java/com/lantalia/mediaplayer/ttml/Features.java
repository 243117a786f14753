/*
 * Builds a record of one element's children by walking the pull-parser's event stream from the
 * current start tag. Start tags that Metadata.isMetaData accepts are parsed into the metadata
 * table, start tags named feature go into the feature table, and any other tag is passed over. The
 * walk ends at the first end tag with the same name as the starting element, or at end of
 * document. Both tables are created lazily, so a getter returns null when no matching child was
 * seen.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Features
extends XML {
    /**
     * Null until the first feature start tag; after that it may stay empty if every Feature.parse
     * call returns null.
     */
    protected Vector<Feature> featureTable;
    protected Vector<Metadata> metadataTable;

    private Features() {
    }

    public static Features parse(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        Features features = new Features();
        features.parseFeatures(xmlPullParser);
        return features;
    }

    public Vector<Feature> getFeatureTable() {
        return this.featureTable;
    }

    public Vector<Metadata> getMetadataTable() {
        return this.metadataTable;
    }

    /**
     * Must be called with the parser on the element's start tag, because that name is captured
     * here to recognise the closing tag.
     */
    public void parseFeatures(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String elementName = xmlPullParser.getName();
        this.parseXML(xmlPullParser);
        while (true) {
            String tagName;
            // Event 1 is XmlPullParser.END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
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
                    if (Metadata.isMetaData(tagName)) {
                        if (this.metadataTable == null) {
                            this.metadataTable = new Vector<>();
                        }
                        Metadata metadata = Metadata.parse(xmlPullParser);
                        this.metadataTable.add(metadata);
                    } else {
                        if (!tagName.equals("feature")) continue;
                        if (this.featureTable == null) {
                            this.featureTable = new Vector<>();
                        }
                        Feature feature = Feature.parse(xmlPullParser);
                        if (feature == null) continue;
                        this.featureTable.add(feature);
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
}
