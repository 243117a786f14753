/*
 * Reads an extension element: its value attribute selects OPTIONAL, REQUIRED or USE, and any text
 * directly after the start tag becomes its content.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Extension extends XML {
	enum ExtensionValue {
		OPTIONAL, REQUIRED, USE
	}

	protected ExtensionValue extensionValue;
	protected PCDATA content;

	private Extension() {
	}

	public static Extension parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
		final Extension obj = new Extension();
		obj.parseExtension(xpp);
		return obj;
	}

	public PCDATA getContent() {
		return content;
	}

	public ExtensionValue getExtensionValue() {
		return extensionValue;
	}

	public void parseExtension(XmlPullParser xpp) throws IOException, XmlPullParserException {
		// Only the exact lower-case words map to a value; a missing or other value leaves
		// extensionValue null.
		String valueString = Util.getAttributeValue(xpp, "value", null);
		if (valueString != null) {
			if (valueString.equals("optional"))
				extensionValue = ExtensionValue.OPTIONAL;
			else if (valueString.equals("required"))
				extensionValue = ExtensionValue.REQUIRED;
			else if (valueString.equals("use"))
				extensionValue = ExtensionValue.USE;
		}

		parseXML(xpp);

		// Advances one event; if a child element or the end tag comes next, content stays null.
		int eventType = xpp.next();
		if (eventType == XmlPullParser.TEXT) {
			content = new PCDATA(xpp.getText());
		}
	}
}
