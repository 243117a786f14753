/*
 * Receives the start, progress, completion and cancel events forwarded by HttpPostTask.
 */
package app.tracker;

public interface TaskListener {
	void onStart();

	void onComplete(TrackResult result);

	void onProgress(Integer... values);

	void cancel();
}
