/*
 * Overlay bar for a VideoView that shows a title, a done button, caller-added buttons, a media
 * route button and a small status strip with wifi, battery and clock. setAnchorView inflates the
 * layout and binds every child view. It must come before show(), which dereferences the action bar
 * layout. show() refreshes the status strip, reapplies the title, hides the action row while the
 * screen is locked, makes the bar visible and queues a delayed fade-out message. EventHandler acts
 * on that message, and key and touch input mostly ask the player to show its controller.
 */
package com.lantalia.mediaplayer.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaActionBar extends FrameLayout {
    /**
     * The only message code EventHandler reacts to; show() queues it and clears earlier copies
     * before doing so.
     */
    private static final int EVENT_FADE_OUT = 1;

    /**
     * Milliseconds before the fade-out message is delivered when show() is called without an
     * argument.
     */
    private static final int DEFAULT_TIMEOUT = 5000;

    private Context mContext;

    private View mAnchor = null;

    private View mRoot;

    private VideoView mPlayer;

    private ImageButton mDoneButton;

    private String mTitle;

    private TextView mTitleTextView;

    private RelativeLayout mActionBarLayout;

    private LinearLayout mStatusBarLayout;

    private ImageView mWifiImage;

    private TextView mBatteryTextView;

    private ImageView mBatteryImage;

    private TextView mTimeTextView;

    private LinearLayout mButtonLayout;

    private MediaRouteButton mMediaRouteButton;

    /**
     * Starts true because the view is visible when created, so the first hide() takes effect and
     * show() only changes visibility after a hide.
     */
    private boolean mShowing = true;

    /**
     * When true, show() hides the title and button row and leaves only the status strip.
     */
    private boolean isScreenLock = false;

    public MediaActionBar(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The done button only forwards to the player's setOnCompletion; with no player set, a click
     * does nothing.
     */
    View.OnClickListener mDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mPlayer != null) {
                mPlayer.setOnCompletion();
            }
        }
    };

    /**
     * -1 means charging; other levels are bucketed by integer division by 14. For example, 100/14
     * = 7 gives the full icon, 85/14 = 6 the 90 icon and 27/14 = 1 the 20 icon. Levels above 111
     * fall to default and return 0.
     */
    private int getBatteryImage(int level) {
        if (level == -1) {
            return R.drawable.ic_battery_charging_full_white_36dp;
        } else {
            switch (level / 14) {
                case 7:
                    return R.drawable.ic_battery_std_white_36dp;
                case 6:
                    return R.drawable.ic_battery_90_white_36dp;
                case 5:
                    return R.drawable.ic_battery_80_white_36dp;
                case 4:
                    return R.drawable.ic_battery_60_white_36dp;
                case 3:
                    return R.drawable.ic_battery_50_white_36dp;
                case 2:
                    return R.drawable.ic_battery_30_white_36dp;
                case 1:
                    return R.drawable.ic_battery_20_white_36dp;
                case 0:
                    return R.drawable.ic_battery_20_white_36dp;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Registering a null receiver returns the last sticky battery broadcast without subscribing to
     * further ones. Charging is reported as -1. A missing level is also -1, so callers cannot tell
     * it apart from charging.
     */
    private int getBatteryState() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        Intent batteryStatus = mContext.registerReceiver(null, batteryFilter);

        int out = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        if (out == BatteryManager.BATTERY_STATUS_CHARGING) {
            return -1;
        }

        return level;
    }

    private String getCurrentTime() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // "kk" is the 1-24 hour field, so half past midnight formats as "24:30".
        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
        String getTime = sdf.format(date);

        return getTime;
    }

    /**
     * Returns 0 when not connected; updateStatusBarInfo hides the image in that case.
     */
    private int getWifiImage(boolean isWifiConnected) {
        if (isWifiConnected) {
            return R.drawable.ic_signal_wifi_statusbar_4_bar_white_36dp;
        }

        return 0;
    }

    private boolean isWifiConnected() {
        ConnectivityManager conManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (info != null && info.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing until setAnchorView has bound the status views. While charging, the text is
     * hidden but is still set to "-1%".
     */
    private void updateStatusBarInfo() {
        if (mBatteryTextView == null || mTimeTextView == null || mWifiImage == null) {
            return;
        }

        int batteryState = getBatteryState();
        boolean isWifiConnected = isWifiConnected();

        if (batteryState == -1) {
            mBatteryTextView.setVisibility(View.GONE);
        } else {
            mBatteryTextView.setVisibility(View.VISIBLE);
        }

        mBatteryTextView.setText(batteryState + "%");
        mTimeTextView.setText(getCurrentTime());
        mBatteryImage.setBackgroundResource(getBatteryImage(batteryState));

        if (isWifiConnected) {
            mWifiImage.setVisibility(View.VISIBLE);
        } else {
            mWifiImage.setVisibility(View.GONE);
        }

        mWifiImage.setImageResource(getWifiImage(isWifiConnected));
    }

    /**
     * Ignored before setAnchorView. Buttons are appended to the row in call order, sized from
     * dimension resources truncated to whole pixels. A later setAnchorView discards them along
     * with the old layout.
     */
    public void addButton(int resID, OnClickListener listener) {
        if (mButtonLayout != null) {
            int buttongWidth = (int) getContext().getResources().getDimension(
                    R.dimen.media_action_bar_button_width);
            int buttongHeight = (int) getContext().getResources().getDimension(
                    R.dimen.media_action_bar_button_height);
            int margin_left = (int) getContext().getResources().getDimension(
                    R.dimen.media_action_bar_button_margin_left);
            int margin_right = (int) getContext().getResources().getDimension(
                    R.dimen.media_action_bar_button_margin_right);

            ImageButton btn = new ImageButton(getContext());
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setImageResource(resID);
            btn.setOnClickListener(listener);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttongWidth, buttongHeight);
            params.setMargins(margin_left, 0, margin_right, 0);

            btn.setLayoutParams(params);

            mButtonLayout.addView(btn);
        }
    }

    /**
     * A first press of headset hook, play/pause or space shows the controller and is consumed.
     * Media stop is consumed for every action. Repeats of those keys and any other key except
     * volume, back and menu show the controller and are then dispatched normally. Volume, back and
     * menu pass through untouched.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            if (mPlayer != null) {
                mPlayer.showController();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
            if (mPlayer != null) {
                mPlayer.showController();
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public MediaRouteButton getMediaRouteButton() {
        return mMediaRouteButton;
    }

    public void hide() {
        if (mShowing) {
            // INVISIBLE keeps the bar's layout space, so the video does not resize when the bar
            // hides.
            setVisibility(View.INVISIBLE);
            mShowing = false;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Inflated without a parent; setAnchorView adds it to this frame with match-parent params.
     */
    public View makeControllerView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.media_actionbar, null);
        return v;
    }

    /**
     * Returning false leaves the touch unconsumed, so Android stops delivering the rest of the
     * gesture to this view after the down event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPlayer != null) {
            mPlayer.showController();
        }

        return false;
    }

    /**
     * The anchor is only stored. Each call drops the previous content and rebinds every child
     * field to the new layout.
     */
    public void setAnchorView(View view) {
        mAnchor = view;

        removeAllViews();
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mRoot = makeControllerView();
        mActionBarLayout = (RelativeLayout) mRoot.findViewById(R.id.media_actionbar_rLayout);
        mDoneButton = (ImageButton) mRoot.findViewById(R.id.media_actionbar_done_button);
        mTitleTextView = (TextView) mRoot.findViewById(R.id.media_actionbar_title_tView);
        mButtonLayout = (LinearLayout) mRoot.findViewById(R.id.media_actionbar_button_layout);
        mMediaRouteButton = (MediaRouteButton) mRoot
                .findViewById(R.id.media_actionbar_media_route_button);
        mStatusBarLayout = (LinearLayout) mRoot.findViewById(R.id.custom_statusbar_lLayout);
        mWifiImage = (ImageView) mRoot.findViewById(R.id.custom_statusbar_wifi_iView);
        mBatteryTextView = (TextView) mRoot.findViewById(R.id.custom_statusbar_battery_tView);
        mBatteryImage = (ImageView) mRoot.findViewById(R.id.custom_statusbar_battery_iView);
        mTimeTextView = (TextView) mRoot.findViewById(R.id.custom_statusbar_time_tView);

        mDoneButton.setOnClickListener(mDoneClickListener);
        addView(mRoot, frameParams);
    }

    public void setButtonLayoutVisibility(int visibility) {
        if (mButtonLayout != null) {
            mButtonLayout.setVisibility(visibility);
        }
    }

    public void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }

    public void setScreenLock(boolean screenLock) {
        isScreenLock = screenLock;
    }

    /**
     * The title is kept even before the views exist, because show() calls this again with the
     * stored value once the layout is bound.
     */
    public void setTitle(String title) {
        mTitle = title;

        if (mTitleTextView != null && mTitle != null) {
            mTitleTextView.setText(title);
        }
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * A timeout of 0 means no new auto-hide, but any fade-out already queued by an earlier show
     * stays pending.
     */
    public void show(int timeout) {
        updateStatusBarInfo();

        setTitle(mTitle);

        if (isScreenLock) {
            mActionBarLayout.setVisibility(View.GONE);
        } else {
            mActionBarLayout.setVisibility(View.VISIBLE);
        }

        if (!mShowing) {
            setVisibility(View.VISIBLE);
            mShowing = true;
        }

        Message msg = mHandler.obtainMessage(EVENT_FADE_OUT);

        if (timeout != 0) {
            // Removing before sending makes repeated show() calls restart the countdown instead of
            // stacking fade-outs.
            mHandler.removeMessages(EVENT_FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view.
     */
    private Handler mHandler = new EventHandler();

    class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_FADE_OUT:
                    // While a set player is not playing, the fade-out is dropped and the bar stays
                    // visible until the next show or hide.
                    if (mPlayer != null && !mPlayer.isPlaying()) {
                        return;
                    }
                    hide();
                    break;
            }
        }
    }
}
