/*
 * Clicking sends message code 2 to the owner's handler; ProgressHandler maps that code to showing
 * the delete dialog.
 */
package app.dialog;

import android.os.Message;
import android.view.View;

class ResumeClickListener implements View.OnClickListener {
	final DownloadSelectDialog owner;

	@Override
	public void onClick(View view) {
		Message message = new Message();
		message.what = 2;
		owner.handler.sendMessage(message);
	}

	ResumeClickListener(DownloadSelectDialog downloadSelectDialog) {
		owner = downloadSelectDialog;
	}
}
