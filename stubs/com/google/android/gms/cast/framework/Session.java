// Stand-in for com.google.android.gms.cast.framework.Session (play-services-cast-framework): a session with
// a receiver and its connection state.
package com.google.android.gms.cast.framework;

import android.content.Context;

public abstract class Session {
    static final int STATE_CONNECTING = 1;
    static final int STATE_CONNECTED = 2;
    static final int STATE_DISCONNECTING = 3;
    static final int STATE_DISCONNECTED = 4;

    private final Context context;
    private final String category;
    private final String sessionId;
    private int state = STATE_DISCONNECTED;

    protected Session(Context context, String category, String sessionId) {
        this.context = context;
        this.category = category;
        this.sessionId = sessionId;
    }

    public final String getCategory() {
        return category;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public final boolean isConnecting() {
        return state == STATE_CONNECTING;
    }

    public final boolean isDisconnecting() {
        return state == STATE_DISCONNECTING;
    }

    public final boolean isDisconnected() {
        return state == STATE_DISCONNECTED;
    }

    protected final Context getContext() {
        return context;
    }

    final void setState(int state) {
        this.state = state;
    }
}
