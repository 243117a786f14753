/*
 * Reacts to a popup dialog's secondary button by asking the application to finish all of its
 * tasks, ignoring which dialog fired.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import androidx.fragment.app.DialogFragment;

import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.PopupDialogFragment;

class FragmentEventListener implements PopupDialogFragment.OnSecondaryClickListener {

    final ResponsiveUIActivity activity;

    FragmentEventListener(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSecondaryClick(DialogFragment dialog) {
        activity.app.finishAllTasks();
    }

}
