/*
 * Watches the active network type by polling every 500 ms on the caller's Handler and reports each
 * change to a listener. The constructor records the current type as a baseline and starts polling
 * at once, so the first callback reports a change from that baseline. When the type moves from a
 * mobile type to anything else, onMobileConnectedNotNeeded follows onConnectivityStatusChanged.
 * stop sets a flag that makes the next scheduled run return without rescheduling.
 */
package com.lantalia.mediaplayer;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class MyConnectivityManager {
    public static final String TAG = "Connectivity Manager";
    public static final int NO_NETWORK = -1;
    public static final int NO_PERMISSION = -2;
    private ConnectivityManager cm;
    private PollingTask mPollingTask;
    private boolean mPermissionChecked = false;
    private int mActiveType = NO_NETWORK;

    public interface ConnectivityStatusListener {
        void onConnectivityStatusChanged(int oldType, int newType);

        void onMobileConnectedNotNeeded();
    }

    public MyConnectivityManager(Context context, Handler handler, ConnectivityStatusListener listener) {
        cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mActiveType = getActiveType(cm);
        mPollingTask = new PollingTask(handler, listener);
        mPollingTask.start();
    }

    /**
     * Returns the NetworkInfo type, NO_NETWORK when no network is active, or NO_PERMISSION when
     * the query throws. The poller treats NO_PERMISSION as a missing network-state permission.
     */
    private static int getActiveType(ConnectivityManager cm) {
        int activeType = NO_NETWORK;

        try {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                activeType = networkInfo.getType();
            }
        } catch (Exception exception) {
            activeType = NO_PERMISSION;
        }

        return activeType;
    }

    // mobile network types: MOBILE, MOBILE_MMS, MOBILE_SUPL, MOBILE_DUN, MOBILE_HIPRI
    private static boolean isMobile(int type) {
        return type == ConnectivityManager.TYPE_MOBILE
                || type == ConnectivityManager.TYPE_MOBILE_MMS
                || type == ConnectivityManager.TYPE_MOBILE_SUPL
                || type == ConnectivityManager.TYPE_MOBILE_DUN
                || type == ConnectivityManager.TYPE_MOBILE_HIPRI;
    }

    public void stop() {
        mPollingTask.stop();
    }

    class PollingTask implements Runnable {
        private Handler mHandler;
        private boolean mStopped = false;
        private ConnectivityStatusListener mListener;

        public PollingTask(Handler handler, ConnectivityStatusListener listener) {
            mHandler = handler;
            mListener = listener;
        }

        @Override
        public void run() {
            if (mStopped) {
                return;
            }

            int activeType = getActiveType(cm);

            // The permission warning is logged at most once, after the first poll, whatever later
            // polls return.
            if (!mPermissionChecked) {
                if (activeType == NO_PERMISSION) {
                    MediaLog.w(TAG, Manifest.permission.ACCESS_NETWORK_STATE + " is need to check network status");
                }
                mPermissionChecked = true;
            }

            if (mActiveType != activeType) {
                mListener.onConnectivityStatusChanged(mActiveType, activeType);
                // NO_NETWORK and NO_PERMISSION are not mobile, so losing a mobile link also fires
                // this. Example: TYPE_MOBILE to TYPE_WIFI fires both callbacks, while TYPE_WIFI to
                // TYPE_MOBILE fires only the first.
                if (isMobile(mActiveType) && !isMobile(activeType)) {
                    mListener.onMobileConnectedNotNeeded();
                }

                mActiveType = activeType;
            }

            mHandler.postDelayed(this, 500);
        }

        public void start() {
            mHandler.post(this);
        }

        public void stop() {
            mStopped = true;
        }
    }
}
