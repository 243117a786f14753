/*
 * Base class for an on-screen playback controller view that shows progress and time text for a
 * MediaPlayerControl and hides itself after a timeout. showFor refreshes progress, marks the view
 * as showing and posts two ControllerTask runnables. The update task runs scheduleUpdate, which
 * refreshes progress and reposts itself while playing, showing and not dragging, and the hide task
 * calls the subclass's hideOnTouch. A SeekBarListener bound through bindSeekBar sets the dragging
 * flag, which stops that update loop during a drag. Subclasses supply the drawing and seek
 * callbacks declared abstract here.
 */
package jp.co.beldavia.android.valrovex_tv.player.library.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.util.Formatter;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import app.quality.MediaPlayerControl;
import app.quality.PlaybackControl;

public abstract class Controller extends FrameLayout {
    /**
     * Auto-hide delay in milliseconds, used by show, by each intercepted touch while showing, by
     * touch-up, and as the trackball seek step.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * Seek bar range, matching the thousandths computed in refreshProgress and the division by
     * 1000 in SeekBarListener.
     */
    private static final int MAX_PROGRESS = 1000;

    /**
     * ControllerTask kind 1 runs scheduleUpdate and kind 0 hides the controller, so these two
     * runnables can be removed and reposted independently.
     */
    private final Runnable updateRunnable = new ControllerTask(this, 1);
    private final Runnable hideRunnable = new ControllerTask(this, 0);
    private final GestureDetector gestureDetector;
    private final StringBuilder formatBuilder = new StringBuilder();
    /**
     * The formatter writes into formatBuilder, so formatTime must clear the builder before each
     * format call or the results would accumulate.
     */
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private MediaPlayerControl mediaPlayerControl;

    public static final int FIRST_TASK = 0;

    private boolean dragging;
    private boolean showing = true;
    /**
     * Set on touch-up and cleared by reset; it decides how a later touch-down is treated in
     * onTouchEvent.
     */
    private boolean touchHeld;

    public static void runScheduledUpdate(Controller controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        controller.scheduleUpdate();
    }

    public static final String formatTimeOf(Controller controller, int i) {
        return controller.formatTime(i);
    }

    public static final void scheduleUpdateFor(Controller controller) {
        controller.scheduleUpdate();
    }

    public final int refreshProgress() {
        // While the user drags the seek bar, the bar is left alone and 0 is returned.
        if (this.dragging) {
            return 0;
        }
        MediaPlayerControl mediaPlayerControl = this.mediaPlayerControl;
        if (mediaPlayerControl == null) {
            return 0;
        }
        PlaybackControl playbackControl = (PlaybackControl) mediaPlayerControl;
        int currentPosition = playbackControl.getCurrentPosition();
        int duration = playbackControl.getDuration();
        // Progress is reported in thousandths of the duration; the buffer percentage is scaled to match.
        int progress = 0;
        if (duration > 0) {
            // Multiplying as long keeps position times 1000 from overflowing int; for example
            // 60000 of 240000 gives 250.
            progress = (int) ((currentPosition * 1000L) / duration);
        }
        // The buffer percentage, 0 to 100, is multiplied by 10 to fit the same 0 to 1000 range.
        updateProgress(progress, playbackControl.getBufferPercentage() * 10);
        updateTimeText(formatTime(currentPosition), formatTime(duration));
        return progress;
    }

    private final String formatTime(int i) {
        // Input is milliseconds. For example, 3725000 gives 3725 s, which is 5 seconds, 2 minutes
        // and 1 hour, and formats as "1:02:05"; 65000 gives "01:05".
        int i2 = i / 1000;
        int i3 = i2 % 60;
        int i4 = (i2 / 60) % 60;
        int i5 = i2 / 3600;
        this.formatBuilder.setLength(0);
        if (i5 <= 0) {
            String formatter = this.formatter.format("%02d:%02d", Integer.valueOf(i4), Integer.valueOf(i3)).toString();
            Intrinsics.checkNotNullExpressionValue(formatter, "{\n            formatter.format(\"%02d:%02d\", minutes, seconds).toString()\n        }");
            return formatter;
        }
        String formatter2 = this.formatter.format("%d:%02d:%02d", Integer.valueOf(i5), Integer.valueOf(i4), Integer.valueOf(i3)).toString();
        Intrinsics.checkNotNullExpressionValue(formatter2, "{\n            formatter.format(\"%d:%02d:%02d\", hours, minutes, seconds).toString()\n        }");
        return formatter2;
    }

    private final void scheduleUpdate() {
        int refreshProgress = refreshProgress();
        MediaPlayerControl mediaPlayerControl = this.mediaPlayerControl;
        if (mediaPlayerControl != null && !getDragging() && this.showing && ((PlaybackControl) mediaPlayerControl).isPlaying()) {
            // The delay is 1000 minus the progress remainder, so a progress of 250 waits 750 ms
            // and a progress of 1000 waits a full 1000 ms. When any condition fails, nothing is
            // posted and the loop stops until showFor or the end of a seek restarts it.
            postDelayed(this.updateRunnable, (long) 1000 - (refreshProgress % 1000));
        }
    }

    /**
     * Reports each single tap as handled, which onTouchEvent uses to hide the controller while a
     * touch is held.
     */
    public static final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        TapGestureListener() {
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return true;
        }
    }

    protected final void bindSeekBar(SeekBar bar){
        Intrinsics.checkNotNullParameter(bar, "seekBar");
        bar.setOnSeekBarChangeListener(new SeekBarListener(this));
        bar.setMax(MAX_PROGRESS);
    }

    protected final boolean getDragging() {
        return this.dragging;
    }

    protected final MediaPlayerControl getMediaPlayerControl() {
        return this.mediaPlayerControl;
    }

    public final boolean isShowing() {
        return this.showing;
    }

    /**
     * Clears both flags without removing posted runnables; the showing field starts as true.
     */
    public void reset() {
        this.showing = false;
        this.touchHeld = false;
    }
    public abstract void hideOnTouch();

    public abstract void onSeekEnd();

    public abstract void onSeekProgress(SeekBar seekBar, int i);

    public abstract void onSeekStart();

    public abstract void onSeekStep(long j);

    protected abstract void onShown();

    public abstract void updateProgress(int i, int i2);

    public abstract void updateTimeText(String str, String str2);

    protected final void setDragging(boolean z) {
        this.dragging = z;
    }

    protected final void setMediaPlayerControl(MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
    }

    public final void setShowing(boolean z) {
        this.showing = z;
    }

    public void show() {
        showFor(TIMEOUT_MS);
    }

    /**
     * Removing each runnable before posting it keeps a single update chain and a single pending
     * hide. A value of j that is zero or less leaves the controller shown with no pending hide.
     */
    public void showFor(long j) {
        refreshProgress();
        onShown();
        this.showing = true;
        removeCallbacks(this.updateRunnable);
        post(this.updateRunnable);
        removeCallbacks(this.hideRunnable);
        if (j > 0) {
            postDelayed(this.hideRunnable, j);
        }
    }

    protected final Context getApplicationContext() {
        Context applicationContext = getContext().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        return applicationContext;
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While shown, every touch passing through restarts the hide timer. The event is still
        // handed to the superclass, so child views can receive it.
        if (this.showing) {
            showFor(TIMEOUT_MS);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Once a touch is held, a tap that the gesture detector reports as handled hides the
        // controller and consumes the event.
        if (this.touchHeld && this.gestureDetector.onTouchEvent(motionEvent)) {
            hideOnTouch();
            return true;
        }
        int action = motionEvent.getAction();
        // Actions 0, 1 and 3 are MotionEvent DOWN, UP and CANCEL. Any other action, such as a
        // move, is consumed without effect.
        if (action != 0) {
            if (action != 1) {
                if (action != 3) {
                    return true;
                }
                hideOnTouch();
                return true;
            }
            // Touch-up shows the controller with the normal timeout and marks the touch as held
            // for later events.
            showFor(TIMEOUT_MS);
            this.touchHeld = true;
            return true;
        } else if (!this.touchHeld) {
            // A first touch-down, before any touch-up, requests a zero seek step from the
            // subclass.
            onSeekStep(0L);
            return true;
        } else {
            // A touch-down after a touch-up shows the controller with no hide timer.
            showFor(0);
            return true;
        }
    }

    @Override // android.view.View
    public boolean onTrackballEvent(MotionEvent motionEvent) {
        // A trackball event requests a seek step of 5000 and returns false, so the event is not
        // consumed here.
        onSeekStep(TIMEOUT_MS);
        return false;
    }

    public Controller(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.gestureDetector = new GestureDetector(getApplicationContext(), new Controller.TapGestureListener());
    }
}
