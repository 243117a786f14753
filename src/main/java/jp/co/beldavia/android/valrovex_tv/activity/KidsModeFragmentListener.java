package jp.co.beldavia.android.valrovex_tv.activity;


import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.PopupDialogFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

/**
 * キッズモード　確認ダイアログのコールバック.
 */
class KidsModeFragmentListener implements PopupDialogFragment.OnSecondaryClickListener {
    final KidsModeTopActivity activity;

    KidsModeFragmentListener(KidsModeTopActivity activity) {
        this.activity = activity;
    }

    /**
     * The secondary button (quit OK) ends every task of the app, like the quit dialog of
     * ResponsiveUIActivity.
     */
    @Override
    public void onSecondaryClick(androidx.fragment.app.DialogFragment fragment) {
        ContentItemList currentItem = KidsModeTopActivity.contentItem;
        activity.getApp().finishAllTasks();
    }
}
