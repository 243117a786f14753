/*
 * Process-wide singleton that estimates the current server time. setOffset records a server
 * timestamp together with the device's elapsed-realtime reading, and getElapsed adds the time
 * elapsed since then. Example: offset 1000 set at 50 and read at 80 gives 1030.
 */
package app.tracker;

import android.os.SystemClock;

public class ServerClock {
	private static ServerClock INSTANCE = new ServerClock();
	private long offsetMillis = -1;
	private long baseElapsed = -1;

	public long getElapsed() {
		if (this.offsetMillis < 0) {
			return -1;
		}
		return (SystemClock.elapsedRealtime() + this.offsetMillis - this.baseElapsed);
	}

	public void setOffset(long offset) {
		this.offsetMillis = offset;
		this.baseElapsed = SystemClock.elapsedRealtime();
	}

	private ServerClock() {

	}

	public static ServerClock getInstance() {
		return INSTANCE;
	}
}
