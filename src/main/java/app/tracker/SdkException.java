/*
 * Checked exception built from a message and a numeric code.
 */
package app.tracker;

public class SdkException extends Exception{

	public SdkException(String msg, int code) {
		super(msg);
	}
}
