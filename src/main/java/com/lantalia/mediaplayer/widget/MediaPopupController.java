/*
 * Builds and drives a popup over a video view with two panels that replace each other: a vertical
 * seek bar for playback speed and a list of video qualities. setAnchorView inflates the layout and
 * wires the listeners, so it must run before setVideoQualities, which fills the list view found
 * there. show() makes the popup visible and queues a delayed fade-out message that EventHandler
 * turns into hide(), unless the player is paused. The speed button text updates live as the seek
 * bar moves, but the speed reaches the VideoView only when the thumb is released. Quality picks go
 * to the track dialog listener, and every panel toggle, speed text change or quality pick calls
 * the registered update listener.
 */
package com.lantalia.mediaplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.adapter.VideoQualitiesAdapter;
import com.lantalia.mediaplayer.data.VideoQualitie;

import java.util.List;

public class MediaPopupController extends FrameLayout {
    /**
     * Receives onUpdate after each panel toggle, speed label change and quality pick; it is
     * registered through setOnSpeedChangeListener even though it covers more than speed.
     */
    private OnMediaPopupUpdateListener mMediaPopupUpdateListener;
    private View mRoot;
    private View mAnchor = null;
    /**
     * Starts true, so the first show() skips setVisibility and only schedules the fade-out; hide()
     * and show() keep it in step with this view's visibility.
     */
    private boolean mShowing = true;
    /**
     * Built through Handler's no-argument constructor, which binds it to the looper of the thread
     * that creates this view.
     */
    private Handler mHandler;
    /**
     * Delay in milliseconds before an automatic hide when show() is called without a timeout.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    private static final int EVENT_FADE_OUT = 1;
    private LinearLayout mSeekBarLayout, mSeekBarLabelLayout, mSeekBarMarkingLayout;
    private VerticalSeekBarWrapper mVerticalSeekBarWrapper;
    private LinearLayout mListLayout;
    private Button mPlaybackSpeedButton;
    private ImageButton mVideoQualitiesButton;
    private VerticalSeekBar mSeekBar;
    private ListView mListView;
    private Context mContext;
    private boolean isScreenLock = false;
    private VideoQualitiesAdapter mAdapter;
    private VideoView mPlayer;
    private List<VideoQualitie> mVideoQualities;
    private MediaPlayer mMediaPlayer;
    private TrackDialogs.OnTrackDialogItemClickListener mTrackDialogItemClickListener;
    /**
     * Listed from fastest to slowest; they correspond to seek bar progress 15, 10, 5 and 0,
     * because speed = (progress + 5) * 10 percent, e.g. progress 15 gives 200, shown as 2.0. The
     * array length also sets how many markings are drawn.
     */
    private String[] mSeekBarkLabels = new String[]{ "\u00D72.0", "\u00D71.5", "\u00D71.0",
            "\u00D70.5" };

    /**
     * Single no-argument callback, so the host learns only that something in the popup changed,
     * not what.
     */
    public interface OnMediaPopupUpdateListener {
        public void onUpdate();
    }

    public MediaPopupController(Context context) {
        super(context);
        mContext = context;
        // Only the context and the fade-out handler are set up here; the child views exist only
        // after setAnchorView.
        mHandler = new EventHandler();
    }

    /**
     * Multiplies by the screen density, e.g. 1 dp at density 2.0 gives 2 px.
     */
    private float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Handles the delayed EVENT_FADE_OUT posted by show(int); any other message is ignored.
     */
    class EventHandler extends Handler {

        public EventHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case EVENT_FADE_OUT:
                // keep the popup visible while playback is paused
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    // Breaking here leaves no timer pending, so a paused popup stays up until the
                    // next show() or hide() call.
                    break;
                }
                hide();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Sizes each label to the thumb height and spreads the rest of the label column's height as
     * margins. With n labels there are 2n - 2 margin slots (one below the first, two around each
     * middle label, one above the last), so at least two labels are needed to keep the divisor
     * nonzero. It reads measured heights, which are zero before the first layout pass; it runs
     * each time the speed panel is opened.
     */
    private void setSeekBarLabelMargin() {
        int thumbHeight = mSeekBar.getThumb().getBounds().height();
        int layoutHeight = mSeekBarLabelLayout.getHeight();

        if (mSeekBarLabelLayout != null && mSeekBarLabelLayout.getChildCount() > 0) {
            int childCount = mSeekBarLabelLayout.getChildCount();
            // spread the labels evenly so they line up with the seek bar steps
            int margin = (layoutHeight - (thumbHeight * childCount)) / ((childCount * 2) - 2);

            for (int i = 0; i < childCount; i++) {
                TextView v = ((TextView) (mSeekBarLabelLayout.getChildAt(i)));
                v.setTextColor(Color.WHITE);
                v.setTextSize(14);
                v.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, thumbHeight);
                // The first label gets only a bottom margin and the last only a top margin,
                // trimmed by 1 dp, so no space is added outside the outermost labels.
                if (i == 0) {
                    params.setMargins(0, 0, 0, margin);
                } else if (i == childCount - 1) {
                    params.setMargins(0, (int) (margin - pxFromDp(mContext, 1)), 0, 0);
                } else {
                    params.setMargins(0, margin, 0, margin);
                }

                v.setLayoutParams(params);
            }
        }
    }

    /**
     * Appends one TextView per label in array order; color, size, gravity and the final
     * LinearLayout params are set later by setSeekBarLabelMargin, replacing the FrameLayout params
     * given here. Null or empty input adds nothing.
     */
    private void setSeekBarLabels(String[] labels) {
        if (labels == null || labels.length <= 0) {
            return;
        }
        for (int i = 0; i < labels.length; i++) {
            TextView tv = new TextView(mContext);
            tv.setText(labels[i]);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(params);
            mSeekBarLabelLayout.addView(tv);
        }
    }

    /**
     * Appends markingViewCount track images to the marking column; setAnchorView passes the label
     * count, so marks and labels have the same number of rows.
     */
    private void setSeekBarMarking(int markingViewCount) {
        for (int i = 0; i < markingViewCount; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setImageResource(R.drawable.apptheme_scrubber_track_holo_light);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(params);
            mSeekBarMarkingLayout.addView(iv);
        }
    }

    /**
     * Uses the same formula as setSeekBarLabelMargin but takes the height and child count from the
     * label column, so each mark lands at the same offset as its label; this relies on both
     * columns holding the same number of children.
     */
    private void setSeekBarMarkingMargin() {
        int thumbHeight = mSeekBar.getThumb().getBounds().height();
        int layoutHeight = mSeekBarLabelLayout.getHeight();

        if (mSeekBarMarkingLayout != null && mSeekBarMarkingLayout.getChildCount() > 0) {
            int childCount = mSeekBarLabelLayout.getChildCount();
            int margin = (layoutHeight - (thumbHeight * childCount)) / ((childCount * 2) - 2);

            for (int i = 0; i < childCount; i++) {
                ImageView v = ((ImageView) (mSeekBarMarkingLayout.getChildAt(i)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, thumbHeight);
                if (i == 0) {
                    params.setMargins(0, 0, 0, margin);
                } else if (i == childCount - 1) {
                    params.setMargins(0, (int) (margin - pxFromDp(mContext, 1)), 0, 0);
                } else {
                    params.setMargins(0, margin, 0, margin);
                }

                v.setLayoutParams(params);
            }
        }
    }

    /**
     * Play/pause, headset-hook and space keys on their first press (ACTION_DOWN, repeat count 0)
     * bring up the player's controller and are consumed. Media-stop is consumed with no action.
     * Volume, back and menu go to normal dispatch, and any other key shows the player's controller
     * before normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            if (mPlayer != null) {
                mPlayer.showController();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return super.dispatchKeyEvent(event);
        } else {
            if (mPlayer != null) {
                mPlayer.showController();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Also closes both panels, so the next show() starts with neither open; INVISIBLE keeps this
     * view's space in the layout.
     */
    public void hide() {

        if (mShowing) {
            setVisibility(View.INVISIBLE);
            mShowing = false;
        }
        if (mSeekBarLayout != null) {
            mSeekBarLayout.setVisibility(View.INVISIBLE);
        }

        if (mListLayout != null) {
            mListLayout.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Inflates with no parent, so the root's layout params come from the addView call in
     * setAnchorView.
     */
    public View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        return inflate.inflate(R.layout.media_popup_controller, null);
    }

    /**
     * Any touch reaching this view asks the player to show its controller; returning false leaves
     * the touch unconsumed for the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPlayer != null) {
            mPlayer.showController();
        }
        return false;
    }

    /**
     * Rebuilds the popup: existing children are removed and the layout is inflated again before
     * views are looked up and listeners attached, so labels and markings go into fresh columns and
     * never pile up across calls.
     */
    public void setAnchorView(View view) {
        mAnchor = view;

        removeAllViews();

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRoot = makeControllerView();
        mPlaybackSpeedButton = (Button) mRoot
                .findViewById(R.id.media_popup_video_playback_speed_button);
        mVideoQualitiesButton = (ImageButton) mRoot
                .findViewById(R.id.media_popup_controller_video_qualities_button);
        mSeekBarLayout = (LinearLayout) mRoot
                .findViewById(R.id.media_popup_controller_seekbar_lLayout);
        mSeekBarLabelLayout = (LinearLayout) mRoot
                .findViewById(R.id.media_popup_controller_seekbar_label_lLayout);
        mSeekBarMarkingLayout = (LinearLayout) mRoot
                .findViewById(R.id.media_popup_controller_seekbar_marking_lLayout);
        mVerticalSeekBarWrapper = (VerticalSeekBarWrapper) mRoot
                .findViewById(R.id.media_popup_controller_seekbar_wrapper);
        mListLayout = (LinearLayout) mRoot.findViewById(R.id.media_popup_controller_list_lLayout);
        mSeekBar = (VerticalSeekBar) mRoot.findViewById(R.id.media_popup_controller_seekbar);
        mListView = (ListView) mRoot.findViewById(R.id.media_popup_controller_listview);

        mPlaybackSpeedButton.setOnClickListener(mPlaybackSpeedButtonClickListener);
        mVideoQualitiesButton.setOnClickListener(mVideoQualitiesButtonClickListener);

        // Progress 0 to 15 maps to (progress + 5) * 10 percent, 50 to 200; the start value 5 gives
        // 100.
        mSeekBar.setMax(15);
        mSeekBar.setProgress(5);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);

        // The initial text uses the player's current speed, so setMediaPlayer must come first or
        // the button keeps its inflated text. The speed is scaled by 0.01, so 150 prints as 1.5,
        // the same scale setSpeed receives from the seek bar.
        if (mPlaybackSpeedButton != null && mPlayer != null) {
            String currentSpeed = "";
            double speed = mPlayer.getSpeed();
            currentSpeed = String.format("\u00D7%.1f\u500D", speed * 0.01);

            mPlaybackSpeedButton.setText(currentSpeed);
        }

        setSeekBarLabels(mSeekBarkLabels);
        setSeekBarMarking(mSeekBarkLabels.length);

        addView(mRoot, frameParams);
    }

    /**
     * Closes the quality list and toggles the speed panel. isShown also checks ancestors, so if
     * the popup itself is hidden the panel counts as closed and is made visible. Margins are
     * recomputed on each opening.
     */
    View.OnClickListener mPlaybackSpeedButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListLayout != null) {
                mListLayout.setVisibility(View.INVISIBLE);
            }
            if (mSeekBarLayout != null) {
                if (mSeekBarLayout.isShown()) {
                    mSeekBarLayout.setVisibility(View.INVISIBLE);
                } else {
                    mSeekBarLayout.setVisibility(View.VISIBLE);
                    setSeekBarLabelMargin();
                    setSeekBarMarkingMargin();
                }
            }

            if (mMediaPopupUpdateListener != null) {
                mMediaPopupUpdateListener.onUpdate();
            }
        }
    };

    /**
     * Mirror of the speed button: closes the speed panel and toggles the quality list, so opening
     * one panel always closes the other.
     */
    View.OnClickListener mVideoQualitiesButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSeekBarLayout != null) {
                mSeekBarLayout.setVisibility(View.INVISIBLE);
            }
            if (mListLayout != null) {
                mListLayout.setVisibility(mListLayout.isShown() ? View.INVISIBLE : View.VISIBLE);
            }

            if (mMediaPopupUpdateListener != null) {
                mMediaPopupUpdateListener.onUpdate();
            }
        }
    };

    /**
     * Nothing happens until setVideoQualities has supplied the track dialog listener, which comes
     * with the list and media player used here. The listener gets the chosen track index, the
     * number of video representations and the quality value as a string; then the adapter marks
     * the row as current and redraws.
     */
    AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mTrackDialogItemClickListener != null) {
                MediaPlayer.MediaRepresentation[] representations = mMediaPlayer
                        .getVideoRepresentations();
                mTrackDialogItemClickListener.onVideoQualityChanged(
                        mVideoQualities.get(position).getTrackIndex(), representations.length,
                        mVideoQualities.get(position).getQualitie() + "");
                if (mAdapter != null) {
                    mAdapter.setCurrentVideoQualitieIndex(position);
                    mAdapter.notifyDataSetChanged();
                }
                if (mMediaPopupUpdateListener != null) {
                    mMediaPopupUpdateListener.onUpdate();
                }
            }
        }

    };

    /**
     * Runs the same steps as mListItemClickListener when the adapter reports a checked row.
     */
    VideoQualitiesAdapter.OnItemCheckListener mItemCheckListener = new VideoQualitiesAdapter.OnItemCheckListener() {

        @Override
        public void onChecked(int position, int currentCheckPosition) {
            if (mTrackDialogItemClickListener != null) {
                MediaPlayer.MediaRepresentation[] representations = mMediaPlayer
                        .getVideoRepresentations();
                mTrackDialogItemClickListener.onVideoQualityChanged(
                        mVideoQualities.get(position).getTrackIndex(), representations.length,
                        mVideoQualities.get(position).getQualitie() + "");
                if (mAdapter != null) {
                    mAdapter.setCurrentVideoQualitieIndex(position);
                    mAdapter.notifyDataSetChanged();
                }
                if (mMediaPopupUpdateListener != null) {
                    mMediaPopupUpdateListener.onUpdate();
                }
            }
        }
    };

    /**
     * Shows the speed on the button while the thumb moves but sends it to the player only on
     * release.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mPlaybackSpeedButton != null) {
                String currentSpeed = "";
                // Example: progress 10 gives (10 + 5) * 10 * 0.01 = 1.5, printed with the same
                // multiplication-sign prefix as the labels.
                double speed = (progress + 5) * 10 * 0.01;
                currentSpeed = String.format("\u00D7%.1f\u500D", speed);
                mPlaybackSpeedButton.setText(currentSpeed);
                if (mMediaPopupUpdateListener != null) {
                    mMediaPopupUpdateListener.onUpdate();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            // progress 0 is 50% speed, each step adds 10%
            int speed = (arg0.getProgress() + 5) * 10;
            // Needs setMediaPlayer to have been called; the player receives the percent value,
            // e.g. 100 at progress 5.
            mPlayer.setSpeed(speed);
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }
    };

    /**
     * Set this before setAnchorView so the button shows the current speed, and before the user
     * drags the seek bar.
     */
    public void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }

    public void setOnSpeedChangeListener(OnMediaPopupUpdateListener listener) {
        mMediaPopupUpdateListener = listener;
    }

    /**
     * While true, show() does nothing; a popup already on screen is not hidden by this call.
     */
    public void setScreenLock(boolean isLock) {
        isScreenLock = isLock;
    }

    /**
     * Needs setAnchorView first, since it attaches a new adapter to the list view found there. The
     * same list is held here and passed to the adapter, and click positions index into it.
     */
    public void setVideoQualities(MediaPlayer mp, int currentPositon,
            TrackDialogs.OnTrackDialogItemClickListener itemClickListener,
            List<VideoQualitie> list) {
        mVideoQualities = list;
        mMediaPlayer = mp;

        mTrackDialogItemClickListener = itemClickListener;
        mAdapter = new VideoQualitiesAdapter(mContext, mVideoQualities);
        mAdapter.setOnItemCheckListener(mItemCheckListener);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mListItemClickListener);
    }

    /**
     * Null-guarded, so calling it before setAnchorView has no effect.
     */
    public void setVideoQualitiesButtonVisibility(int visibility) {
        if (mVideoQualitiesButton != null)
            mVideoQualitiesButton.setVisibility(visibility);
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * A timeout of 0 shows the popup with no fade-out queued, so it stays until hide(); any other
     * value cancels a pending fade-out and restarts the delay, so repeated calls keep the popup
     * up.
     */
    public void show(int timeout) {

        if (isScreenLock) {
            return;
        }

        if (!mShowing) {
            setVisibility(View.VISIBLE);
            mShowing = true;
        }

        Message msg = mHandler.obtainMessage(EVENT_FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(EVENT_FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }
}
