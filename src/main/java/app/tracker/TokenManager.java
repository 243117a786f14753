/*
 * Keeps the device's messaging token in two states, pending and registered, and persists both in
 * shared preferences along with the registration time. startFetch gets a token from Firebase on a
 * background thread, stores it as pending through updateToken and notifies a weakly held listener.
 * Callers read getPendingToken to attach the token to a request, and confirmToken promotes it to
 * registered. After 24 hours of server time, a registered token becomes pending again.
 */
package app.tracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.lang.ref.WeakReference;

import app.request2.SettingsPrefs;
import app.tracking.DebugLog;

final class TokenManager {
  public interface TokenListener {
    void onTokenChanged(final TokenManager manager, String token, boolean isChanged);

    void onTokenError(final TokenManager manager, Exception e);
  }

  private int appMode;
  /**
   * Weak reference, so the listener can be garbage-collected; the callbacks are then skipped
   * without notice.
   */
  private WeakReference<TokenManager.TokenListener> listener;
  private Context context;
  private String unregisteredToken = null;
  private String registeredToken = null;
  /**
   * Server-clock milliseconds of the last confirmation, or -1 when none was stored.
   */
  private long registeredTime = -1;
  private ServerClock clock;

	public TokenManager(Context context, int appMode, TokenManager.TokenListener listener) {
    this.clock = ServerClock.getInstance();
    this.listener = new WeakReference<>(listener);
    this.context = context;
    this.appMode = appMode;
    this.unregisteredToken = context.getSharedPreferences("_rtoaster.settings.pref", Context.MODE_PRIVATE).getString("unregisteredDeviceToken", null);
    this.registeredToken = context.getSharedPreferences("_rtoaster.settings.pref", Context.MODE_PRIVATE).getString("registeredDeviceToken", null);
    this.registeredTime = Long.valueOf(context.getSharedPreferences("_rtoaster.settings.pref", Context.MODE_PRIVATE).getLong("deviceRegisteredTime", -1));
  }

	static String fetchToken(TokenManager manager) throws IOException {
    Context context = manager.context;
    String firebaseAppName;
    // appMode 2 uses the default Firebase app; any other mode looks up or creates a separately
    // named app.
    if (manager.appMode == 2) {
      firebaseAppName = FirebaseApp.DEFAULT_APP_NAME;
    } else {
      firebaseAppName = "rtoaster_firebase_app";
    }
    FirebaseApp app = null;
    for (FirebaseApp item : FirebaseApp.getApps(context)) {
      if (item.getName().equals(firebaseAppName)) {
        app = item;
        break;
      }
    }
    // When no app of that name exists, one is initialized with fixed options. An
    // IllegalStateException there is only logged, and getInstance then looks the app up by name.
    if (app == null) {
      FirebaseOptions option = new FirebaseOptions.Builder()
                                   .setProjectId("YOUR_FIREBASE_SENDER_ID")
                                   .setGcmSenderId("YOUR_FIREBASE_SENDER_ID")
                                   .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                                   .setApiKey("YOUR_FIREBASE_API_KEY")
                                   .build();
      try {
        FirebaseApp.initializeApp(context, option, firebaseAppName);
      } catch (IllegalStateException e) {
        DebugLog.debug("IllegalStateException: Default FirebaseApp is not initialized in this process");
      }

      app = FirebaseApp.getInstance(firebaseAppName);
    }
    // Blocking network call, which is why startFetch runs this on its own thread.
    String token = FirebaseInstanceId.getInstance(app).getToken("YOUR_FIREBASE_SENDER_ID", "FCM");
    return token;
  }

  /**
   * commit writes synchronously, so the caller blocks until the time is stored.
   */
  private void persistState() {
    SettingsPrefs.setUnregisteredDeviceToken(this.context, unregisteredToken);
    SettingsPrefs.setRegisteredDeviceToken(this.context, registeredToken);
    SharedPreferences settings = this.context.getSharedPreferences("_rtoaster.settings.pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("deviceRegisteredTime", this.registeredTime);
    editor.commit();
  }

	// Returns the token that still has to be sent to the server, if any
	String getPendingToken() {
    if (this.unregisteredToken != null) {
      return this.unregisteredToken;
    }
    // Server time from the shared clock, or -1 before any response has set it; in that case the
    // refresh below is skipped.
    long elapsed = clock.getElapsed();

    /* Once 24 hours have passed since the token was registered,
     * the registered token is sent again.
     */
    if (elapsed > 0) {
      // Example: registered at 1,000 and now 86,401,001 gives 86,401,000 < 86,401,001, so the
      // registered token becomes pending again and is persisted.
      if (this.registeredTime + 86400000 < elapsed) {
        if (this.registeredToken != null && this.unregisteredToken == null) {
          this.unregisteredToken = this.registeredToken;
          this.persistState();
        }
        if (this.unregisteredToken != null) {
          return this.unregisteredToken;
        }
      }
    }
		return null;
	}

  public void startFetch() {
    new Thread(
        new Runnable() {
          public void run() {
            final TokenManager manager = TokenManager.this;
            try {
              String token = TokenManager.fetchToken(manager);
              updateToken(token);
              // Computed after updateToken, which never changes registeredToken, so this still
              // reflects whether the fetched token differs from the confirmed one. The callbacks
              // below run on this worker thread.
              boolean isChanged = (token != null && !token.equals(registeredToken));
              TokenListener l = listener.get();
              if (l != null) {
                l.onTokenChanged(manager, token, isChanged);
              }
            } catch (IOException e) {
              DebugLog.printException(e);
              TokenListener l = listener.get();
              if (l != null) {
                l.onTokenError(manager, e);
              }
            }
          }
        })
        .start();
  }

	void confirmToken(String token, long serverTime) {
    // Only a token matching the pending one is promoted; a confirmation for any other token leaves
    // the state unchanged.
    if (this.unregisteredToken == null || token == null) {
      return;
    }
    if (this.unregisteredToken.equals(token)) {
      this.unregisteredToken = null;
      this.registeredToken = token;
      // A non-positive server time keeps the previous registration time.
      if (serverTime > 0) {
        this.registeredTime = serverTime;
      }
      this.persistState();
    }
  }

	void updateToken(final String token) {
    // A duplicate of either stored token is ignored, so fetching the same token again does not
    // reset a confirmed registration. Anything else, including null, replaces the pending token.
    if (this.unregisteredToken != null && this.unregisteredToken.equals(token)) {
      return;
    }
    if (this.registeredToken != null && this.registeredToken.equals(token)) {
      return;
    }
    this.unregisteredToken = token;
    this.persistState();
  }

	void setServerTime(long unixTime) {
    this.clock.setOffset(unixTime);
  }
}
