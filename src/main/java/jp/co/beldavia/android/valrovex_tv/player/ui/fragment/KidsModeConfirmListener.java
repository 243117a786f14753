/*
 * Handles the confirm button of the kids-mode dialog. If kids mode is still enabled, it logs the
 * action, switches the app into kids mode, and restarts through LoadingActivity.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import jp.co.beldavia.android.valrovex_tv.activity.LoadingActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;

class KidsModeConfirmListener implements PopupDialogFragment.OnSecondaryClickListener {
    final OthersMenuFragment othersFragment;

    KidsModeConfirmListener(OthersMenuFragment fragment) {
        this.othersFragment = fragment;
    }

    @Override
    public void onSecondaryClick(DialogFragment dialog) {
        // The dialog closes even when the switch is refused below.
        dialog.dismiss();
        if (!othersFragment.kidsModeEnabled) return;

        // 操作ログを送信
        AnalyticsEvents.addVariables("その他メニュー", "キッズモード切替");

        othersFragment.setAppMode(1);
        othersFragment.app.setKidsModeActive(true);
        // The intent is built from the host activity before that activity is finished.
        Intent intent = new Intent(othersFragment.hostActivity, LoadingActivity.class);
        othersFragment.hostActivity.finish();
        othersFragment.startActivity(intent);
    }
}
