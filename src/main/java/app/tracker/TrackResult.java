/*
 * Read-only outcome of one HTTP post: status, response code, body, error, and the server time
 * parsed from the response's Date header.
 */
package app.tracker;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.tracking.DebugLog;

public final class TrackResult {
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	private Exception error;
	private int status;
	private int responseCode;
	private String body;
	private long serverTime;

	public TrackResult(int status, int responseCode, String body, String headerDate, Exception e) {
		this.status = status;
		this.responseCode = responseCode;
		this.body = body;
		this.error = e;
		try {
			// SimpleDateFormat is not thread-safe, so the shared instance is locked while parsing;
			// a missing or unparsable header leaves serverTime at -1.
			synchronized (DATE_FORMAT) {
				this.serverTime = DATE_FORMAT.parse(headerDate).getTime();
			}
		} catch (Exception ex) {
			DebugLog.printException(ex);
			this.serverTime = -1;
		}
	}

	public int getStatus() {
		return this.status;
	}

	public Exception getError() {
		return this.error;
	}

	public int getResponseCode() {
		return this.responseCode;
	}

	public long getServerTime() {
		return this.serverTime;
	}

	public String getBody() {
		return this.body;
	}

}
