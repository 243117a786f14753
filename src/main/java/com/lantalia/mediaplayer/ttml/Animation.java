/*
 * Recognises animation elements by tag name, and only "set" qualifies; parse builds a Set from the
 * parser's current position.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Animation extends ExtraXML {
	protected Animation() {
	}

	/**
	 * Exact, case-sensitive comparison.
	 */
	public static boolean isAnimation(String name) {
		if (name.equals("set"))
			return true;

		return false;
	}

	public static Animation parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
		return new Set(xpp);
	}

	public void parseAnimation(XmlPullParser xpp)
	{
	}
}
