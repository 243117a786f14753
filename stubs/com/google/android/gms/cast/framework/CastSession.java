// Stand-in for com.google.android.gms.cast.framework.CastSession (play-services-cast-framework): a session
// with the stand-in Cast device and its RemoteMediaClient.
package com.google.android.gms.cast.framework;

import android.content.Context;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final CastDevice castDevice;
    private RemoteMediaClient remoteMediaClient;

    CastSession(Context context, String category, String sessionId, CastDevice castDevice) {
        super(context, category, sessionId);
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    /** Null while the session is not connected. */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    void setRemoteMediaClient(RemoteMediaClient remoteMediaClient) {
        this.remoteMediaClient = remoteMediaClient;
    }
}
