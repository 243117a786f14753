/*
 * Primary-button handler for a popup dialog: it records an analytics event with two fixed label
 * strings, then dismisses the dialog. The OthersMenuFragment passed to the constructor is not
 * kept.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import androidx.fragment.app.DialogFragment;

import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;

class KidsModeCancelListener implements PopupDialogFragment.OnPrimaryClickListener {
	KidsModeCancelListener(OthersMenuFragment owner) {
		
	}
	
	@Override
	public void onPrimaryClick(DialogFragment dialog) {
		AnalyticsEvents.addVariables(
						"\u305d\u306e\u4ed6\u30e1\u30cb\u30e5\u30fc",
						"\u30ad\u30c3\u30ba\u30e2\u30fc\u30c9\u5207\u66ff\u30ad\u30e3\u30f3\u30bb\u30eb");
		dialog.dismiss();
	}
}
