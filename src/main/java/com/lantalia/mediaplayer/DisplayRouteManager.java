/*
 * Tracks which display the selected live-video media route presents on, and tells a listener when
 * that changes. The constructor registers a route callback, which only logs route events while
 * mPrintConnectionLog is set. It also starts a polling task that runs every 1000 ms on the given
 * Handler, calls getDisplayType and compares the result with the last value seen. getDisplayType
 * returns BUILTIN_DISPLAY when there is no selected route or presentation display, and otherwise a
 * type label parsed from the display's string form. stop ends the polling loop and unregisters the
 * route callback.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Handler;
import android.view.Display;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
class DisplayRouteManager {
    public static final String TAG = "DisplayRouteManager";
    /**
     * Returned by getDisplayType when the selected route has no presentation display.
     */
    public static final String BUILTIN_DISPLAY = ":BUILTIN_DISPLAY:";

    DisplayPollingTask mPollingTask = null;
    MediaRouter mMediaRouter = null;
    private final MediaRouteCallback mRouteCallback = new MediaRouteCallback();

    public boolean mPrintConnectionLog = false;

    Listener mListener;
    public interface Listener {
        void onExternalDisplayChanged(DisplayRouteManager manager);
    }

    /**
     * Each run reschedules itself, so one call to start() keeps it going until stop() sets
     * mStopped.
     */
    class DisplayPollingTask implements Runnable {
        Handler mHandler;
        String mDisplayType = BUILTIN_DISPLAY;
        boolean mStopped = false;

        public DisplayPollingTask(Handler handler) {
            super();
            mHandler = handler;
            // Seeds the last-seen type with the current one, so the listener fires only on a later
            // change and not for the display present at construction.
            mDisplayType = getDisplayType();
        }

        @Override
        public void run() {
            // A run already queued when stop() was called returns here without reposting, which
            // ends the loop.
            if (mStopped == true) {
                return;
            }

            String newDt = getDisplayType();
            // mDisplayType never holds null, because both getDisplayType overloads return a
            // non-null string; the listener is called on the Handler's thread.
            if (!(mDisplayType.equals(newDt))) {
                mDisplayType = newDt;
                MediaLog.i(TAG, "display changed " + mDisplayType);
                if (mListener != null) {
                    mListener.onExternalDisplayChanged(DisplayRouteManager.this);
                }
            }
            mHandler.postDelayed(this, 1000);
        }

        public void start() {
            mHandler.postDelayed(this, 1000);
        }

        public void stop() {
            mStopped = true;
        }

    }

    public DisplayRouteManager(Context context, Handler handler, Listener listener) {
        super();

        mListener = listener;
        mMediaRouter = (MediaRouter)context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mMediaRouter.addCallback(
            MediaRouter.ROUTE_TYPE_LIVE_VIDEO,
            mRouteCallback
        );

        // mMediaRouter is assigned before this line because the task's constructor calls
        // getDisplayType, which would fall back to BUILTIN_DISPLAY while the router is still null.
        mPollingTask = new DisplayPollingTask(handler);
        mPollingTask.start();
    }

    private class MediaRouteCallback extends MediaRouter.SimpleCallback {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
            if (mPrintConnectionLog) {
                MediaLog.i(TAG, "media route added: " + getRouteInfo(info));
            }
        }
        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            if (mPrintConnectionLog) {
                MediaLog.i(TAG, "media route changed: " + getRouteInfo(info));
            }
        }
        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
            if (mPrintConnectionLog) {
                MediaLog.i(TAG, "media route removed: " + getRouteInfo(info));
            }
        }
    }

    private static String getRouteInfo(MediaRouter.RouteInfo info)
    {
        String playbackType = "local";
        CharSequence name = info.getName();
        if (info.getPlaybackType() != MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL) {
            playbackType = "remote";
        }
        CharSequence status = info.getStatus();
        String enb = "false";
        if (info.isEnabled()) {
            enb = "true";
        }

        return new StringBuilder()
                .append("name:").append(name).append(", ")
                .append("type:").append(playbackType).append(", ")
                .append("status:").append(status).append(", ")
                .append("isEnabled:").append(enb).toString();
    }

    private static String getDisplayType(Display disp)
    {
        String dispString = disp.toString();
        // Example: a string containing "type HDMI, ..." gives a at "type " and b at the comma
        // after it, and substring(a + 5, b) yields "HDMI". If no comma follows, the else branch
        // recognizes only WIFI and HDMI and labels anything else UNKNOWN.
        int a = dispString.indexOf("type ");
        int b = -1;
        if (a != -1) {
            b = dispString.indexOf(",", a);
        }

        String type = dispString;
        if ((a != -1) && (b != -1) && ((a + 5) <= b)) {
            type = dispString.substring(a + 5 , b);
        } else {
            int idx = dispString.indexOf("type WIFI");
            if (idx != -1) {
                type = "WIFI";
            } else {
                idx = dispString.indexOf("type HDMI");
                if (idx != -1) {
                    type = "HDMI";
                } else {
                    type = "UNKNOWN";
                }
            }
        }

        return type;
    }

    synchronized public String getDisplayType()
    {
        if (mMediaRouter != null) {
            Display disp = null;
            MediaRouter.RouteInfo routeInfo = mMediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            if (routeInfo != null) {
                disp = routeInfo.getPresentationDisplay();
            }

            if (disp != null) {
                return getDisplayType(disp);
            }
        }

        return BUILTIN_DISPLAY;
    }

    /**
     * The queued runnable is not removed; the next scheduled run sees mStopped and returns without
     * rescheduling.
     */
    public void stop()
    {
        mPollingTask.stop();
        mMediaRouter.removeCallback(mRouteCallback);
    }
}
