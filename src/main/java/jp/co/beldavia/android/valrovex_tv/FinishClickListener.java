/*
 * Dialog button handler that dismisses its dialog, then finishes and removes every task of the app
 * through TvPlayerApp.finishAllTasks.
 */
package jp.co.beldavia.android.valrovex_tv;

import android.app.AlertDialog;
import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final AlertDialog dialog;

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
        ((TvPlayerApp)TvPlayerApp.getCurrentActivity().getApplication()).finishAllTasks();
    }

    FinishClickListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

}
