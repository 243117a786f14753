package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.playback2.PlaybackStateCallback;

/**
 * Holds the playback-state callback that the detail screen hands on for the player.
 */
public final class PlayerFragment {
    static PlaybackStateCallback stateCallback;

    private PlayerFragment() {
    }

    public static void setStateCallback(PlaybackStateCallback callback) {
        stateCallback = callback;
    }
}
