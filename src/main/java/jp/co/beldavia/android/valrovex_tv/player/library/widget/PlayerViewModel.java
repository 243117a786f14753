/*
 * ViewModel that holds a player control and the listeners that UI controls attach to it. The
 * listeners are built at construction and point back to this instance. Their clicks and radio
 * changes arrive at the static handlers here, which act on playerControl and then run
 * completionAction if one is set. Relative seeks clamp the target between zero and a duration that
 * is cached in savedDuration. setPlayerControl and setSource reset that cache, so the next seek
 * reads the duration again.
 */
package jp.co.beldavia.android.valrovex_tv.player.library.widget;

import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModel;

import jp.co.beldavia.android.valrovex_tv.R;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import log.Logger;
import app.quality.MediaPlayerControl;
import app.quality.PlaybackControl;

public final class PlayerViewModel extends ViewModel {
    private final String logTag = PlayerViewModel.class.getSimpleName();

    private MediaPlayerControl playerControl;
    /**
     * Step added to the current position, in the same units as getCurrentPosition and seekTo.
     */
    private final int rewindStep = -10000;
    private final int forwardStep = 30000;
    private String source;

    /**
     * A value of -1 means the duration has not been read for the current player and source.
     */
    private int savedDuration = -1;

    /**
     * Run after each play/pause toggle and after each relative seek, for example to refresh the
     * UI.
     */
    private Runnable completionAction;
    private View.OnClickListener nextListener;
    private View.OnClickListener previousListener;
    private RadioGroup.OnCheckedChangeListener radioListener;

    public PlayerViewModel(){
        super();
    }

    private final View.OnClickListener stopListener = new PlaybackClickListener(this, 0);
    private View.OnClickListener  playPauseListener = new PlaybackClickListener(this,1);
    private final View.OnClickListener rewindListener = new PlaybackClickListener(this,  2);
    private final View.OnClickListener forwardListener = new PlaybackClickListener(this, 3);

    private final RadioGroup.OnCheckedChangeListener speedListener  = new RadioCheckListener(this);

    public static void onPlayPauseClick(PlayerViewModel this_, View view) {
        Intrinsics.checkNotNullParameter(this_, "this$0");
        MediaPlayerControl mediaPlayerControl = this_.playerControl;
        // result is set only when completionAction ran, so the "NULL" message is logged both when
        // there is no player and when no completion action is set.
        Unit result = null;
        if (mediaPlayerControl != null) {
            PlaybackControl playbackControl = (PlaybackControl) mediaPlayerControl;
            if (playbackControl.isPlaying()) {
                String TAG = this_.logTag;
                Intrinsics.checkNotNullExpressionValue(TAG, "TAG");
                Logger.debug(TAG, "pause");
                playbackControl.pause();
            } else {
                String TAG2 = this_.logTag;
                Intrinsics.checkNotNullExpressionValue(TAG2, "TAG");
                Logger.debug(TAG2, "start");
                playbackControl.start();
            }
            Runnable runnable = this_.completionAction;
            if (runnable != null) {
                runnable.run();
                result = Unit.INSTANCE;
            }
        }
        if (result == null) {
            String TAG3 = this_.logTag;
            Intrinsics.checkNotNullExpressionValue(TAG3, "TAG");
            Logger.debug(TAG3, "mediaPlayerControl NULL");
        }
    }

    public static void onForwardClick(PlayerViewModel this_, View view) {
        Intrinsics.checkNotNullParameter(this_, "this$0");
        this_.seekRelative(this_.forwardStep);
    }

    public static void onRewindClick(PlayerViewModel this_, View view) {
        Intrinsics.checkNotNullParameter(this_, "this$0");
        this_.seekRelative(this_.rewindStep);
    }

    public static void onStopClick(PlayerViewModel this_, View view) {
        Intrinsics.checkNotNullParameter(this_, "this$0");
        MediaPlayerControl mediaPlayerControl = this_.playerControl;
        // With no player attached, stop clicks do nothing and nothing is logged.
        if (mediaPlayerControl == null) {
            return;
        }
        ((PlaybackControl) mediaPlayerControl).stop();
    }

    private final void seekRelative(int value) {
        MediaPlayerControl mediaPlayerControl = this.playerControl;
        if (mediaPlayerControl != null) {
            PlaybackControl playbackControl = (PlaybackControl) mediaPlayerControl;
            int currentPosition = playbackControl.getCurrentPosition() + value;
            int limit = 0;
            // The target position is kept from going below zero first, then capped at the cached
            // duration.
            int max = Math.max(0, currentPosition);
            MediaPlayerControl mediaPlayerControl2 = this.playerControl;
            if (mediaPlayerControl2 != null) {
                // The duration is read once per player or source and kept for later seeks.
                if (this.savedDuration < 0) {
                    this.savedDuration = ((PlaybackControl) mediaPlayerControl2).getDuration();
                }
                limit = this.savedDuration;
            }
            // For example, at 5000 a rewind gives -5000, which becomes 0. At 590000 with a
            // duration of 600000, a forward step gives 620000, which is capped at 600000.
            playbackControl.seekTo(Math.min(limit, max));
            Runnable runnable = this.completionAction;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public final void setRadioListener(RadioGroup.OnCheckedChangeListener radioListener) {
        this.radioListener = radioListener;
    }

    public static void onSpeedSelected(PlayerViewModel of, RadioGroup group2, int i) {
        Intrinsics.checkNotNullParameter(of, "this$0");
        MediaPlayerControl mediaPlayerControl;
        int speed;
        // Each known radio id maps to a speed value: 50, 100, 150 or 200. An unknown id, or a
        // missing player, returns without changing the speed.
        if (i == R.id.radioButtonSpeed05) {
            mediaPlayerControl = of.playerControl;
            if (mediaPlayerControl == null) {
               return;
            }
            speed = 50;
        } else if (i == R.id.radioButtonSpeed10) {
            mediaPlayerControl = of.playerControl;
            if (mediaPlayerControl == null) {
                return;
            }
            speed = 100;
        } else if (i == R.id.radioButtonSpeed15) {
            mediaPlayerControl = of.playerControl;
            if (mediaPlayerControl == null) {
                return;
            }
            speed = 150;
        } else {
            if (i != R.id.radioButtonSpeed20) {
                return;
            }
            mediaPlayerControl = of.playerControl;
            if (mediaPlayerControl == null) {
                return;
            }
            speed = 200;
        }
        ((PlaybackControl) mediaPlayerControl).setSpeed(speed);
    }

    public final RadioGroup.OnCheckedChangeListener getSpeedListener() {
        return this.speedListener;
    }

    public final View.OnClickListener getStopListener() {
        return this.stopListener;
    }

    public final View.OnClickListener getForwardListener() {
        return this.forwardListener;
    }

    public final View.OnClickListener getNextListener() {
        return this.nextListener;
    }

    public final void setNextListener(View.OnClickListener onClickListener) {
        this.nextListener = onClickListener;
    }

    public final View.OnClickListener getPlayPauseListener() {
        return this.playPauseListener;
    }

    public final View.OnClickListener getRewindListener() {
        return this.rewindListener;
    }

    public final View.OnClickListener getPreviousListener() {
        return this.previousListener;
    }

    public final void setPreviousListener(View.OnClickListener onClickListener) {
        this.previousListener = onClickListener;
    }

    public final RadioGroup.OnCheckedChangeListener getRadioListener() {
        return this.radioListener;
    }

    /**
     * The quality radio group uses the listener the controller set with setRadioListener.
     */
    public final RadioGroup.OnCheckedChangeListener getQualityListener() {
        // Returns the same object as getRadioListener, so a later setRadioListener call changes
        // both.
        return this.radioListener;
    }

    /**
     * The skip-back button (top left) stops playback.
     */
    public final View.OnClickListener getSkipBackListener() {
        return this.stopListener;
    }

    /**
     * The skip-forward button is the controller's lock button; its listener is set with
     * setPreviousListener. The skip-next button (buttonNext) takes nextListener.
     */
    public final View.OnClickListener getSkipForwardListener() {
        return this.previousListener;
    }

    /**
     * Fast forward seeks 30 s ahead.
     */
    public final View.OnClickListener getFastForwardListener() {
        return this.forwardListener;
    }

    public final String getSource() {
        return this.source;
    }

    public final void setSource(String str) {
        this.source = str;
        // A new source may have a different length, so the cached duration is cleared.
        this.savedDuration = -1;
    }

    public final void setCompletionAction(Runnable runnable) {
        this.completionAction = runnable;
    }

    public final void setPlayerControl(MediaPlayerControl mediaPlayerControl) {
        this.playerControl = mediaPlayerControl;
        // The duration is cleared for the same reason when the player changes.
        this.savedDuration = -1;
    }
}
