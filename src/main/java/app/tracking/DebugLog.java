/*
 * Gates debug output on the app's debuggable flag. setContext stores the application context;
 * until that happens isDebuggable returns false, so printException prints nothing.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DebugLog {

    /**
     * Null until setContext runs, which Rtoaster.initialize does.
     */
    private static Context appContext = null;

    static boolean isDebuggable() {
        // True only when the FLAG_DEBUGGABLE bit is set in the app's ApplicationInfo flags.
        return appContext != null
                && ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static void debug(String paramString) {
        log(Log.DEBUG, paramString);
    }

    public static void printException(Exception paramException) {
        if (isDebuggable()) {
            paramException.printStackTrace();
        }
    }

    public static void info(String paramString) {
        // Uses the VERBOSE level, while debug uses DEBUG.
        log(Log.VERBOSE, paramString);
    }

    // Resolves the calling class and method but writes nothing.
    private static void log(int level, String message) {
        if (isDebuggable() && null != message) {
            Exception localException = new Exception();
            // Frame 0 is this method and frame 1 is debug or info, so frame 2 is their caller.
            StackTraceElement localStackTraceElement = localException.getStackTrace()[2];
            String[] arrayOfString = localStackTraceElement.getClassName().split("\\.");
            // Keeps the part after the last dot, so app.tracking.Rtoaster becomes Rtoaster.
            String name = arrayOfString[(arrayOfString.length - 1)];
            String methodName = localStackTraceElement.getMethodName();
        }
    }

    static void setContext(Context paramContext) {
        appContext = paramContext;
    }
}
