/*
 * Carries a numeric DRM error code and maps it lazily to a DrmError for display.
 */
package com.lantalia.playready;


public class DrmException extends Exception {

	private static final long serialVersionUID = 5279397271306855305L;
	/**
	 * Sentinel code used when no real error code is known.
	 */
	public static final int DRM_NO_ERROR_IN_EXCEPTION = 0x33333333;
	private int mErrorCode = DRM_NO_ERROR_IN_EXCEPTION;
	private DrmError mError = null;

	public DrmException(int errorCode) {
		super("DRM exception");
		mErrorCode = errorCode;
	}
	public DrmException(int errorCode, Throwable t) {
		super("DRM exception", t);
		mErrorCode = errorCode;
	}

	/**
	 * Parses a decimal code; non-numeric text falls back to the sentinel.
	 */
	private DrmException(String str) {
		super("DRM exception");
		try {
			mErrorCode = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			mErrorCode = DRM_NO_ERROR_IN_EXCEPTION;
		}
	}
	/**
	 * Built on first call and cached; the code never changes after construction, so the cache
	 * stays valid.
	 */
	public DrmError getDrmError() {
		if (mError == null) {
			mError =  new DrmError(mErrorCode);
		}
		return mError;
	}
	@Override
	public String toString() {
		return new StringBuilder("DrmException: 0x").append(getDrmError().getHexErrorCode()).append(", ").append(getDrmError().getErrorName()).toString(); 
	}
}
