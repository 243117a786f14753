/*
 * Performs one blocking HTTP GET or POST with HttpURLConnection and returns the whole response
 * body as bytes. doTransaction takes request headers as newline-separated 'Name: value' text,
 * which getHeaderItemFromHeaderString turns into request properties before connecting. A
 * ConnectionSpec supplies the timeout and flags for logging the URL and headers through MediaLog.
 * A non-2xx response becomes an HttpResponseException carrying the status code and error body
 * text, and the connection is disconnected on every exit.
 */
package com.lantalia.playready;

import android.text.TextUtils;

import app.util.MessageFormatter;

import com.lantalia.mediaplayer.MediaLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This is a client to transact HTTP requests to a PlayReady server.
 */
public class HttpClient {
	private static final String TAG = "HttpClient";

    /**
     * As an IOException it reaches callers through doTransaction's throws clause; its message is
     * the server's error body, possibly empty.
     */
    public static class HttpResponseException extends IOException {
		private static final long serialVersionUID = 811841512793896278L;
    	private int mStatusCode;
    	public HttpResponseException(int statusCode, String msg) {
    		super(msg);
    		mStatusCode = statusCode;
    	}
		public int getStatusCode() {
			return mStatusCode;
		}
    }
    public static class HeaderItem {
        String mName;
        String mValue;
        public HeaderItem(String name, String value) {
            mName = name;
            mValue = value;
        }
        @Override
		public String toString() {
            return mName + ": " + mValue;
        }
    }
    /**
     * Defaults are no logging and 5000 ms, used for both the connect and the read timeout; only
     * setConnectionTimeout returns this for chaining.
     */
    public static class ConnectionSpec {
    	boolean mPrintUrl = false;
    	boolean mPrintSendHeader = false;
    	boolean mPrintRecvHeader = false;
    	int mTimeOutMs = 5000;
    	public void printHeaders(boolean sendHeader, boolean recvHeader) {
    		mPrintSendHeader = sendHeader;
    		mPrintRecvHeader = recvHeader;
    	}
    	public void printURL(boolean printUrl) {
    		mPrintUrl = printUrl;
    	}
    	public ConnectionSpec setConnectionTimeout(int timeoutMs) {
    		mTimeOutMs = timeoutMs;
    		return this;
    	}
    }
    /**
     * Decodes as UTF-8 in 1024-char chunks and closes the stream even when a read fails; null
     * input gives an empty string rather than an exception.
     */
    public static String convertStreamToString(java.io.InputStream is)
	    throws IOException {
		if (is != null) {
		    Writer writer = new StringWriter();
		    char[] buffer = new char[1024];
		    try {
		        Reader reader = new BufferedReader(
		                new InputStreamReader(is, "UTF-8"));
		        int n;
		        while ((n = reader.read(buffer)) != -1) {
		            writer.write(buffer, 0, n);
		        }
		    } finally {
		        is.close();
		    }
		    return writer.toString();
		} else {
		    return "";
		}
    }

    /**
     * A null spec means the defaults, and a null or empty URL fails before any connection. Null
     * postData selects GET; otherwise POST, with the bytes written after connect(). Redirects are
     * followed.
     */
    public static byte[] doTransaction(final String urlString,
                                       final ConnectionSpec spec,
                                       final String headers,
                                       final byte[] postData) throws IOException {
    	if (TextUtils.isEmpty(urlString)) {
    		throw new MalformedURLException("empty URL");
    	}
    	ConnectionSpec workSpec = spec;
    	if (spec == null) {
    		workSpec = new ConnectionSpec();
    	}
    	if (workSpec.mPrintUrl) {
    		MediaLog.i(TAG, "> url: " + urlString);
    	}
    	HttpURLConnection http = null;
        try {
            URL url = new URL(urlString);
            http = (HttpURLConnection)url.openConnection();
            http.setConnectTimeout(workSpec.mTimeOutMs);
            http.setReadTimeout(workSpec.mTimeOutMs);
            http.setInstanceFollowRedirects(true);
            boolean sendPost = false;
            if (postData == null) {
                http.setRequestMethod("GET");
                http.setDoOutput(false);
            } else {
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                sendPost = true;
            }
	        // Request properties must be set before connect(); when headers is null the send
	        // headers are not logged even if requested.
	        if (headers != null) {
	            HeaderItem[] headerItems = getHeaderItemFromHeaderString(headers);
	            for (HeaderItem item : headerItems) {
	                http.setRequestProperty(item.mName, item.mValue);
	            }
	        	if (workSpec.mPrintSendHeader) {
	        		printHeader(http, true /* sending */);
	        	}
	        }
            
            http.connect();
            if (sendPost) {
                http.getOutputStream().write(postData);
            }
        	if (workSpec.mPrintRecvHeader) {
        		printHeader(http, false);
        	}
           	int responseCode = http.getResponseCode();

           	// Integer division accepts 200 to 299; for example, 302 gives 3 and 404 gives 4, and
           	// both are thrown.
           	if (responseCode / 100 != 2) {
                // the error stream is null when the server sent no body
                InputStream errStream = http.getErrorStream();
                byte[] errBody = errStream == null ? new byte[0] : dumpStreamToByteArray(errStream);
                String errBodyStr = "";
                try {
                    // Decoded with the platform default charset.
                    errBodyStr = new String(errBody);
                } catch (Exception e) {
                    // ignore
                }
        		throw new HttpResponseException(responseCode, errBodyStr);
           	}
        	
            // The stream is read to its end and not closed here; the finally block disconnects.
            BufferedInputStream bis = new BufferedInputStream(http.getInputStream());
            byte[] body = dumpStreamToByteArray(bis);
        	return body;
        } finally {
        	if (http != null) {
		        http.disconnect();
        	}
        }
    }

    /**
     * Reads 4 KB chunks until -1 and keeps the whole body in memory; the caller owns the stream.
     */
    private static byte[] dumpStreamToByteArray(InputStream in) throws IOException {
        final int CHUNK_SIZE = 4 * 1024;
        ByteArrayOutputStream buf = new ByteArrayOutputStream(CHUNK_SIZE);
        byte[] temp = new byte[CHUNK_SIZE];
        int nRead;
        while ((nRead = in.read(temp, 0, CHUNK_SIZE)) != -1) {
            buf.write(temp, 0, nRead);
        }
        return buf.toByteArray();
    } 

    /**
     * Stops at the first empty line, as a header block does. The value starts two characters after
     * the colon, assuming ': ': 'A: b' gives value 'b', but 'A:b' gives value '' because the first
     * value character is skipped. Names are not trimmed.
     */
    private static HeaderItem[] getHeaderItemFromHeaderString(String headerString) {
        BufferedReader reader = new BufferedReader(new StringReader(headerString));
        Vector<HeaderItem> headerItems = new Vector<HeaderItem>();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    break;
                }
                int pos = line.indexOf(":");
                if (pos < 0) {
                    // A line without a colon is skipped and parsing goes on with the next line.
                    MediaLog.w(TAG, "Header line is not valid: " + line);
                    continue;
                }
                String name = line.substring(0, pos);
                String value = line.substring(Math.min(pos + 2 /* ": "*/, line.length()), line.length());
                headerItems.add(new HeaderItem(name, value));
            }
        } catch (Exception e) {
        }

        return headerItems.toArray(new HeaderItem[headerItems.size()]);
	}
    /**
     * Request properties can only be read before connect(), which is why sending headers are
     * printed earlier. Response maps hold a null key for the status line, which is printed without
     * a name.
     */
    private static void printHeader(HttpURLConnection http, boolean req) {
		Map<String, List<String>> headers = null;
		if (req) {
			headers = http.getRequestProperties();
		} else {
			headers = http.getHeaderFields();
		}
		String io = req ? ">" : "<";
		for (String name : headers.keySet()) {
			for (String value : headers.get(name)) {
				MediaLog.i(TAG, new StringBuilder().append(io).append(" ").append(name == null ? "" : MessageFormatter.concat(name, ": ")).append(value).toString());
			}
		}
	}
}
