/*
 * Retry button handler for the dialog that showVolleyError builds over LoadingActivity. It
 * dismisses the dialog and restarts loading by launching a fresh LoadingActivity and finishing the
 * current one.
 */
package jp.co.beldavia.android.valrovex_tv;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.util.Objects;


import jp.co.beldavia.android.valrovex_tv.activity.LoadingActivity;

class RetryClickListener implements View.OnClickListener
{
  final AlertDialog dialog;

  @Override
  public void onClick(final View view) {
    this.dialog.dismiss();
    // The cast expects the top of activityStack to be a LoadingActivity; requireNonNull throws if
    // the stack is empty.
    final LoadingActivity loadingActivity = (LoadingActivity) TvPlayerApp.getCurrentActivity();
    Objects.requireNonNull(loadingActivity);
    loadingActivity.startActivity(new Intent(loadingActivity, LoadingActivity.class));
    loadingActivity.finish();
  }

  RetryClickListener(final AlertDialog dialog) {
    this.dialog = dialog;
  }
}
