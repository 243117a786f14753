/*
 * Single-method listener notified through onFinished; it extends EventListener as a marker.
 */
package app.playback2;

import java.util.EventListener;

public interface PlaybackEndListener extends EventListener {
    void onFinished();
}
