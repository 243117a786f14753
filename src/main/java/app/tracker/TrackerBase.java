/*
 * Base for tracker clients, holding request parameters and recording exceptions into one deque
 * shared by every instance.
 */
package app.tracker;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import app.params.RequestParams;

public abstract class TrackerBase {
	public static final int SUCCESS = 0;
	private static BlockingDeque<Exception> errors = new LinkedBlockingDeque<>();
	protected RequestParams config;

	protected TrackerBase(RequestParams config) {
    this.config = config;
  }

	protected void recordError(Exception error) {
		errors.add(error);
	}
}
