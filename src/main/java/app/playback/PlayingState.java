/*
 * Active state reached when a task reports its start: stop stops the task, resume releases it, a
 * stop callback returns to StartingState with status 2, a ready license sets status 4 and goes
 * idle, and errors or resets clear files, set status 0 and go idle.
 */
package app.playback;

public final class PlayingState implements PlaybackState
{
    private static PlaybackState INSTANCE = new PlayingState();

    private PlayingState()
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
        // Also reached from PlaybackController.onDestroy.
        controller.release();
    }

    @Override
    public void onPrepare(PlaybackController controller)
    {
        //nothing.
    }


    @Override
    public void onLicenseReady(PlaybackController controller)
    {
        // Comes from a successful onLicenseAcquired or an onStart2 callback.
        controller.getItem().setDownloadStatus(4);
        controller.setState(IdleState.getInstance());
    }

    @Override
    public void onStop(PlaybackController controller)
    {
        // Does nothing when a callback has already dropped the task.
        controller.stopTask();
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
        controller.getItem().setDownloadStatus(2);
        controller.setState(StartingState.getInstance());
    }

    @Override
    public void onComplete(PlaybackController controller)
    {
        //do nothing.
    }

    @Override
    public void onReset(PlaybackController controller)
    {
        controller.clearFiles();
        controller.getItem().setDownloadStatus(0);
        controller.setState(IdleState.getInstance());
    }
}//end class
