/*
 * Shows a dialog for one content item that offers streaming playback and, depending on the stored
 * download's status, starting, stopping, resuming, playing or deleting the download. The
 * constructor reads the item's fields from a Bundle, looks up or builds the DownloadItem and
 * registers with the host activity. onCreate binds the views and renders them through updateView.
 * While started, the dialog listens to the DownloadManager: progress and state callbacks for the
 * matching item replace downloadItem and post numbered messages to a main-looper handler, while
 * completion, pause and removal first reload content detail and then watch authority before
 * refreshing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantalia.mediaplayer.MediaPlayer;

import java.util.List;

import app.bundle.BundleFactory;
import contentmodel.DownloadItem;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.playback2.ContentAccessClickListener;
import app.playback2.PlaybackLauncher;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.search.FormParams;
import app.time.TimeUtils;
import app.util.ContentUtils;
import app.util.GeneralUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;

import org.apache.http.message.BasicNameValuePair;

/**
 * Receives DownloadManager callbacks for every item while started, and each callback acts only
 * when the item's id equals contentItemId parsed as an int.
 */
public class DownloadSelectDialog extends Dialog implements DownloadTask.DownloadListener
{
	Context context;
	
	TvPlayerApp app;
	
	private TextView titleText;
	
	private Button streamingPlayButton;
	
	private Button downloadBeginButton;
	
	private LinearLayout downloadInfoLayout;
	
	ProgressBar downloadProgress;
	
	private TextView statusText;
	
	TextView currentSizeText;
	
	TextView totalSizeText;

	private Button stopButton;
	
	private Button resumeButton;
	
	private LinearLayout downloadControlLayout;
	
	private LinearLayout optionLayout;
	
	private Button playButton;
	
	private Button deleteButton;

	private Button deleteSecondButton;
	
	private TextView periodText;
	
	private Button itemDetailButton;
	
	private Button cancelButton;
	
	protected boolean playRequested;
	
	int playRequestCode;
	
	private boolean itemDetailHidden;
	
	String contentItemId;
	
	String vodWatchPeriod;

	private String contentItemName;
	
	private String parentParkId;
	
	private String adultFlag;
	
	String contentImageUrl;
	
	private String playTime;
	
	private String preloadContentItemId;
    String saleDiv;
	
	/**
	 * Watch-right data used by updateWatchPeriod. It comes from the "bundleBean" extra or is
	 * replaced by AuthorityCallback after each authority request, and when it is null the period
	 * logic is skipped.
	 */
	API001_01_ResultDataBean resultBean;
	
	ConfirmDialog deleteDialog;
	
	/**
	 * Built on the main looper, so messages posted from any thread are handled on the main thread.
	 */
	Handler handler;
	
	DownloadManager downloadManager;
	
	/**
	 * Item currently shown. Callbacks overwrite it before posting a message to handler.
	 */
	DownloadItem downloadItem;
	
	private MediaPlayer mediaPlayer;

	private BaseFragment fragment;
	
	public DownloadSelectDialog(final Context context, Bundle param, MediaPlayer mediaPlayer,
			BaseFragment currentFragment) {

		super(context);
		this.context = context;
		this.app = (TvPlayerApp) context.getApplicationContext();
		
		// A missing id falls back to "0", so contentItemId is never null after construction.
		contentItemId = param.getString("contentitemid") == null ? "0": param.getString("contentitemid");
		vodWatchPeriod = param.getString("vodWatchPeriod");
		contentItemName = param.getString("contentItemName"); 
		parentParkId = param.getString("parentParkId");
		adultFlag = param.getString("adultFlag");
		contentImageUrl = param.getString("contentImagUrl");
		saleDiv = param.getString("saleDiv");
		playTime = param.getString("playtime");
		preloadContentItemId = param.getString("preloadContentItemId");
		
		// This may be null when the caller passes no bean, and updateWatchPeriod then leaves the
		// period text as it is.
		resultBean = (API001_01_ResultDataBean)param.get("bundleBean");
		
		handler = new ProgressHandler(this, Looper.getMainLooper());
		
		downloadManager = DownloadManager.getInstance(context);
		
		// Runs before onCreate, so the item is ready when the views are first rendered.
		// downloadManager must be assigned before this call.
		downloadItem = findOrCreateItem();
		
		this.mediaPlayer = mediaPlayer;
		this.fragment = currentFragment;

		// The context must be the matching activity type for the current mode, or the cast throws
		// ClassCastException.
		if(app.isAppModeOn()){
			((KidsModeTopActivity)this.context).setDialogController(DownloadSelectDialog.this);
		}else{
			((ResponsiveUIActivity)this.context).setDialogController(DownloadSelectDialog.this);
		}

		DialogTracker.register(this);

	}
	/**
	 * Dismisses the loading indicator on whichever activity type hosts the dialog in the current
	 * mode.
	 */
	private void hideLoading()
	{
		if(app.isAppModeOn()){
			((KidsModeTopActivity)context).dismissLoading();
		}else{
			((ResponsiveUIActivity)context).dismissLoading();
		}
	}
	
	/**
	 * Asks /getAuthorityWatch/ for watch rights using the login token and this dialog's
	 * contentItemId, not the id of item. item is only handed to AuthorityCallback, which hides
	 * loading and, on success, stores the reply in resultBean and refreshes with that item.
	 */
	private void requestAuthority(DownloadItem item)
	{	
		RequestParams uParams = new RequestParams();
		List<BasicNameValuePair> params = uParams.getParams();
		
		params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
		params.add(new BasicNameValuePair("content_item_id", contentItemId));
		
		uParams.setEndpoint("/getAuthorityWatch/");
		uParams.setTimeout(2);
		
		PurchaseListRequest request = new PurchaseListRequest(new AuthorityCallback(DownloadSelectDialog.this, item), uParams);
		request.execute();
	}

	/**
	 * Shows loading, fetches content detail and, on success, chains into requestAuthority. The
	 * loading indicator therefore stays up until AuthorityCallback or an error path hides it. It
	 * runs on completion, pause and removal of the matching item.
	 */
	private void loadContentDetail(final DownloadItem item)
	{
		if(app.isAppModeOn()){
			((KidsModeTopActivity)context).showLoading();
		}else{
			((ResponsiveUIActivity) context).showLoading();
		}
		RequestParams uParams = new RequestParams();
		List<BasicNameValuePair> params = uParams.getParams();
		
		params.add(new BasicNameValuePair("login_token",
				TvPlayerApp.getLoginToken()));
		FormParams.addNameValuePair(
				params,
				new BasicNameValuePair("content_item_id", this.contentItemId),
				"rating_flag", "0");

		uParams.setEndpoint("/searchContentItemDetailList/");
		uParams.setTimeout(2);
		
		PurchaseListRequest request = new PurchaseListRequest(new BaseRequest.ResultListener() {
			
			@Override
			public void onSuccess(Object result) {

				String responseUrl = "/searchContentItemDetailList/";

				API001_01_ResultDataBean dlRecord =  (API001_01_ResultDataBean) result;
				String respCode = dlRecord.getResponse_code();
				String respMsg = dlRecord.getResponse_msg();
				String respNote = dlRecord.getResponse_note();

				String errorPage = "";

				if ("M00000".equals(respCode)) {

					// Only the first list entry is read, and only when the list is non-null and
					// non-empty and that entry is non-null. Otherwise the previous period and
					// image URL are kept.
					if(dlRecord.getContent_item_list() != null && !dlRecord.getContent_item_list().isEmpty() && dlRecord.getContent_item_list().get(0) != null) {
						vodWatchPeriod = ((ContentItemList) dlRecord.getContent_item_list().get(0)).getVod_watch_period_div();
						contentImageUrl = ((ContentItemList) dlRecord.getContent_item_list().get(0)).getContent_title_image_m();
					}

					// Chaining here keeps the order detail then authority, so updateWatchPeriod
					// later sees the refreshed vodWatchPeriod.
					requestAuthority(item);
				} else {
					// Any code other than M00000 opens the configured error page with the message,
					// the code, the note and this endpoint as ERROR_URL.
					hideLoading();

					errorPage = AppConfig.getString(
							"error_page", null);

					Bundle bundle = BundleFactory.create(
							"ERROR_MESSAGE", respMsg,
							"ERROR_CODE", respCode);
					bundle.putString("ERROR_NOTE", respNote);
					bundle.putString("ERROR_URL", responseUrl);

					if(app.isAppModeOn()) {
						((KidsModeTopActivity) context).openScreen(errorPage, bundle);
					}else {
						FragmentNavigator.getInstance().showBaseFragment(
								(ResponsiveUIActivity) context, errorPage, bundle);
					}
				}
			}

			@Override
			public void onError() {
				// A transport failure only hides loading, so no error page opens and no authority
				// request follows.
				hideLoading();
			}
		}, uParams);
		
		request.execute();
	}

	/**
	 * Looks up the stored download for this id and the logged-in user. When none exists, it builds
	 * an unsaved item from the constructor's fields. A contentItemId that does not parse gives id
	 * 0.
	 */
	private DownloadItem findOrCreateItem()
	{
			int itemId = ContentUtils.parseIntOrDefault(contentItemId, 0);

			DownloadItem item = downloadManager.getItemInfo(itemId, TvPlayerApp.getLoginUserId());
			if (item == null){
				item = new DownloadItem();
				// The parent park id is set only when it is non-empty, and a non-numeric value
				// makes Integer.parseInt throw NumberFormatException.
				if (this.parentParkId != null && this.parentParkId.length() > 0)
					item.setParentParkId(Integer.parseInt(this.parentParkId));

				item.setContentItemId(itemId);

				item.setContentItemName(this.contentItemName);
				item.setAdultFlag(GeneralUtils.parseFlag(this.adultFlag));

			}

		return item;
	}
	
	/**
	 * Renders the whole dialog from item.getStatus(). The first block sets the progress panel, the
	 * second the action buttons, and the rest the detail and close buttons. Status 0 shows the
	 * begin button and period, 4 shows play, delete and period, 3 and 1 show a disabled delete,
	 * and 2 an enabled one. Any other value gets only the running progress layout.
	 */
	final void updateView(final DownloadItem item)
	{
		titleText.setText(""+ this.contentItemName);

		streamingPlayButton.setEnabled(true);
		// Streaming is offered whatever the status, and createBeginListener(false) also tags the
		// streaming button.
		streamingPlayButton.setOnClickListener(createBeginListener(false));
		
		if (item == null || item.getStatus() == 0 || item.getStatus() == 4){
			downloadInfoLayout.setVisibility(View.GONE);
			
			if (item.getStatus() == 0){
				downloadControlLayout.setVisibility(View.GONE);
			}
			else if (item.getStatus() == 4){
				downloadControlLayout.setVisibility(View.VISIBLE);
			}
		}
		else{
			downloadInfoLayout.setVisibility(View.VISIBLE);
		
		    if (item.getStatus() == 3){
				// Status 3 shows the wait label with empty progress and a stop button that is
				// visible but disabled.
				downloadProgress.setProgress(0);
				downloadProgress.setSecondaryProgress(0);
				statusText.setText(R.string.download_status_wait);
				currentSizeText.setText("0");
				// Sizes are whole megabytes by integer division, so a total of 5,500,000 bytes
				// shows 5.
				totalSizeText.setText("" + item.getTotalSize() / (1024 * 1024));
				
				stopButton.setVisibility(View.VISIBLE);
				stopButton.setEnabled(false);
				stopButton.setOnClickListener(new ItemInfoClickListener(this));
		
				resumeButton.setVisibility(View.GONE);
			}
		    else if (item.getStatus() == 2){
		    	// Status 2 shows the download percentage as secondary progress under the pause
		    	// label. Its resume button is bound to the downloadItem field rather than the item
		    	// argument.
		    	downloadProgress.setProgress(0);
		    	downloadProgress.setSecondaryProgress(getProgressPercent(item));
		    	statusText.setText(R.string.download_status_pause);
		    	currentSizeText.setText("" + item.getDownloadedSize() / (1024 * 1024));
		    	totalSizeText.setText("" + item.getTotalSize() / (1024 * 1024));
		    	
		    	stopButton.setVisibility(View.GONE);
		    	
		    	resumeButton.setVisibility(View.VISIBLE);
		    	resumeButton.setEnabled(true);
		    	resumeButton.setOnClickListener(new ContentAccessClickListener((Activity)context, downloadItem));
		    }
			else {
				// Any other status here, 1 included, is shown as running, with primary progress
				// and an enabled stop button.
				downloadProgress.setProgress(getProgressPercent(item));
				downloadProgress.setSecondaryProgress(0);
		    	statusText.setText(R.string.download_status_run);
				currentSizeText.setText(""+ item.getDownloadedSize() / (1024 * 1024));
				totalSizeText.setText(""+ item.getTotalSize() / (1024 * 1024));
				
				stopButton.setVisibility(View.VISIBLE);
				stopButton.setEnabled(true);
				stopButton.setOnClickListener(new ItemInfoClickListener(this));
				
				resumeButton.setVisibility(View.GONE);
			}
		}
		
		if (item.getStatus() == 0){
			downloadBeginButton.setVisibility(View.VISIBLE);
			downloadBeginButton.setEnabled(true);
			// Starting a download goes through QualityClickListener. updateWatchPeriod may dismiss
			// the whole dialog when no watch right exists.
			downloadBeginButton.setOnClickListener(new QualityClickListener(this));
			
			optionLayout.setVisibility(View.GONE);
			periodText.setVisibility(View.VISIBLE);
			updateWatchPeriod();
		}
		else if (item.getStatus() == 3 || item.getStatus() == 1){
			downloadBeginButton.setVisibility(View.GONE);
			optionLayout.setVisibility(View.VISIBLE);
			optionLayout.setVisibility(View.GONE);
			
			deleteSecondButton.setEnabled(false);
			downloadControlLayout.setVisibility(View.VISIBLE);
			
			periodText.setVisibility(View.GONE);
		}
		else if (item.getStatus() == 2){
			downloadBeginButton.setVisibility(View.GONE);
			optionLayout.setVisibility(View.VISIBLE);
			optionLayout.setVisibility(View.GONE);
			
			deleteSecondButton.setEnabled(true);
			downloadControlLayout.setVisibility(View.VISIBLE);
			// The same ResumeClickListener class serves deleteSecondButton here and deleteButton
			// for status 4.
			deleteSecondButton.setOnClickListener(new ResumeClickListener(this));
			
			periodText.setVisibility(View.GONE);
		}
		else if (item.getStatus() == 4){
			downloadBeginButton.setVisibility(View.GONE);
			
			downloadControlLayout.setVisibility(View.GONE);
			optionLayout.setVisibility(View.VISIBLE);
			playButton.setEnabled(true);
			// createBeginListener(true) tags playButton, so the click analytics key uses
			// TopDownload.
			playButton.setOnClickListener(createBeginListener(true));
			
			optionLayout.setVisibility(View.VISIBLE);
			deleteButton.setEnabled(true);
			deleteButton.setOnClickListener(new ResumeClickListener(this));
			
			periodText.setVisibility(View.VISIBLE);
			downloadControlLayout.setVisibility(View.GONE);
			updateWatchPeriod();
		}

		// An adult flag of "1" removes the detail button. Otherwise it opens the detail, unless
		// setItemDetailHidden(true) hides it just after.
		if ("1".equals(adultFlag)) {
			itemDetailButton.setEnabled(false);
			itemDetailButton.setVisibility(View.GONE);
		} else {
			itemDetailButton.setEnabled(true);
			itemDetailButton.setOnClickListener(new DetailOpenClickListener(this));
		}
		
		if (itemDetailHidden)
			itemDetailButton.setVisibility(View.GONE);
		
		cancelButton.setEnabled(true);
		cancelButton.setOnClickListener(new CloseClickListener2(this));
		
		// カスタムイベント処理

		if (!app.isAppModeOn()) {
			// Channel-view tracking runs on every render outside app mode, with one resource
			// string passed as both arguments.
			AnalyticsEvents aEvent = new AnalyticsEvents();
			aEvent.trackChannelView(context.getResources().getString(R.string.adobe_stdl), context.getResources().getString(R.string.adobe_stdl));
		}
	}

	/**
	 * Picks the limit text from resultBean. EST rights on SD or HD win and show no text; otherwise
	 * VOD SD is tried before HD. A VOD right not yet started shows the start limit, a newline and
	 * the watch period, and a started one shows the view limit. With no right at all, the dialog
	 * closes and the host shows an error.
	 */
	private void updateWatchPeriod(){
		if (resultBean == null) return;

		Vod vod = resultBean.getVod();
		Est est = resultBean.getEst();

		boolean estWatchable = false;
		boolean vodWatchable = false;

		String message = null;

		// A watch_right of "1" on either quality makes the item watchable. EST produces no
		// message, so the period text ends up hidden.
		if (est != null && ((est.getSd() != null && "1".equals(est.getSd().getWatch_right()))
				|| (est.getHd() != null && "1".equals(est.getHd().getWatch_right())))) {
			// EST対象コンテンツの場合

			estWatchable = true;


		} else if (vod != null) {
			if (vod.getSd() != null && "1".equals(vod.getSd().getWatch_right())) {
				// SDレンタル
				vodWatchable = true;

				// started_flag "0" with a start limit gives two lines: the formatted start limit,
				// then the vodWatchPeriod text. "1" with a view limit gives one line with that
				// limit. Any other flag leaves message null.
				if (vod.getSd().getStarted_flag() != null && "0".equals(vod.getSd().getStarted_flag())
						&& vod.getSd().getDelivery_start_date_limit() != null) {
					// 再生ボタン（未開始）
					String limitDate = "" + TimeUtils.formatDate(vod.getSd().getDelivery_start_date_limit(), 2);
					message = context.getString(R.string.view_start_date_limit, limitDate) + "\n";

					message += context.getString(R.string.view_watch_date_limit, "" + vodWatchPeriod);


				} else if (vod.getSd().getStarted_flag() != null && "1".equals(vod.getSd().getStarted_flag())
						&& vod.getSd().getView_limit() != null) {
					// 視聴制限期限（視聴開始済み）
					String limitDate = "" + TimeUtils.formatDate(vod.getSd().getView_limit(), 2);
					message = context.getString(R.string.view_watch_date_limit_title, limitDate);


				}
			} else if (vod.getHd() != null && "1".equals(vod.getHd().getWatch_right())) {
				// HDレンタル
				vodWatchable = true;

				// HD is reached only when SD carries no watch right, and its messages follow the
				// same rules as SD.
				if (vod.getHd().getStarted_flag() != null && "0".equals(vod.getHd().getStarted_flag())
						&& vod.getHd().getDelivery_start_date_limit() != null) {
					// 再生ボタン（未開始）
					String limitDate = "" + TimeUtils.formatDate(vod.getHd().getDelivery_start_date_limit(), 2);
					message = context.getString(R.string.view_start_date_limit, limitDate) + "\n";

					message = message + context.getString(R.string.view_watch_date_limit,
							"" + vodWatchPeriod);


				} else if (vod.getHd().getStarted_flag() != null && "1".equals(vod.getHd().getStarted_flag())
						&& vod.getHd().getView_limit() != null) {
					// 視聴制限期限（視聴開始済み）
					String limitDate = "" + TimeUtils.formatDate(vod.getHd().getView_limit(), 2);
					message = context.getString(R.string.view_watch_date_limit_title, limitDate);

				}
			}
		}

		// This runs inside updateView for statuses 0 and 4, so an item without rights closes the
		// dialog as soon as it renders.
		if (!estWatchable && !vodWatchable) {
			// 視聴可能なリソースがない
			this.dismiss();

			String noCanwatchWarring =
					context.getString(R.string.dl_no_canwatch_warring);

			if (!app.isAppModeOn()) {
				((ResponsiveUIActivity) context).showError(noCanwatchWarring);
			} else {
				((KidsModeTopActivity) context).showError(noCanwatchWarring);
			}

			return;
		}

		// A null or empty message hides periodText, even though updateView has just made it
		// visible.
		if (!TextUtils.isEmpty(message)) {
			this.periodText.setText(message);
		} else {
			// 表示しない
			this.periodText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the playback click listener. The downloaded flag is stored as the button's tag so
	 * onClick can pick the analytics key, and playTime is passed as the media URL.
	 */
	private PlaybackLauncher createBeginListener(final boolean downloaded)
	{	
		(downloaded ? playButton : streamingPlayButton).setTag(Boolean.valueOf(downloaded));
		
		PlaybackLauncher listener = new PlaybackLauncher((Activity)context, contentItemId, contentItemName, false, "1", downloaded, vodWatchPeriod, fragment) {
			@Override
			public void onClick(View v)
			{
				TvPlayerApp controller = (TvPlayerApp)DownloadSelectDialog.this.context.getApplicationContext();
				if (controller.debugEnabled && DownloadSelectDialog.this.app.isAppModeOn() == false ) {
					AnalyticsEvents aEvent = new AnalyticsEvents();

					// Runs only when debugEnabled is set and app mode is off. For example, a
					// downloaded item named Foo gives the key "TopDownload:Foo".
					String key = String.format("%s:%s", ((Boolean)v.getTag()).booleanValue() ? "TopDownload":"TopStreamingPlay", DownloadSelectDialog.this.contentItemName);

					aEvent.trackClickCount(key);
				}
				
				// debugEnabled is cleared on each click, so the analytics fires at most once until
				// it is set again. The media player and last content id are set before
				// super.onClick runs the base launch.
				DownloadSelectDialog.this.dismiss();
				((TvPlayerApp)DownloadSelectDialog.this.context.getApplicationContext()).debugEnabled = false;
				setMediaPlayer(DownloadSelectDialog.this.mediaPlayer);
				this.setLastContentId(DownloadSelectDialog.this.preloadContentItemId);
				super.onClick(v);
			}
		};
		listener.setMediaUrl(playTime);
		return listener;		
	}
	
	/**
	 * Gives the downloaded size as an integer percent of the total, multiplying first in long
	 * arithmetic: 300 MB of 1200 MB gives 25. A zero or negative total returns 0 instead of
	 * dividing.
	 */
	final int getProgressPercent(DownloadItem item)
	{
		if (item.getTotalSize() > 0L)
			return (int)(item.getDownloadedSize() * 100 / item.getTotalSize());
		return 0;
	}

	/**
	 * These static wrappers let other classes in this package reach private behaviour of a given
	 * dialog.
	 */
	static void requestAuthority(DownloadSelectDialog d, DownloadItem item)
	{
		d.requestAuthority(item);
	}

	static void hideLoading(DownloadSelectDialog d)
	{
		d.hideLoading();
	}

	/**
	 * Shows the no-Wi-Fi error on the host, then re-renders the current item.
	 */
	static void showNoWifiError(DownloadSelectDialog d)
	{
		if(d.app.isAppModeOn()) {
			((KidsModeTopActivity) d.context).showError(d.context.getString(R.string.dl_failed_no_wifi_msg));
		} else {
			((ResponsiveUIActivity) d.context).showError(d.context.getString(R.string.dl_failed_no_wifi_msg));
		}
		d.updateView(d.downloadItem);
	}

	static void showDownloadFailed(DownloadSelectDialog d)
	{
		if(d.app.isAppModeOn()) {
			((KidsModeTopActivity) d.context).showError(d.context.getString(R.string.dl_failed_msg));
		} else {
			((ResponsiveUIActivity) d.context).showError(d.context.getString(R.string.dl_failed_msg));
		}
	}

	/**
	 * show() runs the confirm dialog's creation first, so its views are looked up afterwards. Both
	 * buttons get listeners that hold this dialog.
	 */
	static void showDeleteDialog(DownloadSelectDialog d)
	{
		int layout = R.style.FullHeightDialog;
		d.deleteDialog = new ConfirmDialog(d.context, layout, 1);
		d.deleteDialog.setCancelable(true);
		d.deleteDialog.show();
		
		d.deleteDialog.getCancelButton().setOnClickListener(new CancelClickListener(d));
		TextView msg = (TextView) d.deleteDialog.findViewById(R.id.dialog_content_tv);
		msg.setText(d.context.getString(R.string.download_file_delete_text));
		
		d.deleteDialog.getConfirmButton().setOnClickListener(new ConfirmCancelClickListener(d));
	}
	
	final void refreshDownloadItem(DownloadItem item)
	{
		// A null item reloads from the manager, falling back to a fresh unsaved item. Message 4
		// then goes to handler, keeping the follow-up work on the main looper.
		downloadItem = (item == null) ? findOrCreateItem(): item;
		
		Message msg = new Message();
		msg.what = 4;
		handler.sendMessage(msg);
	}

	public void setPlayRequest(boolean requested, int code)
	{
		this.playRequested = requested;
		this.playRequestCode = code;
	}
	
	public void setItemDetailHidden(boolean value)
	{
		itemDetailHidden = value;
	}

	@Override
	public void onStart2(int clientId, DownloadItem item) {
		// The -1 default means an unparsable contentItemId matches no item with a non-negative id.
		if (ContentUtils.parseIntOrDefault(contentItemId, -1) == item.getContentItemId()) {
			refreshDownloadItem(item);
		}
	}

	@Override
	public void onReady() {
		refreshDownloadItem(null);
	}

	@Override
	public void onError2(int clientId, DownloadItem item, String category) {
		// A null item is ignored before its id is read.
		if (item == null) return;

		if (ContentUtils.parseIntOrDefault(contentItemId, -1) == item.getContentItemId()) {
			this.downloadItem = item;

			Message message = new Message();

			// WIFI_DISCONNECT posts 6 and any other category posts 7, so the two errors reach
			// handler as different messages.
			if ("WIFI_DISCONNECT".equals(category)) {
				message.what = 6;
			} else {
				message.what = 7;
			}

			handler.sendMessage(message);
		}
	}

	@Override
	public void onProgress(int clientId, long delta, long total, DownloadItem item) {
		// Only downloadItem and message 5 change here; delta and total are not read.
		if (ContentUtils.parseIntOrDefault(contentItemId, -1) == item.getContentItemId()) {
			downloadItem = item;


			Message message = new Message();
			message.what = 5;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onCancel(int clientId, DownloadItem item) {
	}

	@Override
	public void onComplete(int clientId, DownloadItem item) {
		if (ContentUtils.parseIntOrDefault(contentItemId, -1) == item.getContentItemId()) {
			// Completion reloads detail and authority, so the new rights reach resultBean before
			// AuthorityCallback refreshes with this item.
			loadContentDetail(item);
		}
	}

	@Override
	public void onPaused(int clientId, DownloadItem item) {
		if (ContentUtils.parseIntOrDefault(contentItemId, -1) == item.getContentItemId()) {
			// Pause takes the same detail-then-authority path as completion.
			loadContentDetail(item);
		}
	}

	@Override
	public void onQueueChanged(List<Integer> ids) {
		for (Integer itemId: ids) {
			// Unlike the other callbacks, this comparison uses Integer.valueOf, which throws
			// NumberFormatException for a non-numeric contentItemId. A matching id listed twice
			// refreshes twice.
			if (contentItemId != null && Integer.valueOf(contentItemId).equals(itemId)) {
				refreshDownloadItem(null);
			}
		}
	}

	@Override
	public void onStopped(DownloadItem item, String reason) {
		if (ContentUtils.parseIntOrDefault(contentItemId, -1) == item.getContentItemId()) {
			refreshDownloadItem(item);
		}
	}

	@Override
	public void onRemoved(int contentItemId) {
		if (this.contentItemId != null && Integer.valueOf(this.contentItemId).equals(contentItemId)) {
			// Passing null makes AuthorityCallback refresh with null, so refreshDownloadItem
			// reloads from the manager or falls back to a fresh unsaved item.
			loadContentDetail(null);
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Touches outside do not close the dialog. requestWindowFeature must come before
		// setContentView, as Android rejects features requested after content is added.
		super.setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.download_select_dialog);
		// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		titleText = (TextView) findViewById(R.id.dialog_title);
		streamingPlayButton = (Button) findViewById(R.id.streaming_play_button);
		downloadBeginButton = (Button) findViewById(R.id.download_begin_button);
		
		downloadInfoLayout = (LinearLayout) findViewById(R.id.downloadinfo);
		downloadProgress = (ProgressBar) findViewById(R.id.download_progressbar);
		statusText = (TextView) findViewById(R.id.download_status);
		currentSizeText = (TextView) findViewById(R.id.download_current_size);
		totalSizeText = (TextView) findViewById(R.id.download_total_size);
		
		stopButton = (Button) findViewById(R.id.download_stop);
		resumeButton = (Button) findViewById(R.id.download_resume);
		
		downloadControlLayout = (LinearLayout) findViewById(R.id.downloadControl);
		optionLayout = (LinearLayout) findViewById(R.id.download_option_layout);
		
		playButton = (Button) findViewById(R.id.download_play);
		deleteButton = (Button) findViewById(R.id.download_delete);
		deleteSecondButton = (Button) findViewById(R.id.download_delete2);
	
		periodText = (TextView) findViewById(R.id.period);
		
		itemDetailButton = (Button) findViewById(R.id.itemdetail_button);
		cancelButton = (Button) findViewById(R.id.selectvq_cancle_button);
		
		// The views exist only from here, so the first render waits for onCreate even though
		// downloadItem was set in the constructor.
		updateView(downloadItem);
	}
	
	@Override
	protected void onStart(){
		super.onStart();

		// Listening only between onStart and onStop keeps manager callbacks from reaching a
		// stopped dialog.
		if (downloadManager != null) {
			downloadManager.addListener(this);
		}
	}

	@Override
	protected void onStop(){
		super.onStop();

		if (downloadManager != null) {
			downloadManager.removeListener(this);
		}
	}

	@Override
	public void onDestroy()
	{
	}
	
	@Override
	public void show()
	{
		super.show();
		
		// The window width is the smaller of getSelectedTab() and getRetryCount(), scaled by 0.6
		// on tablets and 0.9 otherwise: values of 1000 and 800 give 720.
		int maxTabCount = this.app.getSelectedTab();
		int maxRetryCount = app.getRetryCount();
		if (maxTabCount >= maxRetryCount) {
			maxTabCount = maxRetryCount;
		}

		WindowManager.LayoutParams myLayout = this.getWindow().getAttributes();
		float sizeRatio = app.getTablet()  ? 0.6f : 0.9f;
		myLayout.width = (int) (maxTabCount * sizeRatio);
		this.getWindow().setAttributes(myLayout);
	}
}
