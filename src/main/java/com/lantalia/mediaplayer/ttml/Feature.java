/*
 * Reads a feature element: its value attribute selects OPTIONAL, REQUIRED or USE, and any text
 * directly after the start tag becomes its content.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Feature extends XML {
	enum FeatureValue {
		OPTIONAL, REQUIRED, USE
	}

	protected FeatureValue featureValue;
	protected PCDATA content;

	private Feature() {
	}

	public static Feature parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
		final Feature obj = new Feature();
		obj.parseFeature(xpp);
		return obj;
	}

	public PCDATA getContent() {
		return content;
	}

	public FeatureValue getFeatureValue() {
		return featureValue;
	}

	public void parseFeature(XmlPullParser xpp) throws IOException, XmlPullParserException {
		// Matching is exact and lower-case; a missing or other value leaves featureValue null.
		String valueString = Util.getAttributeValue(xpp, "value", null);
		if (valueString != null) {
			if (valueString.equals("optional"))
				featureValue = FeatureValue.OPTIONAL;
			else if (valueString.equals("required"))
				featureValue = FeatureValue.REQUIRED;
			else if (valueString.equals("use"))
				featureValue = FeatureValue.USE;
		}

		parseXML(xpp);

		// Advances one event; content stays null unless that event is text.
		int eventType = xpp.next();
		if (eventType == XmlPullParser.TEXT) {
			content = new PCDATA(xpp.getText());
		}
	}
}
