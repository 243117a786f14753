package app.playback2;

/**
 * Callback a screen hands to the player to hear about its playback state; it declares nothing a
 * screen must implement.
 */
public abstract class PlaybackStateCallback {
}
