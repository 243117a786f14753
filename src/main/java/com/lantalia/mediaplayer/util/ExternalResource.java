/*
 * Reads a whole resource into a byte array, from an InputStream, a local file path or an
 * http/https URL. The String and URL overloads all end in getTinyObject(String, ConnectionSpec),
 * which lower-cases the string to choose between an HTTP GET and a file read. Every source is
 * drained by readInternal. Failures are reported differently: file and stream reads return null on
 * IOException, while the HTTP path throws. ConnectionSpec carries one timeout that is applied to
 * both connecting and reading.
 */
package com.lantalia.mediaplayer.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class ExternalResource {
    public static final String TAG = "ExternalResource";

    /**
     * Any IOException, including a missing file, yields null rather than an exception; the stream
     * is closed in finally, and a failed close is only printed.
     */
    private static byte[] getFileResource(String path) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            return readInternal(inputStream);
        } catch (IOException e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The caller's stream is not closed here, and a read failure discards any partial data and
     * returns null.
     */
    private static byte[] getFromInputStream(InputStream inputStream) {
        byte[] resource = null;
        try {
            resource = readInternal(inputStream);
        } catch (IOException e) {
        }

        return resource;
    }

    public static byte[] getTinyObject(InputStream inputStream) {
        byte[] data = getFromInputStream(inputStream);

        return data;
    }

    public static byte[] getTinyObject(String uriOrPathStr) throws IOException {
        return getTinyObject(uriOrPathStr, null);
    }

    public static byte[] getTinyObject(String uriOrPathStr, ConnectionSpec spec) throws IOException {
        byte[] resource = null;

        if (spec == null) {
            spec = new ConnectionSpec();
        }

        if (uriOrPathStr.toLowerCase().startsWith("http://") || uriOrPathStr.toLowerCase().startsWith("https://")) {
            resource = getURLResource(uriOrPathStr, spec);
        } else {
            resource = getFileResource(uriOrPathStr);
        }

        return resource;
    }

    public static byte[] getTinyObject(URL url) throws IOException {
        return getTinyObject(url, null);
    }

    public static byte[] getTinyObject(URL url, ConnectionSpec spec) throws IOException {
        return getTinyObject(url.toString(), spec);
    }

    /**
     * Any status outside 200-299 throws: 204/100 is 2 and is accepted, while 404/100 is 4 and
     * throws with the URL and code. The connection is disconnected in finally on both paths.
     */
    private static byte[] getURLResource(String urlStr, ConnectionSpec spec) throws IOException {
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(urlStr).openConnection();

            if (spec == null) {
                spec = new ConnectionSpec();
            }

            connection.setConnectTimeout(spec.mTimeOutMs);
            connection.setReadTimeout(spec.mTimeOutMs);
            connection.setDoOutput(false);
            connection.setRequestMethod("GET");
            connection.connect();

            int respCode = connection.getResponseCode();

            if (respCode / 100 != 2) {
                throw new IOException("HTTP URL:" + urlStr + ", resp:" + respCode);
            }

            return readInternal(connection.getInputStream());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies 4096-byte chunks into a growing buffer until read returns -1, then returns an array
     * of exactly the bytes read; an empty stream gives a zero-length array.
     */
    private static byte[] readInternal(InputStream inputStream) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        byte[] buffer = new byte[4096];
        ByteArrayBuffer output = new ByteArrayBuffer(4096);
        int readCount = -1;

        while ((readCount = bis.read(buffer, 0, buffer.length)) != -1) {
            output.append(buffer, 0, readCount);
        }

        return output.toByteArray();
    }

    public static class ConnectionSpec {
        /**
         * Used for both connect and read timeouts in milliseconds; HttpURLConnection treats 0 as
         * no timeout and rejects negative values.
         */
        int mTimeOutMs = 5000;

        public void setConnectionTimeout(int timeOutMs) {
            mTimeOutMs = timeOutMs;
        }
    }
}
