package notification.media;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.core.app.e_2;
import androidx.core.app.j_2;

public class MediaNotificationStyle extends j_2 {
    /**
     * Null means no compact-view actions. The varargs setter keeps the caller's array as is, so
     * later edits to it show here.
     */
    int[] actionsInCompactView = null;
    MediaSessionCompat.Token token;

    @Override
    public void b(e_2 builder) {
        Notification.Builder builderImpl = builder.a();
        Notification.MediaStyle style = new Notification.MediaStyle();

        //set only when actions are given
        if (actionsInCompactView != null) {
            style.setShowActionsInCompactView(actionsInCompactView);
        }

        //set only when a token is given
        if (token != null) {
            // The compat token is cast to the framework token, and the cast fails if getToken
            // returns another type.
            style.setMediaSession((MediaSession.Token) token.getToken());
        }

        // The style is set even when neither field is given.
        builderImpl.setStyle(style);
    }

    @Override
    public RemoteViews d(e_2 builder) {
        return null;
    }

    @Override
    public RemoteViews e(e_2 builder){
        return null;
    }


    /**
     * Set the token.
     *
     * @param token The {@link MediaSessionCompat.Token}.
     */
    public MediaNotificationStyle setMediaSessionToken(MediaSessionCompat.Token token) {
        this.token = token;
        return this;
    }

    /**
     * Sets which actions to show in compact view.
     */
    public MediaNotificationStyle setShowActionsInCompactView(int... actions) {
        this.actionsInCompactView = actions;
        return this;
    }
}
