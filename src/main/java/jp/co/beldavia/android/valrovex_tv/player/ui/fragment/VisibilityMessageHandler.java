/*
 * Handles two message codes for a store top screen on the given looper. Code 1 shows the pending
 * static message text once, and only when the fragment is visible, no message has been shown yet
 * and the text is non-empty. It then marks the message shown and clears the text. Code 2 refreshes
 * the items; other codes are ignored.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;

class VisibilityMessageHandler extends Handler {

    final StoreTopFragment fragment;

    VisibilityMessageHandler(StoreTopFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (fragment.isVisible() && !LayoutVariant.messageShown
                        && !ContentUtils.isNullOrEmpty(StoreTopFragment.messageText)) {
                    fragment.showMessage(StoreTopFragment.messageText);
                    // The shown flag lives on LayoutVariant rather than the fragment, so it holds
                    // for later instances too.
                    LayoutVariant.messageShown = true;
                    StoreTopFragment.setMessageText(null);
                }
                break;

            case 2:
                fragment.refreshItems();
                break;
            default:
                break;
        }
    }
}
