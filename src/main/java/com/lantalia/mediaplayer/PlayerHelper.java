package com.lantalia.mediaplayer;

import android.content.Context;

import com.lantalia.playready.ProtectionData;

/**
 * Lets the DRM agent reach the player library: loading it, asking which player it is and reading
 * protection data from content.
 */
public class PlayerHelper {

    public enum PlayerType {
        MediaPlayer, AudioPlayer
    }

    /** This library is the media (video) player. */
    public static PlayerType getPlayerType() {
        return PlayerType.MediaPlayer;
    }

    public static ProtectionData getProtectionData(String drmType, String url) {
        return MediaPlayer.getProtectionData(drmType, url);
    }

    public static void load(Context context) {
        MediaPlayer.loadLibrary(context);
    }
}
