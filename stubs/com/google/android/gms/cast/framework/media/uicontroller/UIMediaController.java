// Stand-in for com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
// (play-services-cast-framework): follows the current CastSession and passes its media status updates to
// the bound UIControllers.
package com.google.android.gms.cast.framework.media.uicontroller;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIMediaController implements SessionManagerListener<CastSession> {
    private final SessionManager sessionManager;
    private final Map<View, List<UIController>> controllers = new HashMap<>();
    private final RemoteMediaClient.Callback statusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            for (List<UIController> list : controllers.values()) {
                for (UIController controller : list) {
                    controller.onMediaStatusUpdated();
                }
            }
        }
    };
    private RemoteMediaClient remoteMediaClient;

    public UIMediaController(Activity activity) {
        this.sessionManager = CastContext.getSharedInstance(activity).getSessionManager();
        sessionManager.addSessionManagerListener(this, CastSession.class);
        CastSession session = sessionManager.getCurrentCastSession();
        if (session != null && session.isConnected()) {
            attach(session);
        }
    }

    public void bindViewToUIController(View view, UIController controller) {
        List<UIController> list = controllers.get(view);
        if (list == null) {
            list = new ArrayList<>();
            controllers.put(view, list);
        }
        list.add(controller);
        if (remoteMediaClient != null) {
            controller.onSessionConnected(sessionManager.getCurrentCastSession());
        }
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public boolean isActive() {
        return remoteMediaClient != null;
    }

    public void dispose() {
        detach();
        controllers.clear();
        sessionManager.removeSessionManagerListener(this, CastSession.class);
    }

    private void attach(CastSession session) {
        remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.registerCallback(statusCallback);
        for (List<UIController> list : controllers.values()) {
            for (UIController controller : list) {
                controller.onSessionConnected(session);
            }
        }
    }

    private void detach() {
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.unregisterCallback(statusCallback);
        remoteMediaClient = null;
        for (List<UIController> list : controllers.values()) {
            for (UIController controller : list) {
                controller.onSessionEnded();
            }
        }
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        attach(session);
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        detach();
    }

    @Override
    public void onSessionEnding(CastSession session) {
        detach();
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        detach();
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        attach(session);
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
        detach();
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
        detach();
    }
}
