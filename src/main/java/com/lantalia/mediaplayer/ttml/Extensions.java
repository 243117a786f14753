/*
 * Reads an extensions container, walking child events until the end tag matching its own name or
 * the end of the document. Metadata children go through Metadata.parse and feature children
 * through Feature.parse, each into a vector created on first use. Other tags are passed over.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Extensions extends XML {
	protected Vector<Metadata> metadataTable;
	protected Vector<Feature> featureTable;

	private Extensions() {
	}

	public static Extensions parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
		Extensions obj = new Extensions();
		obj.parseExtensions(xpp);
		return obj;
	}

	/**
	 * Null means no feature child was seen; getMetadataTable follows the same rule.
	 */
	public Vector<Feature> getFeatureTable() {
		return featureTable;
	}

	public Vector<Metadata> getMetadataTable() {
		return metadataTable;
	}

	public void parseExtensions(XmlPullParser xpp) throws IOException, XmlPullParserException {
		String parentString = xpp.getName();
		parseXML(xpp);

		while (true) {
			int eventType = xpp.next();
			if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			} else if (eventType == XmlPullParser.START_TAG) {
				String tag = xpp.getName();
				if (tag != null) {
					// Metadata is tested before "feature", so the feature branch gets only tags
					// that are not metadata.
					if (Metadata.isMetaData(tag)) {
						if (metadataTable == null)
							metadataTable = new Vector<Metadata>();
						Metadata obj = Metadata.parse(xpp);
						metadataTable.add(obj);
					} else if (tag.equals("feature")) {
						if (featureTable == null)
							featureTable = new Vector<Feature>();
						Feature obj = Feature.parse(xpp);
						if (obj == null)
							continue;
						if (featureTable != null) featureTable.add(obj);
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				String tag = xpp.getName();
				if (tag != null && tag.equals(parentString)) {
					break;
				}
			}
		}

	}

}
