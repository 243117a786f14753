/*
 * Clicking starts a download of the owner dialog's content item. It builds a new
 * DownloadController from the dialog's fields, passes false to the constructor and true to
 * startDownload.
 */
package app.dialog;

import android.view.View;

import jp.co.beldavia.android.valrovex_tv.player.ui.common.DownloadController;

class QualityClickListener implements View.OnClickListener {
	final DownloadSelectDialog owner;

	@Override
	public void onClick(View v) {
		new DownloadController(owner.context, owner.contentItemId, owner.vodWatchPeriod,
				owner.saleDiv, owner.contentImageUrl, owner.downloadItem,
				false).startDownload(true);
	}

	QualityClickListener(DownloadSelectDialog downloadSelectDialog) {
		owner = downloadSelectDialog;
	}
}
