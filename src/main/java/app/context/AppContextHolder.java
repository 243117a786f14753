package app.context;

import android.content.Context;

/** Holds the application context, set once by TvPlayerApp.onCreate. */
public final class AppContextHolder {
    public static Context context;

    private AppContextHolder() {
    }
}
