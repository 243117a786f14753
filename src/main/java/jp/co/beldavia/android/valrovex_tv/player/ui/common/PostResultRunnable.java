/*
 * Calls the stored callback with the stored title list once run. ContentTracker.postResult queues
 * it on the main handler.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import java.util.List;

class PostResultRunnable implements Runnable {

  final ContentTracker.ResultCallback callback;
  final List titles;

  PostResultRunnable(ContentTracker tracker, ContentTracker.ResultCallback callback, List titles) {
    this.callback = callback;
    this.titles = titles;
  }

  @Override
  public void run() {
    callback.onResult(titles);
  }
}
