// Stand-in for com.google.android.gms.cast.framework.SessionManager (play-services-cast-framework): holds the
// current session and tells listeners of its lifecycle. No device is discovered: a session starts only
// when startSession is given a device (the stand-in device of CastContext), as a user's pick of a route
// in the Cast dialog would.
package com.google.android.gms.cast.framework;

import android.content.Context;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private static final class Registration {
        final SessionManagerListener<Session> listener;
        final Class<?> sessionClass;

        Registration(SessionManagerListener<Session> listener, Class<?> sessionClass) {
            this.listener = listener;
            this.sessionClass = sessionClass;
        }
    }

    private final Context context;
    private final String category;
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private Session currentSession;

    SessionManager(Context context, String category) {
        this.context = context;
        this.category = category;
    }

    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (listener == null) {
            throw new IllegalArgumentException("SessionManagerListener can't be null");
        }
        if (sessionClass == null) {
            throw new IllegalArgumentException("sessionClass can't be null");
        }
        for (Registration registration : registrations) {
            if (registration.listener == listener && registration.sessionClass == sessionClass) {
                return;
            }
        }
        registrations.add(new Registration((SessionManagerListener<Session>) listener, sessionClass));
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        for (Registration registration : registrations) {
            if (registration.listener == listener && registration.sessionClass == sessionClass) {
                registrations.remove(registration);
            }
        }
    }

    public Session getCurrentSession() {
        return currentSession;
    }

    public CastSession getCurrentCastSession() {
        return currentSession instanceof CastSession ? (CastSession) currentSession : null;
    }

    /**
     * Stand-in for the user's pick of a device in the Cast dialog: ends any current session, then
     * connects a new CastSession to the device and gives it a RemoteMediaClient.
     */
    public CastSession startSession(CastDevice device) {
        if (device == null) {
            throw new IllegalArgumentException("device can't be null");
        }
        if (currentSession != null) {
            endCurrentSession(true);
        }
        String sessionId = UUID.randomUUID().toString();
        CastSession session = new CastSession(context, category, sessionId, device);
        currentSession = session;
        session.setState(Session.STATE_CONNECTING);
        for (Registration registration : registrations) {
            if (registration.sessionClass.isInstance(session)) {
                registration.listener.onSessionStarting(session);
            }
        }
        session.setRemoteMediaClient(new RemoteMediaClient());
        session.setState(Session.STATE_CONNECTED);
        for (Registration registration : registrations) {
            if (registration.sessionClass.isInstance(session)) {
                registration.listener.onSessionStarted(session, sessionId);
            }
        }
        return session;
    }

    /** Ends the current session; with stopCasting the receiver also stops the loaded media. */
    public void endCurrentSession(boolean stopCasting) {
        // In the stub, every listener callback runs before this method returns. With the real
        // SessionManager the session ends asynchronously, so onSessionEnding and onSessionEnded
        // arrive later.
        Session session = currentSession;
        if (session == null) {
            return;
        }
        session.setState(Session.STATE_DISCONNECTING);
        for (Registration registration : registrations) {
            if (registration.sessionClass.isInstance(session)) {
                registration.listener.onSessionEnding(session);
            }
        }
        if (session instanceof CastSession) {
            RemoteMediaClient client = ((CastSession) session).getRemoteMediaClient();
            if (client != null && stopCasting) {
                client.stop();
            }
            ((CastSession) session).setRemoteMediaClient(null);
        }
        session.setState(Session.STATE_DISCONNECTED);
        currentSession = null;
        for (Registration registration : registrations) {
            if (registration.sessionClass.isInstance(session)) {
                registration.listener.onSessionEnded(session, 0);
            }
        }
    }
}
