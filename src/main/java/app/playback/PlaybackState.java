package app.playback;

/**
 * Events the controller forwards to its current state; each implementation is a shared singleton
 * that reacts by calling back into the controller and possibly replacing its state.
 */
public interface PlaybackState {

        void onPause(PlaybackController controller);
        void onResume(PlaybackController controller);
        void onPrepare(PlaybackController controller);
        void onLicenseReady(PlaybackController controller);
        void onStop(PlaybackController controller);
        void onError(PlaybackController controller);
        void onFinish(PlaybackController controller);
        void onComplete(PlaybackController controller);
        void onReset(PlaybackController controller);
}
