/*
 * Connects a SeekBar to a Controller. A user drag seeks the player and updates the time text live.
 * Touch start and stop set the controller's dragging flag, which pauses the progress update loop,
 * and the loop is restarted when the drag ends.
 */
package jp.co.beldavia.android.valrovex_tv.player.library.widget;

import android.widget.SeekBar;

import app.quality.MediaPlayerControl;
import app.quality.PlaybackControl;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Controller owner;

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MediaPlayerControl mediaPlayerControl;
        // Changes made by the code, such as refreshProgress setting the bar, are ignored, so only
        // user input triggers a seek.
        if (!fromUser || (mediaPlayerControl = this.owner.getMediaPlayerControl()) == null) {
            return;
        }
        Controller controller = this.owner;
        PlaybackControl playbackControl = (PlaybackControl) mediaPlayerControl;
        long duration = playbackControl.getDuration();
        // The bar runs from 0 to 1000, and the long duration keeps the product from overflowing.
        // For example, progress 500 with a duration of 120000 seeks to 60000.
        int position = (int) ((progress * duration) / 1000);
        playbackControl.seekTo(position);
        controller.updateTimeText(Controller.formatTimeOf(controller, position), Controller.formatTimeOf(controller, (int) duration));
        if (seekBar == null) {
            return;
        }
        controller.onSeekProgress(seekBar, position);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.owner.setDragging(true);
        this.owner.onSeekStart();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.setDragging(false);
        this.owner.onSeekEnd();
        // The update loop stopped while dragging was true, so it must be restarted after the flag
        // is cleared.
        Controller.scheduleUpdateFor(this.owner);
    }

    SeekBarListener(Controller controller) {
        this.owner = controller;
    }
}
