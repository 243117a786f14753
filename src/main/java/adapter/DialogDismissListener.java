/*
 * Click listener that only dismisses the dialog it was given, without touching the adapter.
 */
package adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * ダイアログを閉じるリスナー.
 *
 */
class DialogDismissListener implements View.OnClickListener {
	final AlertDialog dialog;

	DialogDismissListener(BookmarkAdapter adapter, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
