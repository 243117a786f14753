/*
 * Saves a PushTrackQueue's entries as a JSON array string while holding the queue's lock, so the
 * list cannot change while it is copied.
 */
package app.tracking;

import android.content.Context;

import org.json.JSONArray;

import app.request2.SettingsPrefs;

class QueueSaveTask implements Runnable {
    final Context context;
    final PushTrackQueue queue;

    QueueSaveTask(PushTrackQueue queue, Context context) {
        this.queue = queue;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            synchronized (queue) {
                // JSONArray wraps each map as a JSON object, which is the shape the PushTrackQueue
                // constructor reads back.
                JSONArray array = new JSONArray(queue.entries);
                SettingsPrefs.setPushTrackQueue(context, array.toString());
            }
        } catch (Exception e) {
            DebugLog.printException(e);
        }
    }

}
