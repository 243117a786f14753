/*
 * Holds a process-wide queue of string maps that is saved across restarts in shared preferences.
 * init builds the single instance and loads the saved JSON array of objects. takeFirst removes the
 * head under the instance lock and then writes the rest back through QueueSaveTask. getInstance
 * returns null until init has run.
 */
package app.tracking;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTrackQueue {

    private Application application;

    /**
     * Each map is one saved JSON object with its values as strings; takeFirst and QueueSaveTask
     * guard it with this object's lock.
     */
    ArrayList<HashMap<String, String>> entries = null;

    private PushTrackQueue(Application application) {
        this.application = application;
        entries = new ArrayList<HashMap<String, String>>();
        // A missing or empty saved value leaves the queue empty.
        String jsonStr = application.getSharedPreferences("_rtoaster.settings.pref", 0).getString("PushTrackQueue", null);
        if (jsonStr != null && !jsonStr.isEmpty()) {
            try {
                JSONArray array = new JSONArray(jsonStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<String, String>();
                    Iterator keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        try {
                            // getString turns a non-string value into text; a key whose value
                            // cannot be read is skipped, and the rest of the object is kept.
                            String value = obj.getString(key);
                            map.put(key, value);
                        } catch (JSONException e) {
                        }
                    }
                    entries.add(map);
                }
            } catch (Exception e) {
                // A failure partway through keeps the maps already added, so a broken element cuts
                // the queue short at that point.
                DebugLog.printException(e);
            }
        }
    }

    public synchronized HashMap<String, String> takeFirst() {
        if (entries == null) {
            DebugLog.info("Not Initialized.");
            return null;
        }

        if (entries.isEmpty()) {
            return null;
        }
        HashMap<String, String> map = entries.remove(0);

        // Calling run directly does the save on this thread before returning; QueueSaveTask then
        // locks the same queue, which works because Java monitors are reentrant.
        new Thread(new QueueSaveTask(this, application)).run();
        return map;
    }

    private static PushTrackQueue instance = null;

    public static PushTrackQueue getInstance() {
        if (instance == null) {
            DebugLog.info("Not Initialized.");
            return null;
        }
        return instance;
    }

    public static void init(Application application) {
        // Each call replaces the instance and reloads the queue from storage.
        instance = new PushTrackQueue(application);
    }
}
