package jp.co.beldavia.android.valrovex_tv.activity;

import app.debug.DebugConfig;

import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ConfirmDialogFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

/**
 * キッズモード　確認ダイアログのコールバック.
 */
class KidsModeFragmentListener implements ConfirmDialogFragment.FragmentCallback {
    final KidsModeTopActivity activity;

    KidsModeFragmentListener(KidsModeTopActivity activity) {
        this.activity = activity;
    }

    /**
     * The secondary button only closes the confirmation through the activity's fragment helper;
     * nothing else changes here.
     */
    @Override
    public void onSecondaryClick(androidx.fragment.app.k_2 fragment) {
        ContentItemList currentItem = KidsModeTopActivity.contentItem;
        int logLevel = DebugConfig.logLevel;
        activity.getFragmentHelper().close();
    }
}
