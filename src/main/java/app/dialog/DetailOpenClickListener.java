/*
 * Closes the download dialog, clears the dialogShowing flag and opens the detail screen for the
 * dialog's contentItemId. In app mode the screen opens through KidsModeTopActivity.openScreen,
 * otherwise through FragmentNavigator. When a play was requested outside app mode, a toast tells
 * the user to rent (code 1) or buy (code 2) from the detail screen.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.util.MediaUtils;

/**
 * 詳細ボタンをクリックした時の処理
 */
class DetailOpenClickListener implements View.OnClickListener {
	final DownloadSelectDialog dialog;

	DetailOpenClickListener(DownloadSelectDialog downloadSelectDialog) {
		dialog = downloadSelectDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		((TvPlayerApp) dialog.context.getApplicationContext()).dialogShowing = false;
		Bundle bundle = new Bundle();
		bundle.putString("ContentItemId", dialog.contentItemId);
		String fragmentName = AppConfig.getPath("detail", null);
		FragmentNavigator responseHelper = FragmentNavigator.getInstance();
		// The dialog's context must be a KidsModeTopActivity in app mode and a FragmentActivity
		// otherwise, or the cast throws ClassCastException.
		if (dialog.app.isAppModeOn()) {
			KidsModeTopActivity kidsModeTopActivity = (KidsModeTopActivity) dialog.context;
			kidsModeTopActivity.openScreen(fragmentName, bundle);
		} else {
			FragmentActivity fragmentActivity = (FragmentActivity) dialog.context;
			responseHelper.showFragment(fragmentActivity, fragmentName, bundle);
		}
		// Play request codes other than 1 and 2 show no toast.
		if (dialog.playRequested && !dialog.app.isAppModeOn()) {
			if (1 == dialog.playRequestCode) {
				MediaUtils.showToast(dialog.getContext(), R.string.adobe_rental_detail_item);
			} else if (2 == dialog.playRequestCode) {
				MediaUtils.showToast(dialog.getContext(), R.string.adobe_purchase_detail_item);
			}
		}
	}
}
