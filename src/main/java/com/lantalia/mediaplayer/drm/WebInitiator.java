/*
 * Parses an XML initiator document, downloaded over HTTP or given as bytes, into a list of license
 * acquisition entries. download() turns a configured header string into request header lines,
 * fetches the document and passes it to the constructor, which runs parse(). parse() walks the
 * pull-parser events, creating an entry at each LicenseAcquisition start tag and storing it at the
 * matching end tag, while child elements fill its fields. The Header child is not read as text:
 * its start and end positions are recorded and makeLaHeader() cuts that span out of the raw bytes.
 */
package com.lantalia.mediaplayer.drm;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaLog;
import com.lantalia.playready.HttpClient;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WebInitiator {
	public static final String TAG = "WebInitiator";
	/**
	 * Inside WebInitiator the name ParserUtil resolves to this nested class, not to the
	 * package-level one.
	 */
	static class ParserUtil {

		public static boolean isEndTag(XmlPullParser parser, String tag) throws XmlPullParserException
		{
			return parser.getEventType() == XmlPullParser.END_TAG && tag.equals(parser.getName());
		}

		public static boolean isStartTag(XmlPullParser parser, String tag) throws XmlPullParserException
		{
			return parser.getEventType() == XmlPullParser.START_TAG && tag.equals(parser.getName());
		}

	}

	/**
	 * Thrown for a wrong root element, and wraps XML, I/O and encoding errors met while reading
	 * the document.
	 */
	public static class FormatException extends Exception {
		private static final long serialVersionUID = 1383045232626957568L;

		public FormatException(String description) {
			super(description);
		}
	}

	class Element {
		public String customData;
	}

	/**
	 * The header positions are 1-based line and column numbers that the parser reports at the
	 * Header start and end events; header holds the cut-out text as UTF-16LE bytes.
	 */
	public class LicenseAcquisition extends Element {
		private int headerStartLine;
		private int headerStartCol;
		private int headerEndLine;
		private int headerEndCol;
		public byte[] header;
		public String content;
		public String wmConvert;
		public String laUrl;
	}

	/**
	 * Entries in document order, appended only when their closing tag is reached.
	 */
	ArrayList<Element> elements = new ArrayList<>();

	public WebInitiator(byte[] contents) throws FormatException {
		parse(contents);
	}

	/**
	 * Each configured header becomes a "Key: Value" line ended by CRLF; HashMap iteration order is
	 * unspecified, so the order of the lines is not fixed.
	 */
	public static WebInitiator download(String url) throws FormatException,
			IOException {
		String predefinedHeader = Configuration.getInstance().get("LICACQ_WEBINITIATOR_HEADER");
		
		StringBuilder header = new StringBuilder();
        Map<String, String> headers = WebInitiator.parsePredefinedHeaders(predefinedHeader);

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            header.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
        }

		byte[] contents = HttpClient.doTransaction(url, null, header.toString(), null);
		return new WebInitiator(contents);
	}

	/**
	 * index counts only elements of the requested class, so 1 means the second matching one; an
	 * index past the last match gives null.
	 */
	private Element getElement(Class<? extends Element> clazz, int index)
	{
		int a = 0;

		for (Element e : elements)
		{
			if (clazz.isInstance(e))
			{
				if (a == index) return e;
				a++;
			}
		}

		return null;
	}

	private static boolean isLicenseAcquisition(Element element)
	{
		return element != null && element instanceof LicenseAcquisition;
	}

	private static void makeLaHeader(byte[] contents, LicenseAcquisition element)
			throws FormatException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(contents)));
		StringBuilder headerBuffer = new StringBuilder();

		try {
			for (int a = 0; ; a++) {
				String line = reader.readLine();

				// When the span starts and ends on one line, a single substring covers it and ends
				// the loop.
				if (a + 1 == element.headerStartLine
						&& element.headerStartLine == element.headerEndLine) {
					headerBuffer.append(line.substring(
							element.headerStartCol - 1, element.headerEndCol - 1));
					break;
				} else if (a + 1 == element.headerStartLine) {
					headerBuffer.append(line.substring(element.headerStartCol - 1));
				} else if (a + 1 > element.headerStartLine
						&& a + 1 < element.headerEndLine) {
					headerBuffer.append(line);
				} else if (a + 1 == element.headerEndLine) {
					headerBuffer.append(line.substring(0, element.headerEndCol - 1));
					break;
				} else {
					continue;
				}

                headerBuffer.append("\n");
			}
		} catch (Exception e) {
			// Running out of lines, or a column outside its line, ends here; the entry's header
			// stays unset and parsing goes on.
			MediaLog.w(TAG, "failed to parse PlayReady header: " + e.toString());
			return;
		}

		try {
			element.header = headerBuffer.toString().getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			throw new FormatException(e.getMessage());
		}
	}

	private void parse(byte[]  contents)  throws FormatException
	{
		LicenseAcquisition currentLicenseAcquisition = null;

		try
		{
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			parser.setInput(new ByteArrayInputStream(contents), null);
			int event;

			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT)
			{
				if (event == XmlPullParser.START_TAG)
				{
					String tag = parser.getName();   

					// Depth 1 is the root element, so any other root name fails the whole parse.
					if (parser.getDepth() == 1 && tag.equals("PlayReadyInitiator") == false)
					{
						throw new FormatException("not a PlayReady web initiator. invalid root element <" + tag + ">");
					}
				}

				if (ParserUtil.isStartTag(parser, "PlayReadyInitiator"))
				{

				}
				else if (ParserUtil.isStartTag(parser, "LicenseAcquisition"))
				{
					// A new entry replaces any unfinished one; entries are stored only at their
					// end tag, so an entry that is never closed is dropped.
					currentLicenseAcquisition = new LicenseAcquisition();
				}
				else if (ParserUtil.isEndTag(parser, "LicenseAcquisition"))
				{
					elements.add(currentLicenseAcquisition);
					currentLicenseAcquisition = null;
				}
				else if (ParserUtil.isStartTag(parser, "Header") && isLicenseAcquisition(currentLicenseAcquisition))
				{
					currentLicenseAcquisition.headerStartLine = parser.getLineNumber();
					currentLicenseAcquisition.headerStartCol = parser.getColumnNumber();
				}
				else if (ParserUtil.isEndTag(parser, "Header") && isLicenseAcquisition(currentLicenseAcquisition))
				{
					currentLicenseAcquisition.headerEndLine = parser.getLineNumber();
					currentLicenseAcquisition.headerEndCol = parser.getColumnNumber();
					// The span is known only once the end tag is reached, so the header is built
					// here.
					makeLaHeader(contents, currentLicenseAcquisition);
				}
				else if (ParserUtil.isStartTag(parser, "CustomData") && currentLicenseAcquisition != null)
				{
					// parseText moves the parser onto the text; the main loop then meets the
					// CustomData end tag, which matches no branch.
					currentLicenseAcquisition.customData = parseText(parser, "CustomData");
				}
				else if (ParserUtil.isStartTag(parser, "Content") && isLicenseAcquisition(currentLicenseAcquisition))
				{
					currentLicenseAcquisition.content = parseText(parser, "Content");
				}
				else if (ParserUtil.isStartTag(parser, "WMConvert") && isLicenseAcquisition(currentLicenseAcquisition))
				{
					currentLicenseAcquisition.wmConvert = parseText(parser, "WMConvert");
				}
				else if (ParserUtil.isStartTag(parser, "LA_URL") && isLicenseAcquisition(currentLicenseAcquisition))
				{
					currentLicenseAcquisition.laUrl = parseText(parser, "LA_URL");
				}
			}
		} catch (XmlPullParserException e) {
			throw new FormatException(e.getMessage());
		} catch (IOException e) {
			throw new FormatException(e.getMessage());
		}
	}

	/**
	 * Returns only the first TEXT event after the start tag, or null when the end tag comes first,
	 * as with an empty element.
	 */
	private String parseText(XmlPullParser parser, String tag) throws IOException, XmlPullParserException
	{
		int event;
		while (true)
		{
			event = parser.next();
			if (event == XmlPullParser.TEXT)
			{
				return parser.getText();
			}
			else if (ParserUtil.isEndTag(parser, tag))
			{
				break;
			}
		}

		return null;
	}

	public LicenseAcquisition getLicenseAcquisition(int index)
	{
		return (LicenseAcquisition) getElement(LicenseAcquisition.class, index);
	}

	/**
	 * Splits at each character of the class [\r|\n], skips empty pieces and cuts each line at its
	 * first colon, trimming both sides, so "Accept: a:b" gives key Accept and value a:b. A line
	 * without a colon throws, and a repeated key keeps its last value.
	 */
	private static Map<String, String> parsePredefinedHeaders(String headers) throws IOException {
        String[] lines = headers.split("[\\r|\\n]");
        Map<String, String> headerMap = new HashMap<String, String>();

        for (String line : lines) {
            if (line.length() <= 0) {
                continue;
            }

            int separatorIndex = line.indexOf(':');

            if (separatorIndex < 0) {
                throw new IOException("invalid header line: " + line);
            }

            String key = line.substring(0, separatorIndex).trim();
            String value = line.substring(separatorIndex + 1).trim();
            MediaLog.i(TAG, "key[" + key + "] value[" + value + "]");
            headerMap.put(key, value);
        }

        return headerMap;
    }
}
