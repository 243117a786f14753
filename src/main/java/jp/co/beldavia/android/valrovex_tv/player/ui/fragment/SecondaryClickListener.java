/*
 * Click handler that forwards any click to PopupDialogFragment.invokeSecondaryListener for its
 * dialog, regardless of which view was clicked.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final PopupDialogFragment dialog;

    SecondaryClickListener(PopupDialogFragment popupDialogFragment) {
        this.dialog = popupDialogFragment;
    }

    @Override
    public void onClick(View v) {
        PopupDialogFragment.invokeSecondaryListener(this.dialog);
    }
}
