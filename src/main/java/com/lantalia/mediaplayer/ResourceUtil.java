/*
 * Fetches resource bytes from local files or over HTTP/HTTPS and wraps them in a Response together
 * with the scheme, the response headers and the status. getResource and getResource2 route on the
 * URI scheme to getFileResource or getUrlResource. The URL route always ends in doHttpTransaction,
 * which builds a GET or POST, applies caller headers and cookies from an optional CookieManager,
 * saves Set-Cookie values back into that manager and reads the whole body through
 * dumpStreamToByteArray. ConnectionSpec tunes timeouts and logging flags, and HeaderItem carries
 * request headers. Peeker separately opens a URL to read its content type and the first bytes of
 * its body.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/** @hide */
public class ResourceUtil {

    private static final String TAG = "ResourceUtil";

    /**
     * Joins every cookie in the manager's store that matches the URL into one "Cookie" request
     * header, separated by ";". It returns early when the manager is null or no stored cookie
     * matches, so no empty Cookie header is ever set.
     */
    @TargetApi(9)
    private static void addCookiesV9(
        HttpURLConnection connection,
        CookieManager ckManager,
        String url
    ) {
        // Checking the whole store first skips the URI parse and lookup when the manager holds no
        // cookies at all.
        if (    ckManager == null
            ||  ckManager.getCookieStore().getCookies().size() <= 0
        )
            return ;

        List<HttpCookie> cookies = ckManager.getCookieStore().get(URI.create(url));
        if (cookies.size() <= 0) return ;

        // Cookies are joined in the order the store returns them, e.g. two cookies whose toString
        // forms are a=1 and b=2 yield the header value a=1;b=2.
        String strCookie = "";
        for (int i = 0; i < cookies.size(); i++) {
            HttpCookie cookie = cookies.get(i);
            if (i > 0) strCookie += ";";
            strCookie += cookie.toString();
        }

        connection.setRequestProperty("Cookie", strCookie);
    }

    /**
     * Passes a null CookieManager, so both cookie helpers return at once and no cookies are sent
     * or stored.
     */
    public static Response doHttpTransaction(
        String    url,
        ConnectionSpec connSpec,
        HeaderItem[] headers,
        byte[]    body
    )
        throws IOException
    {
        return doHttpTransaction(url, connSpec, headers, body, null);
    }

    /**
     * Returns the full response for any status code; only I/O failures throw, so callers must
     * check getHttpStatusCode themselves.
     */
    public static Response doHttpTransaction(
        String    url,
        ConnectionSpec connSpec,
        HeaderItem[] headers,
        byte[]    body,
        CookieManager ckManager // Not supported under 2.3 os.
    )
        throws IOException
    {
        URL dUrl = null;
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        Response ret = null;

        // A null spec means defaults: 5000 ms connect and read timeouts and no logging.
        if (connSpec == null) connSpec = new ConnectionSpec();

        try {
            dUrl = new URL(url);

            connection = (HttpURLConnection)dUrl.openConnection();
            connection.setConnectTimeout(connSpec.mTimeOutMs);
            connection.setReadTimeout(connSpec.mTimeOutMs);
            connection.setInstanceFollowRedirects(true);

            // The method is chosen only from the body: any non-empty body makes the request a
            // POST, while a null or zero-length body gives a GET with no output stream.
            if (body == null || body.length == 0) {
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
            } else {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
            }

            // Headers are applied in array order, so a later HeaderItem with the same name
            // replaces an earlier one, and a null element throws NullPointerException.
            if (headers != null) {
                for (int i = 0; i < headers.length; i++) {
                    connection.setRequestProperty(
                        headers[i].mName,
                        headers[i].mValue
                    );
                }
            }

            // This runs after the caller headers, and setRequestProperty replaces values, so a
            // caller-supplied "Cookie" header is overwritten whenever the store has cookies for the URL.
            addCookiesV9(connection, ckManager, url);

            // Request headers have to be read before connect, because getRequestProperties throws
            // IllegalStateException once the connection is open.
            if (connSpec.mPrintHeaderLogs) printHeader(connection, true);

            connection.connect();

            // The body is written only after every header is final, because headers cannot change
            // once output has started.
            if (connection.getRequestMethod().equals("POST")) {
                out = connection.getOutputStream();
                if (connSpec.mPrintBodyLogs)
                    printBodyV9(body, true, connSpec.mBodyCharset);
                out.write(body);
            }

            // Set-Cookie values are saved whatever the status code is, so a failing response can
            // still update the manager.
            storeCookiesV9(ckManager, connection, url);

            int status = connection.getResponseCode();
            if (connSpec.mPrintHeaderLogs) printHeader(connection, false);

            InputStream data;
            // Integer division groups the codes, e.g. 204/100 is 2 so the normal stream is read,
            // while 404/100 is 4 and the error stream is used.
            if (status / 100 == 2)
                data = connection.getInputStream();
            else
                data = connection.getErrorStream();
            // getErrorStream can return null, e.g. when an error response has no body, so an empty
            // stream is substituted and the Response gets a zero-length array instead of null.
            if (data == null) data = new ByteArrayInputStream(new byte[0]);

            Map<String, List<String>> headerList = connection.getHeaderFields();

            in = new BufferedInputStream(data);
            byte[] buffer = dumpStreamToByteArray(in);
            if (connSpec.mPrintBodyLogs) printBodyV9(buffer, false, connSpec.mBodyCharset);
            ret = new Response(buffer, dUrl.getProtocol(), headerList, status);
        } finally {
            // Streams are closed before disconnect, and this runs on the exception path as well,
            // where any IOException still reaches the caller.
            if (in != null)   in.close();
            if (out != null)  out.close();
            if (connection != null) connection.disconnect();
        }

        return ret;
    }

    /**
     * Writes the body of a plain GET to dstPath, replacing any existing file. Non-2xx statuses and
     * write failures throw IOException, so true is the only value ever returned.
     */
    public static boolean downloadUrlResource(
        String srcUrl,
        String dstPath
    )
        throws IOException
    {
        BufferedOutputStream fos = null;
        try {
            Response response = getUrlResource(srcUrl);
            if (response.getHttpStatusCode() / 100 != 2)
                throw new IOException("HTTP status " + response.getHttpStatusCode());
            byte[] buffer = response.getData();

            fos = new BufferedOutputStream(new FileOutputStream(new File(dstPath)));
            fos.write(buffer);
        } finally {
            if (fos != null) fos.close();
        }

        return true;
    }

    /**
     * Copies in 4096-byte chunks until read reports end of stream; neither stream is closed or
     * flushed here, so that stays with the caller.
     */
    public static void dump(InputStream in, OutputStream out)
        throws IOException
    {
        byte[] buf = new byte[4096];
        int cnt;

        for (;;) {
            cnt = in.read(buf, 0, buf.length);
            if (cnt == -1) break;
            out.write(buf, 0, cnt);
        }
    }

    /** @hide */
    public static byte[] dumpStreamToByteArray(InputStream stream)
        throws IOException
    {
        ByteArrayOutputStream writer = new ByteArrayOutputStream(4096);
        try {
            dump(stream, writer);
            return writer.toByteArray();
        } finally {
            writer.close();
        }
    }

    public static Response getFileResource(String path)
        throws IOException
    {
        FileInputStream fis = null;
        byte[] content;
        try {
            fis = new FileInputStream(path);
            content = dumpStreamToByteArray(fis);
            // File responses carry no headers and status 0, so the HTTP 2xx check does not apply
            // to them.
            return new Response(content, "file", null, 0);
        } finally {
            if (fis != null) fis.close();
        }
    }

    public static byte[] getResource(String strUri)
        throws IOException
    {
        return getResource(Uri.parse(strUri));
    }

    public static byte[] getResource(Uri uri)
        throws IOException
    {
        Response response = getResource2(uri);
        if (response != null) {
            return response.getData();
        }

        return null;
    }

    public static Response getResource2(String strUri)
        throws IOException
    {
        return getResource2(Uri.parse(strUri));
    }

    public static Response getResource2(Uri uri)
        throws IOException
    {
        Response ret = null;

        // A null URI fails with the unchecked IllegalArgumentException rather than IOException.
        if (uri == null)
            throw new IllegalArgumentException();

        String scheme = uri.getScheme();

        // A URI without a scheme, such as a bare path /sdcard/a.mp4, is read as a local file.
        // Schemes are compared case-sensitively, so HTTP is rejected as unsupported.
        if (scheme == null || scheme.equals("file"))
            ret = getFileResource(uri.getPath());
        else if (scheme.equals("http") || scheme.equals("https"))
            ret = getUrlResource(uri.toString());
        else
            throw new IOException("unsupported URI scheme: " + scheme);

        return ret;
    }

    private static Response getUrlResource(String url)
        throws IOException
    {
        return getUrlResource(url, null);
    }

    private static Response getUrlResource(String url, ConnectionSpec connSpec)
        throws IOException
    {
        return doHttpTransaction(url, connSpec, null, null);
    }

    @TargetApi(9)
    private static void printBodyV9(
        byte[] data,
        boolean isRequest,
        String charset
    ) {
        new String(data, Charset.forName(charset));
    }

    private static void printHeader(HttpURLConnection connection, boolean isRequest) {
        Map <String, List<String>> map = isRequest
                                       ?  connection.getRequestProperties()
                                       :  connection.getHeaderFields();

        for (String key : map.keySet()) {
            List<String> v_list = map.get(key);
            for (String value : v_list) {
                if (key == null) continue;
                new StringBuilder().append(key).append(": ");
            }
        }
    }

    @TargetApi(9)
    private static void storeCookiesV9(
        CookieManager cm,
        HttpURLConnection connection,
        String url
    ) {
        // Each Set-Cookie header is parsed on its own; a header that HttpCookie.parse rejects is
        // logged and skipped, so the remaining headers are still stored.
        if (cm == null) return ;

        Map<String, List<String>> headerMap = connection.getHeaderFields();
        if (headerMap == null) return ;

        List<String> ckList = headerMap.get("Set-Cookie");
        if (ckList == null) return ;

        for (String cookiesHeader : ckList) {
            List<HttpCookie> cookies;
            try {
                cookies = HttpCookie.parse(cookiesHeader);
            } catch (IllegalArgumentException e) {
                MediaLog.w(TAG, e.toString());
                continue;
            }
            URI uri = URI.create( url );
            cm.getCookieStore().add( uri, cookies.get(0));
        }
    }

    /**
     * All the work runs in the constructor and failures are only logged, so a null from a getter
     * is the only sign of a bad URL or a failed connection.
     */
    public static class Peeker {
        private final static String TAG = "Util.Net.Peeker";

        URL    mUrl          = null;
        String mMimeType     = null;
        byte[] mContentHeader = null;

        public Peeker(String strUrl) {
            peek(strUrl, 0);
        }

        public Peeker(String strUrl, int headerSize) {
            peek(strUrl, headerSize);
        }

        private void peek(String strUrl, int headerSize) {
            try {
                mUrl = new URL(strUrl);
            } catch (MalformedURLException e) {
                MediaLog.w(TAG, e.toString());
                return ;
            }

            HttpURLConnection urlConnection = null;

            try {
                urlConnection = (HttpURLConnection)mUrl.openConnection();
                // Uses fixed 8000 ms timeouts, independent of ConnectionSpec.
                urlConnection.setConnectTimeout(8000);
                urlConnection.setReadTimeout(8000);
                urlConnection.setDoOutput(false);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                mMimeType = urlConnection.getContentType();

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                // With headerSize 0 only the content type is fetched and no body bytes are read.
                if (headerSize > 0) {
                    byte[] buffer = new byte[headerSize];
                    int count = 0;

                    // One read may return fewer bytes than requested, so the loop runs until the
                    // buffer is full or the stream ends, e.g. with headerSize 16 and reads of 10
                    // then 6 bytes, count reaches 16 and the loop stops.
                    for (;;) {
                        int cnt = in.read(buffer, count, buffer.length - count);
                        if (cnt == -1) break;
                        count += cnt;
                        if (count == buffer.length) break;
                    }

                    if (count > 0) {
                        byte[]header;
                        // A short body is trimmed to the bytes actually read, e.g. 5 bytes in a
                        // 16-byte buffer gives a 5-byte array, so the array length always equals
                        // the byte count.
                        if (count != buffer.length) {
                            header = new byte[count];
                            System.arraycopy(buffer, 0, header, 0, header.length);
                        } else {
                            header = buffer;
                        }

                        mContentHeader = header;
                    } else {
                        mContentHeader = null;
                    }
                }
            } catch (IOException e) {
                MediaLog.w(TAG, e.toString());
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }

        public byte[] getContentHeader() {
            return mContentHeader;
        }

        public String getMimeType() {
            return mMimeType;
        }

    } // public static class Peeker {

    /**
     * Every setter returns this so calls can be chained, and doHttpTransaction uses one timeout
     * value for both connect and read.
     */
    public static class ConnectionSpec {
        boolean mPrintHeaderLogs = false;
        boolean mPrintBodyLogs   = false;
        /**
         * When body logs are on this name goes to Charset.forName, so enableBodyLogs must be given
         * a valid charset name.
         */
        String  mBodyCharset     = "";
        /**
         * For HttpURLConnection a value of zero means no timeout, and a negative value makes
         * setConnectTimeout throw IllegalArgumentException.
         */
        int     mTimeOutMs       = 5000;

        public ConnectionSpec enableHeaderLogs(boolean enabled) {
            mPrintHeaderLogs = enabled;
            return this;
        }

        public ConnectionSpec enableBodyLogs(
            boolean enabled,
            String  charset
        ) {
            mPrintBodyLogs = enabled;
            mBodyCharset  = charset;
            return this;
        }

        public ConnectionSpec setConnectionTimeout(int timeoutMs) {
            mTimeOutMs = timeoutMs;
            return this;
        }
    }

    public static class HeaderItem {
        String mName;
        String mValue;

        public HeaderItem(String name, String value) {
            mName = name;
            mValue = value;
        }

    }

    public static class Response {
        private byte[] mData;
        private String mScheme;
        private Map<String, List<String>> mHeaders;
        private int mHttpStatus;

        Response(byte[] data, String scheme, Map<String, List<String>> headers, int httpStatus) {
            mData = data;
            mScheme = scheme;
            mHeaders = headers;
            mHttpStatus = httpStatus;
        }

        public byte[] getData() {
            return mData;
        }

        /**
         * Names match ignoring case, e.g. content-type finds Content-Type. Passing null matches
         * the null key that HttpURLConnection uses for the status line. An unknown name, or a file
         * response with no headers, returns an empty array.
         */
        public String[] getHeader(String name) {
            if (mHeaders != null) {
                List<String> list;
                for (String key : mHeaders.keySet()) {
                    if ((key == null && name == null) ||
                        (key != null && key.equalsIgnoreCase(name))) {
                        list = mHeaders.get(key);
                        return list.toArray(new String[list.size()]);
                    }
                }
            }

            return new String[0];
        }

        public Map<String, List<String>> getHeaders() {
            return mHeaders;
        }

        public int getHttpStatusCode() {
            return mHttpStatus;
        }

        public String getScheme() {
            return mScheme;
        }
    }

}
