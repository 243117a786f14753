/*
 * Helpers over an XmlPullParser that test whether the current event opens or closes a named tag,
 * and that gather the text of one named element.
 */
package com.lantalia.mediaplayer.drm;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserUtil {
	private static final String TAG = "ParserUtil";

    /**
     * Starts from the current event, keeps TEXT only after the start tag has been seen and stops
     * at the first matching end tag, so text inside child elements is kept: for <a>x<b>y</b>z</a>
     * and tag a it returns xyz. A tag that never appears reads to the end and yields an empty
     * string.
     */
    public static String getOneElementText(XmlPullParser parser, String tag) throws IOException, XmlPullParserException
	{
		int event = parser.getEventType();
		StringBuilder text = new StringBuilder();
		boolean starTagFound = false;

		while (event != XmlPullParser.END_DOCUMENT)
		{
			if (isStartTag(parser, tag))
			{
				starTagFound = true;
			}
			else if (isEndTag(parser, tag))
			{
				break;
			}

			if (event == XmlPullParser.TEXT && starTagFound)
			{
				text.append(parser.getText());
			}

			event = parser.next();
		}

		return text.toString();
	}

    public static String getOneElementText(byte[] xml, String tag) throws IOException, XmlPullParserException
	{
		XmlPullParserFactory parserfactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserfactory.newPullParser();
		// A null encoding lets the parser work out the encoding from the bytes.
		parser.setInput(new ByteArrayInputStream(xml), null);

		return getOneElementText(parser, tag);
	}

	public static boolean isEndTag(XmlPullParser parser, String tag) throws XmlPullParserException
	{
		return parser.getEventType() == XmlPullParser.END_TAG && tag.equals(parser.getName());
	}

	public static boolean isStartTag(XmlPullParser parser, String tag) throws XmlPullParserException
	{
		return parser.getEventType() == XmlPullParser.START_TAG && tag.equals(parser.getName());
	}
}
