/*
 * Click listener that forwards a view click to one of PlayerViewModel's static handlers, chosen by
 * kind: 0 stops, 1 toggles play and pause, and 2 rewinds.
 */
package jp.co.beldavia.android.valrovex_tv.player.library.widget;

import android.view.View;

public final class PlaybackClickListener implements View.OnClickListener {
    public final PlayerViewModel owner;
    public final int kind;

    @Override
    public final void onClick(View view) {
        PlayerViewModel viewModel = owner;
        switch (kind) {
            case 0:
                PlayerViewModel.onStopClick(viewModel, view);
                return;
            case 1:
                PlayerViewModel.onPlayPauseClick(viewModel, view);
                return;
            case 2:
                PlayerViewModel.onRewindClick(viewModel, view);
                return;
            // Any kind other than 0, 1 or 2 seeks forward; PlayerViewModel creates this listener
            // with kind 3 for that.
            default:
                PlayerViewModel.onForwardClick(viewModel, view);
                return;
        }
    }

    public PlaybackClickListener(PlayerViewModel viewModel, int kind) {
        this.kind = kind;
        this.owner = viewModel;
    }
}
