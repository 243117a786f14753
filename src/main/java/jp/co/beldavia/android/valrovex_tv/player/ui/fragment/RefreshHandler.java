/*
 * A Handler on the given looper that reloads the WebViewFragment page when a message with what 2
 * carries an Integer equal to the fragment's current pendingId. Stale ids and other messages are
 * ignored.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {
    final WebViewFragment fragment;

    RefreshHandler(final WebViewFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2 && msg.obj != null) {
            int pendingId = (Integer) msg.obj;
            if (fragment.pendingId == pendingId) {
                fragment.reloadPage();
            }

        }
    }
}
