package app.dialog;

/**
 * Retries the watch-right check after an order while busy is still false.
 */
class ContinueRunnable implements Runnable {

    final VideoQualityDialog owner;

    ContinueRunnable(VideoQualityDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        VideoQualityDialog.requestAuthority(owner);
    }
}
