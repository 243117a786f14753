package com.lantalia.mediaplayer;

import com.lantalia.playready.Guid;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** LicenseServerError is used to parse the error response from the PlayReady
 ** license server.
 **/
class LicenseServerError {
    // error code
    private int mCode = -1;
    // error message
    private String mMessage = "";
    // error ID
    private Guid mID;

    /** Parse the error response XML to LicenseServerError and returns it.
     ** @return null if parsing fails.
     **/
    static public LicenseServerError parse(String xml) {
        // A null xml throws NullPointerException here, outside the caught exception types.
        try {
            InputStream is   = new ByteArrayInputStream(xml.getBytes());
            LicenseServerError error = new LicenseServerError();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(is, null);

            int eventType = xmlPullParser.getEventType();
            String txt = "";
            // txt holds the name of the most recent start tag and is cleared on end tags, so only a
            // TEXT event directly after a start tag is credited to it. inError becomes true only when a
            // TEXT event, such as whitespace before its first child, follows an Exception start
            // tag.
            boolean inError = false, inCode = false;

            for (;;) {
                if (eventType == XmlPullParser.END_DOCUMENT) break;
                else if (eventType == XmlPullParser.START_TAG) txt = xmlPullParser.getName();
                else if (eventType == XmlPullParser.END_TAG) txt = null;
                else if (eventType == XmlPullParser.TEXT && txt != null) {
                    if (txt.equals("Exception")) inError=true;
                    else if (txt.equals("ErrorCode")) {
                        if (inError) inCode=true;
                        // A non-numeric code leaves mCode at -1, but it still counts as a code
                        // being present.
                        try { error.mCode = Integer.parseInt(xmlPullParser.getText()); } catch (Exception e) {}
                    }
                    else if (txt.equals("ErrorMsg")) error.mMessage = xmlPullParser.getText();
                    else if (txt.equals("ErrorId"  )) error.mID = new Guid(xmlPullParser.getText());
                }
                eventType = xmlPullParser.next();
            }
            // Returns an error only when both an Exception and an ErrorCode inside it were seen.
            // Otherwise, or on a parse failure, it returns null.
            if (inError && inCode) return error;
        } catch (XmlPullParserException e) { 
        } catch (IOException e) { 
        }
        return null;
    }

    @Override
    public String toString() {
        return "LicenseServerError: code="+mCode+", ID="+mID+", ErrorMsg=["+mMessage+"]";
    }

}
