// Stand-in for com.salesforce.marketingcloud.MarketingCloudSdk (Salesforce Marketing Cloud SDK): no server
// is reached. init keeps the config and finishes on the main looper; then requestSdk listeners get the
// instance, whose push, in-app message and registration managers keep their state on the device.
package com.salesforce.marketingcloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.salesforce.marketingcloud.messages.iam.InAppMessageManager;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub exposes only the config and the in-app message, push and registration managers. The
 * SDK's class also gives inbox, analytics, notification and region message managers.
 */
public final class MarketingCloudSdk {
    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<WhenReadyListener> waiting = new ArrayList<>();
    private static MarketingCloudSdk instance;
    private static boolean initializing;

    private final MarketingCloudConfig config;
    private final InAppMessageManager inAppMessageManager;
    private final PushMessageManager pushMessageManager;
    private final RegistrationManager registrationManager;

    private MarketingCloudSdk(Context context, MarketingCloudConfig config) {
        this.config = config;
        this.inAppMessageManager = new InAppMessageManager();
        this.pushMessageManager = new PushMessageManager(context);
        this.registrationManager = new RegistrationManager(context);
    }

    public static synchronized void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        if (instance != null || initializing) {
            if (listener != null && instance != null) {
                final InitializationStatus done = new InitializationStatus(InitializationStatus.Status.SUCCESS, null);
                MAIN.post(() -> listener.complete(done));
            }
            return;
        }
        initializing = true;
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MAIN.post(() -> {
            InitializationStatus status;
            List<WhenReadyListener> ready;
            synchronized (MarketingCloudSdk.class) {
                initializing = false;
                try {
                    instance = new MarketingCloudSdk(appContext, config);
                    status = new InitializationStatus(InitializationStatus.Status.SUCCESS, null);
                } catch (RuntimeException e) {
                    status = new InitializationStatus(InitializationStatus.Status.FAILED, e);
                }
                ready = new ArrayList<>(waiting);
                waiting.clear();
            }
            if (listener != null) {
                listener.complete(status);
            }
            if (instance != null) {
                for (WhenReadyListener waiter : ready) {
                    waiter.ready(instance);
                }
            }
        });
    }

    /** Gives the instance to the listener on the main looper once init has finished. */
    public static synchronized void requestSdk(WhenReadyListener listener) {
        if (instance != null) {
            final MarketingCloudSdk sdk = instance;
            MAIN.post(() -> listener.ready(sdk));
        } else {
            waiting.add(listener);
        }
    }

    /** The instance, or null before init has finished. */
    public static synchronized MarketingCloudSdk getInstance() {
        return instance;
    }

    public static synchronized boolean isReady() {
        return instance != null;
    }

    public static synchronized boolean isInitializing() {
        return initializing;
    }

    public MarketingCloudConfig getMarketingCloudConfig() {
        return config;
    }

    public InAppMessageManager getInAppMessageManager() {
        return inAppMessageManager;
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }
}
