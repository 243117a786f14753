/*
 * Clicking shows the download manager's item info for the dialog's content item, whose string id
 * is turned into an int with 0 as the default.
 */
package app.dialog;

import android.view.View;

import app.util.ContentUtils;

class ItemInfoClickListener implements View.OnClickListener {

	final DownloadSelectDialog dialog;

	ItemInfoClickListener(DownloadSelectDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.downloadManager.showItemInfo(ContentUtils.parseIntOrDefault(
				dialog.contentItemId, 0));
	}
}
