/*
 * Receives a notification message through two callbacks, one on arrival and one when it is opened.
 */
package app.notification;

import com.salesforce.marketingcloud.notifications.NotificationMessage;

public interface NotificationListener {
  void onMessageReceived(NotificationMessage message);

  void onMessageOpened(NotificationMessage message);
}
