/*
 * Wraps a binary PlayReady header and reads elements out of the UTF-16LE XML embedded in it on
 * demand. getElementData extracts the XML once into mHeaderXml, then scans it with a pull parser
 * for the named element. getSilentUrl prefers a URL given to the constructor and otherwise falls
 * back to the header's LA_URL element.
 */
package com.lantalia.playready;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlayReadyProtectionData extends ProtectionData {
    private byte[] mWrmHeader;
    private String mHeaderXml;
    /**
     * Stays null when the constructor receives a null or empty URL, so getSilentUrl falls back to
     * the header.
     */
    private String mSilentUrl = null;

    public PlayReadyProtectionData(byte[] data) {
        mWrmHeader = data;
    }

    public PlayReadyProtectionData(byte[] data, String silentServerUrl, String customData) {
        mWrmHeader = data;
        if (silentServerUrl != null && silentServerUrl.length() > 0) {
            mSilentUrl = silentServerUrl;
        }
        setCustomData(customData);
    }

    /**
     * Example: bytes 0x34 0x12 read with size 2 give 0x34 + (0x12 << 8) = 0x1234.
     */
    private static int byteArrayToIntLE(byte[] b, int offset, int size) {
        int value = 0;
        int shift = 0;
        int index = offset;
        int remaining = size;
        while (remaining > 0) {
            int i = b[index] & 0xFF;
            // Multiplication binds tighter than the shift, so each byte moves left by a whole
            // number of bytes.
            value += i << shift * 8;
            index++;
            remaining--;
            shift++;
        }
        return value;
    }

    private String extractXml(byte[] data) {
        // Shorter input cannot hold the 4-byte length and the 2-byte count read below.
        if (data.length < 6) return null;
        int length = byteArrayToIntLE(data, 0, 4);
        // The leading 4-byte little-endian value is the declared total length and may not exceed
        // the bytes present.
        if (length > data.length)
            throw new IllegalArgumentException("the header is too short: " + length + " vs " + data.length);

        if (byteArrayToIntLE(data, 4, 2) <= 0)
            throw new IllegalArgumentException("couldn't find the XML data");

        byteArrayToIntLE(data, 6, 2);
        // The 2-byte value at offset 8 is the XML length in bytes, and the XML itself starts at
        // offset 10; a length running past the array end makes the String constructor throw.
        int l3 = byteArrayToIntLE(data, 8, 2);
        try {
            return new String(data, 10, l3, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] getData() {
        return mWrmHeader;
    }

    public String getElementData(String name) {
        // Failures are swallowed and leave mHeaderXml null, so extraction is tried again on the
        // next call.
        if (mHeaderXml == null)
            try {
                mHeaderXml = extractXml(mWrmHeader);
            } catch (Exception e) {
            }

        if (mHeaderXml == null) return null;

        // Text from every occurrence of the element is appended, so repeated elements come back
        // concatenated.
        String elementData = "";
        boolean inElement = false;
        boolean flag = false;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(mHeaderXml));
            int event = xpp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.TEXT:
                    if (inElement)
                        elementData += xpp.getText();
                    break;
                case XmlPullParser.END_TAG:
                    if (xpp.getName().equals(name)) inElement = false;
                    break;
                case XmlPullParser.START_TAG:
                    if (xpp.getName().equals(name)) {
                        inElement = true;
                        flag = true;
                    }
                    break;
                }
                event = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Distinguishes an absent element (null) from one that is present but has no text (empty
        // string).
        if (!flag) return null;

        return elementData;
    }

    @Override
    public String getScheme() {
        return SCHEME_PLAYREADY;
    }

    public String getSilentUrl() {
        if (mSilentUrl != null) return mSilentUrl;
        return getElementData("LA_URL");
    }
}
