/*
 * State set by PlaybackController.open with the item at status 2: prepare starts a resumable
 * playback task, a start callback sets status 1 and moves to PlayingState, and an error clears
 * files, sets status 0 and goes idle.
 */
package app.playback;

/**
 * 開始中状態
 */
public final class StartingState implements PlaybackState
{
    private static PlaybackState INSTANCE = new StartingState();

    private StartingState()
    {
    }

    public static PlaybackState getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void onPause(PlaybackController controller)
    {
        controller.clearFiles();
        // Pause and resume both delete the files and go through the controller's onPaused, which
        // drops the task, runs this state's onReset (status 0, idle) and notifies the listener.
        controller.onPaused(controller.getItem().getSubjectId(), controller.getItem());
    }

    @Override
    public void onResume(PlaybackController controller)
    {
        controller.clearFiles();
        controller.onPaused(controller.getItem().getSubjectId(), controller.getItem());
    }

    @Override
    public void onPrepare(PlaybackController controller)
    {
        controller.startPlayback();
    }

    @Override
    public void onLicenseReady(PlaybackController controller)
    {
        //nothing.
    }

    @Override
    public void onStop(PlaybackController controller)
    {
        //未実装
    }

    @Override
    public void onError(PlaybackController controller)
    {
        controller.clearFiles();
        controller.getItem().setDownloadStatus(0);
        controller.setState(IdleState.getInstance());
    }

    @Override
    public void onFinish(PlaybackController controller)
    {
        //do nothing.
    }

    @Override
    public void onComplete(PlaybackController controller)
    {
        controller.getItem().setDownloadStatus(1);
        controller.setState(PlayingState.getInstance());
    }

    @Override
    public void onReset(PlaybackController controller)
    {
        // Unlike the error path, a reset leaves the files on disk.
        controller.getItem().setDownloadStatus(0);
        controller.setState(IdleState.getInstance());
    }
}//end class
