/*
 * Checks the device for signs of root, and isDeviceRooted throws SecurityException on the first
 * sign it finds. The checks run in a fixed order: test-keys in Build.TAGS, a Superuser.apk file,
 * an su file in two system bin directories, and then an su binary found through an ExecShell
 * command. Configuration flags can switch off each group of checks, and a single flag covers both
 * su checks.
 */
package com.lantalia.mediaplayer;

import android.os.Build;

import java.io.File;
import java.util.ArrayList;

public class Root {
    private static String LOG_TAG = "Root";
    public static final String TAG = "RT";

    public static final int    NOT_ROOTED          = 0;
    public static final int    REASON_1            = 1;
    public static final int    REASON_2            = 2;
    public static final int    REASON_3            = 3;
    public static final int    REASON_4            = 4;

    /**
     * Counts su as present whenever the command returns a non-null, non-empty list of output
     * lines.
     */
    public static boolean checkSuBinary() {

        ExecShell shell = new ExecShell();
        ArrayList<String> cmdExecutedResult = shell.executeCommand(ExecShell.SHELL_CMD.check_su_binary);

        boolean su = (cmdExecutedResult != null && !cmdExecutedResult.isEmpty());

        return su;
    }

    private static boolean checkSuPath() {
        return getSuPath() != null;
    }

    private static boolean checkSuperUserApk() {
        return getSuperUserApkPath() != null;
    }

    public static boolean checkTestKeyBuild() {
        String buildTag = Build.TAGS;
        return buildTag != null && buildTag.contains("test-keys");
    }

    /**
     * Any exception from the File checks, e.g. a SecurityException, counts as the file being
     * absent, and a directory at the path also counts as absent.
     */
    private static boolean fileExists(String path) {
        try {
            File file = new File(path);
            if (file.exists() && file.isFile())
            {
                return true;
            }
        } catch (Exception e) {}

        return false;
    }

    /**
     * Returns the first path that exists, so /system/bin/su is reported when both exist.
     */
    private static String getSuPath() {
        String[] paths = new String[] {
            "/system/bin/su", "/system/xbin/su"
        };

        for (String path : paths) {
            if (fileExists(path)) return path;
        }

        return null;
    }

    private static String getSuperUserApkPath() {
        String[] paths = new String[] {
            "/system/app/Superuser.apk"
        };

        for (String path : paths) {
            if (fileExists(path)) return path;
        }

        return null;
    }

    /**
     * Returns normally only when no enabled check finds anything, so callers detect root by
     * catching SecurityException. The cheap build-tag check runs first and the shell command runs
     * last.
     */
    public static void isDeviceRooted() {
        Configuration conf = Configuration.getInstance();
        final boolean disableSuCheck = conf.getBool("player.disableSuCheck", false);
        final boolean disableSuper = conf.getBool("player.disableSuperuserApkCheck", false);
        final boolean disableTest = conf.getBool("player.disableTestKeyCheck", false);

        if (!disableTest && checkTestKeyBuild()) {
            throw new SecurityException("The device is built with test keys.");
        }

        if (!disableSuper && checkSuperUserApk()) {
            throw new SecurityException("A superuser app is detected. (" + getSuperUserApkPath() + ")");
        }

        if (!disableSuCheck && checkSuPath()) {
            throw new SecurityException("A su file was found. (" + getSuPath() + ")");
        }

        if (!disableSuCheck && checkSuBinary()) {
            throw new SecurityException("A su binary was found.");
        }
    }

}
