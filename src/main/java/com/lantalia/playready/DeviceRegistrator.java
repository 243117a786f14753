/*
 * Registers this device with a registration server at most once per instance, in a background
 * thread. registerIfNecessary reads the customer id from Configuration. The mHaveTried flag lets
 * only the first call with a non-empty customer id go on. That call then checks for a marker file
 * under the DRM path. When the marker is absent it fills the device id, extra and path fields and
 * starts a RegistrationTask. The task sends a GET request built from those fields and writes the
 * marker only when the request returns without an exception, so later runs skip registration.
 */
package com.lantalia.playready;

import android.content.Context;
import android.os.Build;

import app.util.MessageFormatter;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaLog;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceRegistrator {
	private static final String TAG = "DeviceRegistrator";

	static DeviceRegistrator mInstance;
	String mDeviceId;
	String mCustomerId;
	String mExtra;
	String mDrmPath;
	/**
	 * Set by the first call that passes the customer-id check and never cleared, so within one
	 * instance a failed attempt is not repeated.
	 */
	boolean mHaveTried = false;

	public static DeviceRegistrator getInstance() {
		synchronized(DeviceRegistrator.class) {
			if (mInstance == null) {
				mInstance = new DeviceRegistrator();
			}
			return mInstance;
		}
	}
	private String getRegFileName(String path) {
		return MessageFormatter.concat(path, "/devreg.dat");
	}

	/**
	 * Adds '?' only when the URL does not already end with one, URL-encodes both ids as UTF-8, and
	 * encodes the extra with Utils.Base16 over its default-charset bytes. For example, base 'u',
	 * customer 'a b', device 'd1' and no extra give 'u?customerid=a+b&deviceid=d1'.
	 */
	private static String makeDeviceRegistrationUrl(String url, String customerId, String deviceId, String extra) throws UnsupportedEncodingException {
		StringBuffer buf = new StringBuffer();
		buf.append(url);
		if (!url.endsWith("?")) {
			buf.append("?");
		}
		buf.append("customerid=");
		buf.append(URLEncoder.encode(customerId, "UTF-8"));
		buf.append("&deviceid=");
		buf.append(URLEncoder.encode(deviceId, "UTF-8"));
		if (extra != null && extra.length() > 0) {
			buf.append("&extra=");
			buf.append(Utils.Base16.encode(extra.getBytes()));
		}
		return buf.toString();
	}
	/**
	 * Returns true only when the first 17 chars equal the text writeRegFile stores; a missing
	 * file, a short read (the rest stays '\0') or any exception gives false.
	 */
	private boolean readAndCheckRegFile(String path) {
		File file = new File(getRegFileName(path));
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(file);
			char[] buf = new char[17];
			fileReader.read(buf);
			String str = new String(buf);
			if (str.equals("registration done")) {
				return true;
			}
		} catch(Exception e) {
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch(IOException e) {
					// ignore
				}
			}
		}
		return false;
	}
	/**
	 * A missing or empty configured URL falls back to the built-in one, and the revision is -1
	 * when unset. The response body is discarded, but a non-2xx status or connection failure
	 * propagates as IOException, which stops the marker from being written.
	 */
	private static void registerDevice(String deviceId, String customerId, String extra) throws IOException {
		Configuration config = Configuration.getInstance();
		String url = config.get("drm-drvice-registration-url");
		if (url == null || url.length() == 0) {
			url = "http://registration.example/playready";
		}
		url = makeDeviceRegistrationUrl(url, customerId, deviceId, extra);
		int rev = config.getInt("software.build.revision", -1);
		// Ends in a newline so HttpClient's header parser reads it as a single 'User-Agent' line.
		String header = "User-Agent: " + MessageFormatter.concat(new StringBuilder().append(new StringBuilder().append("PlayReadyClient (").append("platform:Android ").append(Build.VERSION.RELEASE).toString()).append(", model:").append(Build.MODEL).toString() + ", rev:" + rev, ")") + "\n";
		HttpClient.doTransaction(url, new HttpClient.ConnectionSpec(), header, null);
	}
	/**
	 * I/O failures are only printed; with no marker on disk the next readAndCheckRegFile returns
	 * false and registration is attempted again.
	 */
	private void writeRegFile(String path) {
		File file = new File(getRegFileName(path));
		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(file);
			fileWriter.write("registration done");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
	void deleteRegFile(String path) {
		File file = new File(getRegFileName(path));
		if (file.exists()) {
			file.delete();
		}
	}
	/**
	 * Uses the outer fields set in registerIfNecessary; writeRegFile runs only after
	 * registerDevice returns normally.
	 */
	class RegistrationTask extends Thread {
		@Override
		public void run() {
			try {
				registerDevice(mDeviceId, mCustomerId, mExtra);
				writeRegFile(mDrmPath);
			} catch (Exception e) {
				MediaLog.e(TAG, "failed to register the device");
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returning on an empty customer id happens before mHaveTried is set, so a later call made
	 * after the id is configured can still try.
	 */
	public void registerIfNecessary(Context ctx, String drmPath) {
		Configuration config = Configuration.getInstance();
		mCustomerId = config.get("CUSTOMER_ID");
		if (mCustomerId == null || mCustomerId.length() == 0) {
			return;
		}
		// Check-and-set under the instance lock lets concurrent callers start at most one attempt;
		// the fields below are written before Thread.start, which makes them visible to the task.
		synchronized(this) {
			if (mHaveTried) {
				return;
			}
			mHaveTried = true;
		}
		mDrmPath = drmPath;
		boolean success = readAndCheckRegFile(drmPath);
		if (!success) {
			mExtra = config.get("CUSTOMER_EXTRA");
			mDeviceId = Agent.getDeviceId(ctx);
			new RegistrationTask().start();
		}
	}
}
