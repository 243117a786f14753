/*
 * Checked exception signalling a rejected timeout, built from a message and a numeric code.
 */
package app.tracker;

public class InvalidTimeoutException extends Exception{

	public InvalidTimeoutException(String msg, int code) {
		super(msg);
	}
}
