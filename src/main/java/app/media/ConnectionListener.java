/*
 * Callback pair through which NetworkMonitor tells registered objects that the network came up or
 * dropped.
 */
package app.media;

import java.util.EventListener;

public interface ConnectionListener extends EventListener {
    void onConnected();

    void onDisconnected();
}
