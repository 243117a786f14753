/*
 * Notification style that maps compat builder settings onto the platform MediaStyle. Callers chain
 * the two setters to store compact-view action indices and a session token. When the compat
 * builder calls apply, only the values that were set are copied onto a new MediaStyle, which is
 * then installed on the underlying framework builder. Both content-view methods return null, so
 * the style supplies no custom RemoteViews.
 */
package notification.media;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public class MediaNotificationStyle extends NotificationCompat.Style {
    /**
     * Null means "not set". An empty array from a no-argument call is non-null and is still
     * applied.
     */
    int[] actionsInCompactView = null;
    MediaSessionCompat.Token token;

    @Override
    public void apply(NotificationBuilderWithBuilderAccessor builder) {
        Notification.Builder builderImpl = builder.getBuilder();
        Notification.MediaStyle style = new Notification.MediaStyle();

        //set only when actions are given
        if (actionsInCompactView != null) {
            style.setShowActionsInCompactView(actionsInCompactView);
        }

        //set only when a token is given
        if (token != null) {
            // getToken returns the framework token as an Object, which is why it is cast to
            // MediaSession.Token.
            style.setMediaSession((MediaSession.Token) token.getToken());
        }

        builderImpl.setStyle(style);
    }

    @Override
    public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }

    @Override
    public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder){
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
        // Stores the varargs array itself. Actions are indices into the notification's actions.
        this.actionsInCompactView = actions;
        return this;
    }
}
