/*
 * Gathers identifying fields and a list of per-time statistics entries, then uploads them as one
 * multipart/form-data POST. clear() resets every field to its default and derives a boundary from
 * an MD5 hash over a fixed text and the current minute. sendVodStatistics() checks that the
 * required fields are set, builds the body through createBody(), which writes one form part per
 * field followed by a CSV file part, and posts it. Each attempt that passes the field check ends
 * by clearing the object, whatever the outcome.
 */
package com.lantalia.mediaplayer.nttplala;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NttPlalaVodStatistics {
    private static final String TAG = "NttPlalaVodStatistics";

    private static final String NEWLINE = "\r\n";

    /**
     * Inner, non-static class, so creating one needs an enclosing NttPlalaVodStatistics instance.
     */
    public class VodStatistics
    {
        public long time;
        public int bufferPullOutFailureCount;
        public int bufferLevelAlarmCount;

        public VodStatistics(long time, int bufferPullOutFailureCount, int bufferLevelAlarmCount)
        {
            this.time = time;
            this.bufferPullOutFailureCount = bufferPullOutFailureCount;
            this.bufferLevelAlarmCount = bufferLevelAlarmCount;
        }
    }

    private String drmid;
    private String key;
    private String ipv4req;
    private String ipversion;
    private String src;
    private String dest;
    private String cid;
    private String uri;
    private ArrayList<VodStatistics> mVodStatistics;

    /**
     * Used by every part and by the Content-Type header, so it must not change between
     * createBody() and sending.
     */
    private String boundary;

    public NttPlalaVodStatistics()
    {
        clear();
    }

    /**
     * cid is not checked; ipv4req and ipversion pass by default because clear() sets them to 1 and
     * 4.
     */
    private boolean checkLogInfo() {
        if (TextUtils.isEmpty(drmid))
            return false;

        if (TextUtils.isEmpty(key))
            return false;

        if (TextUtils.isEmpty(ipv4req))
            return false;

        if (TextUtils.isEmpty(ipversion))
            return false;

        if (TextUtils.isEmpty(src))
            return false;

        if (TextUtils.isEmpty(dest))
            return false;

        if (TextUtils.isEmpty(uri))
            return false;

        return true;
    }

    private void closeSilently(Closeable c) {
        if (c == null)
            return;

        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * Fields go out in a fixed order as separate parts; the closing boundary is written only after
     * the statistics part, so that part must stay last.
     */
    private String createBody()
    {
        StringBuffer buf = new StringBuffer();

        buf.append(createMessage("drmid", drmid));
        buf.append(createMessage("key", key));
        buf.append(createMessage("ipv4req", ipv4req));
        buf.append(createMessage("ipversion", ipversion));
        buf.append(createMessage("src", src));
        buf.append(createMessage("dest", dest));
        buf.append(createMessage("uri", uri));
        buf.append(createVodStatisticsMessage());

        return buf.toString();
    }

    /**
     * Hashes a fixed text plus the current time to the minute, so the boundary changes at most
     * once a minute. The 16-byte digest encodes to 24 Base64 characters; +, / and = become 0, 1
     * and 2, and the first 15 characters are kept. Without MD5, the fixed default string is
     * returned.
     */
    private String createBoundary() {
    	String result = "by44ovsngdxacfb3";

    	long time = System.currentTimeMillis();
    	Date now = new Date(time);
    	final String FORMAT = "yyyy-MM-dd HH:mm";
    	SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.getDefault());
    	String nowDate = format.format(now);

    	try {
    		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
    		messageDigest.update("Example Telecom VOD Statistics".getBytes());
    		messageDigest.update(nowDate.getBytes());
    		String base64Str = Base64.encodeToString(messageDigest.digest(), 0);
    		base64Str = base64Str.replace("+", "0");
    		base64Str = base64Str.replace("/", "1");
    		base64Str = base64Str.replace("=", "2");
    		result = base64Str.substring(0,15);
    	} catch (NoSuchAlgorithmException e1) {
    		e1.printStackTrace();
    	}
    	return result;
    }

    /**
     * Joins drmid, "_v", ipversion, "_", the local time as yyyyMMddHHmmss and ".csv", giving
     * <drmid>_v4_yyyyMMddHHmmss.csv with the default ipversion.
     */
    private String createLogFilename()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(drmid);
        buf.append("_v");
        buf.append(ipversion);
        buf.append("_");

        long time = System.currentTimeMillis();
        Date now = new Date(time);

        final String FORMAT = "yyyyMMddHHmmss";
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.getDefault());

        buf.append(format.format(now));
        buf.append(".csv");

        return buf.toString();
    }

    /**
     * Each part is the boundary line, a Content-Disposition line, a blank line and the value, each
     * ended with CRLF; a null value is written as the text null.
     */
    private String createMessage(String name, String value)
    {
        StringBuffer buf = new StringBuffer();

        buf.append("--").append(boundary);
        buf.append(NEWLINE);
        buf.append("Content-Disposition: form-data;");
        buf.append("name=\"").append(name).append("\"");
        buf.append(NEWLINE);
        buf.append(NEWLINE);
        buf.append(value);
        buf.append(NEWLINE);

        return buf.toString();
    }

    private String createVodStatisticsMessage()
    {
        StringBuffer buf = new StringBuffer();

        buf.append("--").append(boundary);
        buf.append(NEWLINE);
        buf.append("Content-Disposition: form-data;");
        buf.append("name=\"support.log\";");
        buf.append("filename=\"").append(createLogFilename()).append("\"");
        buf.append(NEWLINE);
        buf.append("Content-Type: text/plain");
        buf.append(NEWLINE);

        String body = createVodStatisticsValueMessage();

        // The CSV holds only digits, minus signs, commas and CRLF, so its character count equals
        // its byte count.
        buf.append("Content-Length: ").append(body.length());
        buf.append(NEWLINE);
        buf.append(NEWLINE);
        buf.append(body);
        // This closing boundary ends the whole body, not just this part.
        buf.append("--").append(boundary).append("--");
        buf.append(NEWLINE);
        buf.append(NEWLINE);
        buf.append(NEWLINE);

        return buf.toString();
    }

    /**
     * Writes one line per entry as time,failures,alarms ended by CRLF, so time 1000 with counts 2
     * and 0 gives 1000,2,0; an empty list gives an empty string.
     */
    private String createVodStatisticsValueMessage()
    {
        final char COMMA = ',';
        StringBuffer buf = new StringBuffer();
        VodStatistics statistics;

        final int size = mVodStatistics.size();

        for (int i = 0; i < size; i++)
        {
            statistics = mVodStatistics.get(i);
            buf.append(statistics.time);
            buf.append(COMMA);
            buf.append(statistics.bufferPullOutFailureCount);
            buf.append(COMMA);
            buf.append(statistics.bufferLevelAlarmCount);
            buf.append(NEWLINE);
        }

        return buf.toString();
    }

    /**
     * Also starts a new, empty statistics list and computes a fresh boundary.
     */
    public void clear()
    {
        drmid = null;
        key = null;
        ipv4req = "1";
        ipversion = "4";
        src = null;
        dest = null;
        cid = null;
        uri = null;
        mVodStatistics = new ArrayList<VodStatistics>();
        boundary = createBoundary();
    }

    public boolean sendVodStatistics(String url)
    {
        // Fails before any connection is made, and without clearing, when a required field is
        // empty.
        if (checkLogInfo() == false)
        {
            return false;
        }

        HttpURLConnection httpConn = null;

        try {
            URL serverUrl = new URL(url);
            httpConn = (HttpURLConnection)serverUrl.openConnection();
            httpConn.setConnectTimeout(5000);        //msec
            httpConn.setRequestMethod("POST");
            httpConn.setInstanceFollowRedirects(false);  // do not follow 3xx redirects
            httpConn.setDoInput(true);

            String body = createBody();

            httpConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            byte[] bodyBytes = body.getBytes();
            // The length is taken from the bytes encoded in the platform charset, not from the
            // string length.
            httpConn.setRequestProperty("Content-Length", "" + bodyBytes.length);

            OutputStream out = new BufferedOutputStream(httpConn.getOutputStream());

            out.write(bodyBytes);

            out.close();

            int resp = httpConn.getResponseCode();

            // Only HTTP 200 counts as sent; any other status returns false, redirects included,
            // since they are not followed.
            if (resp == HttpURLConnection.HTTP_OK)
            {
                return true;
            }
            else
            {
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();

            return false;
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        } catch (Exception e) {
            // Any other exception, up to reading the response code, is printed and reported as
            // false.
            e.printStackTrace();

            return false;
        } finally {
            if (httpConn != null)
            {
                httpConn.disconnect();
            }
            // Runs on every outcome past the field check, discarding the gathered fields and
            // statistics even when sending failed.
            clear();
        }
    }
}
