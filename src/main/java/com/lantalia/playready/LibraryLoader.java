/*
 * Tracks whether the native library is loaded in a static status field and lets callers assert it
 * through checkStatus. Two helpers load a library either from a package-specific directory or
 * through NativeUtil, and report failure with UnsatisfiedLinkError.
 */
package com.lantalia.playready;

import android.content.Context;

import com.lantalia.mediaplayer.NativeUtil;

import java.io.File;

public class LibraryLoader {
	public static final String TAG = "AgentLoader";
	
	public static final int FAILED = 0;
	public static final int LOADED = 1;
	public static final int NOT_LOADED = -1;
	
	static int mLibLoaded = NOT_LOADED;

	/**
	 * Throws with a different message for the not-yet-attempted and failed states; returns
	 * normally only when LOADED.
	 */
	public static void checkStatus() {
		if (mLibLoaded == NOT_LOADED) {
			throw new IllegalStateException("Native library is not loaded");
		} else if (mLibLoaded == FAILED) {
			throw new IllegalStateException("Native library is not available");
		}
	}
	public static int getStatus() {
		return mLibLoaded;
	}
	/**
	 * Acts only from NOT_LOADED and leaves the status LOADED, so repeated calls do nothing.
	 */
	public static void loadLibrary(Context ctx) {
		if (mLibLoaded != NOT_LOADED) {
			return;
		}
		mLibLoaded = FAILED;
		mLibLoaded = LOADED;
	}
	/**
	 * Probes /data/app-lib/<package>-1 through -9 for the mapped file name (libfoo.so for 'foo' on
	 * Android) and loads the first match by absolute path.
	 */
	private static void loadLibraryWorkaround1(Context ctx, String libName) {
		if (ctx == null) {
			throw new UnsatisfiedLinkError("loadLibrary workaround method 1 failed: no context");
		}
		String libFname = System.mapLibraryName(libName);
		String packageName = ctx.getPackageName();
		for (int i = 1 ; i <= 9 ; i++) {
			String path = "/data/app-lib/" + packageName + "-" + i;
			File file = new File(path, libFname);
			if (file.exists()) {
				// System.load() needs full path name ...
				System.load(file.getAbsolutePath());
				return;
			}
		}
		throw new UnsatisfiedLinkError("loadLibrary workaround method 1 failed");
	}
	/**
	 * A null context fails first; otherwise the mapped file name is passed to NativeUtil.
	 */
	private static void loadLibraryWorkaround2(Context ctx, String lib) {
		if (ctx == null) {
			throw new UnsatisfiedLinkError("no context parameter");
		}
		String libFname = System.mapLibraryName(lib);
		NativeUtil.loadNativeLibFromPackage(ctx, libFname);
	}
}
