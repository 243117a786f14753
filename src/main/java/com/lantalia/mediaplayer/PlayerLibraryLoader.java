/*
 * Loads a native library by trying three methods in turn: plain System.loadLibrary, a scan of
 * /data/app-lib/<package>-1 to -9 for the mapped file, then extraction from the APK through
 * NativeUtil. The first success stops the loop. If all three fail, the last failure is thrown as
 * an UnsatisfiedLinkError with the earlier ones chained as causes. loadLibraryWithoutError instead
 * ignores any failure.
 */
package com.lantalia.mediaplayer;

import android.content.Context;

import java.io.File;

class PlayerLibraryLoader {
    private static final String TAG = "PlayerLibraryLoader";

    public static void loadLibraryWithoutError(String name) {
        try {
            System.loadLibrary(name);
        } catch (Throwable exception) {
        }
    }

    public static void loadLibrary(Context context, String libName) {
        Throwable lastException = null;
        for (int i = 0; i < 3; ++i) {
            try {
                switch (i) {
                    case 0: // no workaround
                        System.loadLibrary(libName);
                        break;
                    case 1: // workaround 1.
                        loadLibraryWorkaround1(context, libName);
                        break;
                    case 2: // workaround 2.
                        loadLibraryWorkaround2(context, libName);
                        break;
                    default:
                        break;
                }
                // loaded: earlier failures no longer matter
                lastException = null;
                break;
            } catch (Throwable exception) {
                if (i >= 1) {
                    (new StringBuilder()).append("workaround ").append(i).append(" ");
                }
                exception.printStackTrace();
                // Chains failures without overwriting an existing cause. If attempt 0 throws E0
                // and attempt 1 throws E1 with no cause, E1's cause becomes E0, and E2 from
                // attempt 2 then gets E1.
                if ((exception.getCause() == null) && (lastException != null)) {
                    exception.initCause(lastException);
                }
                lastException = exception;
            }
        }

        // Non-null here only when all three attempts failed. Any other Throwable is wrapped so
        // callers see one error type.
        if (lastException != null) {
            lastException.printStackTrace();
            if (lastException instanceof UnsatisfiedLinkError) {
                throw (UnsatisfiedLinkError) lastException;
            } else {
                throw new UnsatisfiedLinkError("UnsatisfiedLinkError caused by " + lastException.toString());
            }
        }
    }

    private static void loadLibraryWorkaround1(Context context, String libName) {
        if (context == null) {
            throw new UnsatisfiedLinkError("loadLibrary workaround method 1 failed: no context");
        }

        String fileName = System.mapLibraryName(libName);
        String clsName = context.getPackageName();

        // Checks directories 1 to 9 in order and loads the first existing file. The context is
        // required for the package name.
        for (int i = 1; i <= 9; ++i) {
            String dirPath = "/data/app-lib/" + clsName + "-" + i;
            File file = new File(dirPath, fileName);
            if (file.exists()) {
                System.load(file.getAbsolutePath());
                return;
            }
        }

        throw new UnsatisfiedLinkError("loadLibrary workaround method 1 failed");
    }

    private static void loadLibraryWorkaround2(Context context, String libName) {
        if (context != null) {
            NativeUtil.loadNativeLibFromPackage(context, System.mapLibraryName(libName));
        } else {
            throw new UnsatisfiedLinkError("no context parameter");
        }
    }
}
