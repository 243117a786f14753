// Stand-in for com.google.android.gms.cast.framework.CastContext (play-services-cast-framework): the shared
// Cast entry point. It reads the OptionsProvider named in the manifest meta-data, like the real SDK, and
// offers one stand-in device (getStandInDevice) instead of discovering real receivers.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastDevice;

public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private static CastContext sharedInstance;

    private final Context context;
    private final CastOptions castOptions;
    private final SessionManager sessionManager;
    private final CastDevice standInDevice;

    private CastContext(Context context, CastOptions castOptions) {
        this.context = context;
        this.castOptions = castOptions;
        this.sessionManager = new SessionManager(context, categoryForCast(castOptions.getReceiverApplicationId()));
        this.standInDevice = new CastDevice("stand-in-device", "Stand-in Cast device", "Stand-in receiver");
    }

    /** The instance made by an earlier getSharedInstance(Context), or null. */
    public static CastContext getSharedInstance() {
        return sharedInstance;
    }

    /**
     * Any thread may call this in the stub. The real method throws IllegalStateException unless it
     * is called on the main thread.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            OptionsProvider provider = loadOptionsProvider(appContext);
            // Only getCastOptions is read from the provider here. The real CastContext also calls
            // getAdditionalSessionProviders, and the categories of those providers join the merged
            // route selector.
            sharedInstance = new CastContext(appContext, provider.getCastOptions(appContext));
        }
        return sharedInstance;
    }

    private static OptionsProvider loadOptionsProvider(Context context) {
        String className = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                className = metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
        if (className == null) {
            throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider must be provided as a metadata in the AndroidManifest.xml with key " + OPTIONS_PROVIDER_CLASS_NAME_KEY + ".");
        }
        try {
            return (OptionsProvider) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    private static String categoryForCast(String applicationId) {
        return applicationId == null || applicationId.isEmpty() ? CATEGORY_CAST : CATEGORY_CAST + "/" + applicationId;
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** The route selector for Cast devices of the receiver application id. */
    public MediaRouteSelector getMergedSelector() {
        return new MediaRouteSelector.Builder().addControlCategory(categoryForCast(castOptions.getReceiverApplicationId())).build();
    }

    /** Stand-in only: the one device a test can pass to SessionManager.startSession. */
    public CastDevice getStandInDevice() {
        return standInDevice;
    }
}
