/*
 * Deferred finishWithResult call with a stored position and code and no param; runs when the
 * near-end purchase dialog is cancelled.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

class ResultRunnable implements Runnable {

    final PlayerActivity activity;
    final int position;

    final int code;

    ResultRunnable(PlayerActivity activity, int position, int code) {
        this.activity = activity;
        this.position = position;
        this.code = code;
    }

    @Override
    public void run() {
        activity.finishWithResult(position, code, null);
    }
}
