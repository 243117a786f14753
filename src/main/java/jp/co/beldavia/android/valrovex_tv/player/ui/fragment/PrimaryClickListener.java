/*
 * Click handler that forwards any click to PopupDialogFragment.invokePrimaryListener for its
 * dialog, whichever view was clicked.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
    final PopupDialogFragment dialog;

    PrimaryClickListener(PopupDialogFragment popupDialogFragment) {
        this.dialog = popupDialogFragment;
    }

    @Override
    public void onClick(View view) {
        PopupDialogFragment.invokePrimaryListener(this.dialog);
    }
}
