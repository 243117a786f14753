/*
 * Posted to the main looper by TvPlayerApp.updateLoginToken to fire and drop playback-end
 * listeners.
 */
package jp.co.beldavia.android.valrovex_tv;

class CallbackClearRunnable implements Runnable
{
  @Override
  public void run() {
    TvPlayerApp.clearCallbacks();
  }
}
