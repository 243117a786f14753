/*
 * Fetches the download URL for one content item, settles where the file is stored, then hands
 * control to readyCallback. requestDownloadUrl posts /getDownloadUrl/ with the device terminal
 * token, item id, thumbnail flag 0 and login token, and handles the reply inline. Code E10077
 * starts DeviceTerminalTokenChecker.retryDeviceToken with this object as TokenCallback, and
 * onProceed repeats the same request with DownloadUrlCallback as handler. Loading is shown before
 * each send and closed on success, on other error codes and on transport failure. On E10077 it
 * stays shown while the token is retried.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.app.Activity;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.dialog.StorageSelectDialog;
import contentmodel.DownloadItem;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.media.StorageSpaceChecker;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;

import org.apache.http.message.BasicNameValuePair;

public class DownloadUrlRequester implements DeviceTerminalTokenChecker.TokenCallback {

	/**
	 * Listener notified once a storage location is settled; may be null, and then the success path
	 * ends without notifying anyone.
	 */
	StorageSelectDialog.StorageSelectListener readyCallback = null;

	private String contentItemId;
	/**
	 * Must be a KidsModeTopActivity when app mode is on and a ResponsiveUIActivity otherwise,
	 * since every UI call here casts to one of them.
	 */
	Activity activity;

	/**
	 * Filled with content URL, file size and storage type; when null, a successful reply stops
	 * after loading closes.
	 */
	DownloadItem downloadItem;

	/**
	 * Shows msg on the activity cast to ResponsiveUIActivity.
	 */
	static void showError(DownloadUrlRequester requester, String msg) {
		((ResponsiveUIActivity) requester.activity).showError(msg);
	}

	/**
	 * gotTokenCallback is stored as readyCallback, the listener notified after storage selection.
	 */
	public DownloadUrlRequester(String contentItemId, Activity context,
			DownloadItem item, StorageSelectDialog.StorageSelectListener gotTokenCallback) {
		this.contentItemId = contentItemId;
		activity = context;
		this.downloadItem = item;
		readyCallback=gotTokenCallback;

	}

	/**
	 * Shows loading, builds the parameters and sends the request; the anonymous listener below
	 * handles the reply.
	 */
	public void requestDownloadUrl() {

		if (((TvPlayerApp) activity.getApplication()).isAppModeOn()) {
			((KidsModeTopActivity) activity).showLoading();
		} else {
			((ResponsiveUIActivity) activity).showLoading();
		}

		// protocol
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> nameValuePairs = params.getParams();

		params.setEndpoint("/getDownloadUrl/");
		params.setTimeout(2);

		// param
		nameValuePairs.add(new BasicNameValuePair(
				"device_terminal_token", TvPlayerApp
						.getDeviceTerminalToken()));
		nameValuePairs.add(new BasicNameValuePair(
				"content_item_id", contentItemId));
		// thumbnail_flag is sent as the string 0 in both request builders of this class.
		nameValuePairs
				.add(new BasicNameValuePair(
						"thumbnail_flag",
						"0"));
		nameValuePairs.add(new BasicNameValuePair(
				"login_token", TvPlayerApp.getLoginToken()));
		
		// request
		PurchaseListRequest request = new PurchaseListRequest(
				new BaseRequest.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						API001_01_ResultDataBean jsonParser = (API001_01_ResultDataBean) result;

						String responseCode = jsonParser.getResponse_code();
						// M00000 is the only code handled as success.
						if ("M00000".equals(responseCode)) {

							if (((TvPlayerApp) activity.getApplication())
									.isAppModeOn()) {
								((KidsModeTopActivity) activity)
										.dismissLoading();
							} else {
								((ResponsiveUIActivity) activity)
										.dismissLoading();
							}

							// A null item ends the success path right after loading is closed.
							if(downloadItem == null)
								return;

							if (jsonParser.getContent_url() != null)
								downloadItem.setContentUrl(jsonParser.getContent_url());
							// file_size must be decimal text within long range; otherwise
							// parseLong throws NumberFormatException.
							if (jsonParser.getFile_size() != null)
								downloadItem.setFileSize(Long.parseLong(jsonParser
										.getFile_size()));

							StorageSelectDialog dialog = new StorageSelectDialog(
									activity,
									R.style.FullHeightDialog,downloadItem);
							// Set before the branch so both the dialog and the direct path notify
							// the same readyCallback.
							dialog.setListener(readyCallback);

							StorageSpaceChecker sp = new StorageSpaceChecker(
									activity);

							// 外部、内部ともに空きが無い場合
							if (sp.hasNoFreeSpace()) {
								// With hasNoFreeSpace true, the storage dialog is skipped and
								// storage type 1 is set. The flow goes on unless lacksInternalSpace
								// rejects the file size.
								downloadItem.setStorageType(1);

								// しかしStorageが保存上限超えている場合
								if (sp.lacksInternalSpace(downloadItem.getFileSize())) {
									// DownloadUrlRequester.this is needed because a plain this
									// here would be the anonymous listener.
									DownloadUrlRequester.showError(DownloadUrlRequester.this, activity
											.getString(R.string.dl_storage_dialog_poor_freesize));
								} else {
									// A null readyCallback ends the flow here without notice.
									if (readyCallback != null) {
										readyCallback.onStorageSelected();
									}
								}

							} else {
								// Free space exists, so the user chooses the location in the
								// dialog.
								dialog.show();
							}

						} else {
							// E10077 triggers a token retry instead of an error page. Loading
							// stays shown, and this object is passed as the TokenCallback whose
							// onProceed sends the request again.
							if("E10077".equals(responseCode)) {
								new DeviceTerminalTokenChecker(activity, DownloadUrlRequester.this)
										.retryDeviceToken();
							} else {
							// Any other code closes loading and the dialog controller and opens
							// the error page tagged /getDownloadUrl/.
							if (((TvPlayerApp) activity.getApplication()).isAppModeOn()) {
								((KidsModeTopActivity) activity).dismissLoading();
								if (((KidsModeTopActivity) activity)
										.getDialogController() != null) {
									((KidsModeTopActivity) activity).getDialogController()
											.dismiss();
								}

								((TvPlayerApp) activity.getApplication())
										.showErrorPage(
												jsonParser.getResponse_msg(),
												jsonParser.getResponse_code(),
												jsonParser.getResponse_note(),
												"/getDownloadUrl/",
												FragmentNavigator.getInstance(),
												(KidsModeTopActivity) activity);
							} else {
								((ResponsiveUIActivity) activity).dismissLoading();
								if (((ResponsiveUIActivity) activity)
										.getDialogController() != null) {
									((ResponsiveUIActivity) activity)
											.getDialogController().dismiss();
								}
								((TvPlayerApp) activity.getApplication())
										.showErrorPage(
												jsonParser.getResponse_msg(),
												jsonParser.getResponse_code(),
												jsonParser.getResponse_note(),
												"/getDownloadUrl/",
												FragmentNavigator.getInstance(),
												(ResponsiveUIActivity) activity);
							}
						}}

					}

					@Override
					public void onError() {
						// A transport failure only closes loading.
						if (((TvPlayerApp) activity.getApplication())
								.isAppModeOn()) {
							((KidsModeTopActivity) activity).dismissLoading();
						} else {
							((ResponsiveUIActivity) activity).dismissLoading();
						}
					}
				}, params);
		request.execute();
	}

	/**
	 * TokenCallback entry: rebuilds the same /getDownloadUrl/ request, reading the device terminal
	 * token from TvPlayerApp again. The reply goes to DownloadUrlCallback, which has no E10077
	 * branch, so a second E10077 ends on the error page.
	 */
	@Override
	public void onProceed() {

		if (((TvPlayerApp) activity.getApplication()).isAppModeOn()) {
			((KidsModeTopActivity) activity).showLoading();
		} else {
			((ResponsiveUIActivity) activity).showLoading();
		}

		RequestParams params = new RequestParams();
		List<BasicNameValuePair> nameValuePairs = params.getParams();

		params.setEndpoint("/getDownloadUrl/");
		params.setTimeout(2);

		// param
		nameValuePairs.add(new BasicNameValuePair(
				"device_terminal_token", TvPlayerApp
						.getDeviceTerminalToken()));
		nameValuePairs.add(new BasicNameValuePair(
				"content_item_id", contentItemId));
		nameValuePairs
				.add(new BasicNameValuePair(
						"thumbnail_flag",
						"0"));
		nameValuePairs.add(new BasicNameValuePair(
				"login_token", TvPlayerApp.getLoginToken()));
		
		// request
		PurchaseListRequest request = new PurchaseListRequest(
				new DownloadUrlCallback(this), params);
		request.execute();

	}

}
