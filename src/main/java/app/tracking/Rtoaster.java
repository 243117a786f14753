/*
 * Static front end for tracking and recommendation calls. initialize must run first: it stores the
 * application, builds the account, creates or reuses the TrackerManager and SessionStore, sets up
 * DebugLog and PushTrackQueue, and only then marks the class initialized. trackLocation and
 * recommendLocation first require that flag, failing with SdkException code 1. They then log if
 * logging is on, and fail with InvalidTimeoutException code 24 when the stored authorization
 * status is 1. Otherwise they hand off to TrackerManager with a null referrer. recordError keeps a
 * short history of recent exceptions.
 */
package app.tracking;

import android.app.Application;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.elviro.rtoaster.api.model.RtoasterProxyAccount;

import app.request2.SettingsPrefs;
import app.tracker.InvalidTimeoutException;
import app.tracker.SdkException;
import app.tracker.SessionStore;
import app.tracker.TrackerManager;

public class Rtoaster {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Set only as the last step of initialize, so an exception thrown earlier in it leaves later
     * calls refused.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Newest first, at most 20 entries, guarded by the class lock through recordError; ArrayDeque
     * rejects null, so recordError(null) throws NullPointerException.
     */
    private static final ArrayDeque<Exception> recentErrors = new ArrayDeque<Exception>();

    /**
     * Gates the debug lines in trackLocation and recommendLocation.
     */
    private static final AtomicBoolean logEnabled = new AtomicBoolean(false);
    private static Application application = null;
    private static RtoasterProxyAccount account = null;
    private static TrackerManager service = null;
    private static SessionStore eventHelper = null;

    public interface RecommendListener {

        void onSuccess(List<HashMap<String, String>> products);

        void onError(InvalidTimeoutException exception);
    }

    public interface ErrorListener {
        void onError(InvalidTimeoutException exception);
    }

    public static void trackLocation(String location, HashMap<String, String> appKeys) throws SdkException, InvalidTimeoutException {
        if (!initialized.get()) {
            throw new SdkException("Rtoaster instance is not initialized", 1);
        }
        if (isLogEnabled()) {
            // The referrer always prints as null, matching the null passed to track.
            DebugLog.debug(String.format("request track location: %s referrer: %s, appKeys: %s", location, null, appKeys != null ? appKeys.toString() : ""));
        }
        // Checked after logging, so a refused call still leaves a debug line when logging is on.
        if (SettingsPrefs.getAuthorizationStatus(application) == 1) {
            throw new InvalidTimeoutException("Authorization status is denied.", 24);
        }
        service.track(location, null, appKeys, null);
    }

    public static void recommendLocation(String location, List<String> limitProductIds, HashMap<String, String> appKeys, HashMap<String, String> recommendAppKeys, RecommendListener listener) throws SdkException, InvalidTimeoutException {
        if (!initialized.get()) {
            throw new SdkException("Rtoaster instance is not initialized", 1);
        }
        if (isLogEnabled()) {
            DebugLog.debug(String.format("request recommend location: %s referrer: %s, appKeys: %s recommendAppKeys: %s", location, null, appKeys != null ? appKeys.toString() : "", recommendAppKeys != null ? recommendAppKeys.toString() : ""));
        }
        if (SettingsPrefs.getAuthorizationStatus(application) == 1) {
            throw new InvalidTimeoutException("Authorization status is denied.", 24);
        }
        service.recommend(location, null, limitProductIds, appKeys, recommendAppKeys, listener, false);
    }

    public static boolean isLogEnabled() {
        return logEnabled.get();
    }

    /**
     * Read into a local once, so a concurrent initialize cannot swap the account between the null
     * check and the call.
     */
    public static String getMemberId() {
        RtoasterProxyAccount account = Rtoaster.account;
        if (account == null) {
            return null;
        } else {
            return account.getMemberId();
        }
    }

    public synchronized static void recordError(Exception e) {
        recentErrors.offerFirst(e);
        // With 20 stored, a 21st error is added at the front and the oldest is dropped from the
        // back.
        while (recentErrors.size() > 20) {
            recentErrors.pollLast();
        }
    }

    public synchronized static void initialize(final Application application, String appKey, String appSecret, String authPassword, int flag, int ageFlag) throws InvalidTimeoutException {
        Rtoaster.application = application;
        Rtoaster.account = new RtoasterProxyAccount(application, appKey, appSecret, authPassword);
        // A second initialize keeps the existing TrackerManager and only gives it the new account,
        // so its flag argument then has no effect.
        if (service == null) {
            service = new TrackerManager(application, Rtoaster.account, flag);
        } else {
            service.setAccount(Rtoaster.account);
        }
        // Created once, so it keeps the application passed on the first initialize.
        if (eventHelper == null) {
            eventHelper = new SessionStore(application, service);
        }
        // Status 0 means none stored yet; an age flag of 2 stores status 2, anything else 1.
        if (SettingsPrefs.getAuthorizationStatus(application) == 0) {
            int initStatus = 1;
            if (ageFlag == 2) {
                initStatus = 2;
            }
            // Written only when no status is stored, so a later call with a different ageFlag does
            // not change it; ageFlag 2 on the first run stores 2, which lets trackLocation
            // proceed.
            SettingsPrefs.setAuthorizationStatus(application, initStatus);
        }

        // Done before the flag is set, so logging and the queue are ready once calls are allowed.
        DebugLog.setContext(application);
        PushTrackQueue.init(application);
        initialized.set(true);
    }
}
