/*
 * Single-method contract for sending a tagged message with small and large logo paths.
 */
package app.notification;

public interface Sender {
  void send(String tag, String message, String smallLogoPath, String largeLogoPath);
}
