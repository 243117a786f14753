/*
 * Idle state of the playback controller, shared as one instance: a prepare request starts a
 * download, the controller's onStart callback (routed to onComplete here) sets the item's status
 * to 1 and switches to PlayingState, and an error sets status 0 and stays idle.
 */
package app.playback;

/**
 * 待機状態
 */
public final class IdleState implements PlaybackState
{
    private static PlaybackState INSTANCE = new IdleState();

    private IdleState()
    {
    }

    public static PlaybackState getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void onPause(PlaybackController controller)
    {
        //nothing.
    }

    @Override
    public void onResume(PlaybackController controller)
    {
        //nothing.
    }

    @Override
    public void onPrepare(PlaybackController controller)
    {
        // Runs when setItem or prepare is called while the controller is idle.
        controller.startDownload();
    }


    @Override
    public void onLicenseReady(PlaybackController controller)
    {
        //nothing.
    }

    @Override
    public void onStop(PlaybackController controller)
    {
        //nothing.
    }

    @Override
    public void onError(PlaybackController controller)
    {
        controller.getItem().setDownloadStatus(0);
        controller.setState(INSTANCE);
    }

    @Override
    public void onFinish(PlaybackController controller)
    {
        //nothing.
    }

    @Override
    public void onComplete(PlaybackController controller)
    {
        // Reached from PlaybackController.onStart, which forwards to the current state's
        // onComplete before notifying the listener.
        controller.getItem().setDownloadStatus(1);
        controller.setState(PlayingState.getInstance());
    }

    @Override
    public void onReset(PlaybackController controller)
    {
        //nothing.
    }
}//end class
