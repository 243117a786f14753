package jp.co.beldavia.android.valrovex_tv.player.ui;

import androidx.fragment.app.k_2;

import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ConfirmDialogFragment;

class FragmentEventListener implements ConfirmDialogFragment.FragmentCallback {

    final ResponsiveUIActivity activity;

    FragmentEventListener(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(k_2 dialog) {
        // Any result from the confirm dialog finishes all app tasks; the dialog's choice is not
        // read.
        activity.app.finishAllTasks();
    }

}
