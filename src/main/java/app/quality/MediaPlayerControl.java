package app.quality;

/**
 * What a player controller holds to drive playback. Controller, PlayerViewModel and
 * MediaController keep it under this type and call the operations through PlaybackControl.
 */
public interface MediaPlayerControl {
}
