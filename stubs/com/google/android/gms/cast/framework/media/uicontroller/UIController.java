// Stand-in for com.google.android.gms.cast.framework.media.uicontroller.UIController
// (play-services-cast-framework): a view binding that UIMediaController keeps up to date with the session.
package com.google.android.gms.cast.framework.media.uicontroller;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public abstract class UIController {
    private RemoteMediaClient remoteMediaClient;

    protected RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public void onMediaStatusUpdated() {
    }

    public void onSessionConnected(CastSession castSession) {
        this.remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
        onMediaStatusUpdated();
    }

    public void onSessionEnded() {
        this.remoteMediaClient = null;
    }
}
