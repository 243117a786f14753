/*
 * Takes the application and a TrackerManager at construction and keeps neither.
 */
package app.tracker;

import android.app.Application;

import java.util.concurrent.ConcurrentHashMap;

public class SessionStore {

	public SessionStore(Application app, TrackerManager manager) {
		new ConcurrentHashMap<>();

	}

}
