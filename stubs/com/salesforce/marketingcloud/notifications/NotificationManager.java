// Stand-in for com.salesforce.marketingcloud.notifications.NotificationManager (Salesforce Marketing Cloud
// SDK): here only its provider interfaces, through which the app chooses a notification's tap intent and
// channel.
package com.salesforce.marketingcloud.notifications;

import android.app.PendingIntent;
import android.content.Context;

public final class NotificationManager {
    private NotificationManager() {
    }

    public interface NotificationLaunchIntentProvider {
        PendingIntent getNotificationPendingIntent(Context context, NotificationMessage notificationMessage);
    }

    public interface NotificationChannelIdProvider {
        String getNotificationChannelId(Context context, NotificationMessage notificationMessage);
    }
}
