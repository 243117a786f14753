package app.dialog;

/**
 * Posted once, 3000 ms after the first authority check without a watch right. Setting busy ends
 * the retries: the next check without a watch right shows an error instead.
 */
class EnableFlagRunnable implements Runnable {

    final VideoQualityDialog owner;

    EnableFlagRunnable(VideoQualityDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        owner.busy = true;
    }
}
