package app.playback2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.dialog.OpenGoodsDialog;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.request.PurchaseListRequest;
import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DownloadController;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Download button of a pack: checks the play type of every item in contentItems through
 * /getAuthorityDownload/ (PlayTypeCallback), then asks for the start of use when needed and for
 * the storage, and queues all items with the download controller.
 */
public class ItemClickHandler implements View.OnClickListener {

    static final String TAG = ItemClickHandler.class.getSimpleName();

    final FragmentActivity activity;
    final TvPlayerApp tvPlayerApp;
    /**
     * The activity as KidsModeTopActivity in app mode, otherwise null.
     */
    final KidsModeTopActivity playerActivity;
    /**
     * The activity as ResponsiveUIActivity outside app mode, otherwise null.
     */
    final ResponsiveUIActivity responsiveActivity;
    final FragmentNavigator navigator;
    final List contentItems;
    final String contentTitleId;
    final String thumbnailUrl;
    /**
     * Set for adult content; copied to every item queued.
     */
    final boolean downloadFlag;
    private final String vodWatchPeriodDiv;

    /**
     * Id of the item last built or checked.
     */
    String contentItemId;
    /**
     * Index in contentItems of the item whose play type is being checked.
     */
    int checkIndex = 0;
    /**
     * EST delivery flag of each item, index for index with contentItems; an EST item needs no
     * start-of-use confirmation.
     */
    final List<String> downloadPermissions = new ArrayList<>();
    /**
     * Episode number of each item, index for index with contentItems.
     */
    final List<Integer> itemNumbers = new ArrayList<>();
    final List<DownloadItem> downloadItems = new ArrayList<>();
    OpenGoodsDialog downloadConfirmDialog;
    DownloadController downloadController;

    private PurchaseListRequest request;

    public ItemClickHandler(FragmentActivity activity, List contentItems, String contentTitleId,
                            String vodWatchPeriodDiv, String thumbnailUrl, FragmentNavigator navigator,
                            boolean downloadFlag) {
        this.activity = activity;
        this.tvPlayerApp = (TvPlayerApp) activity.getApplication();
        boolean appMode = tvPlayerApp.isAppModeOn();
        this.playerActivity = appMode ? (KidsModeTopActivity) activity : null;
        this.responsiveActivity = appMode ? null : (ResponsiveUIActivity) activity;
        this.contentItems = contentItems;
        this.contentTitleId = contentTitleId;
        this.vodWatchPeriodDiv = vodWatchPeriodDiv;
        this.thumbnailUrl = thumbnailUrl;
        this.navigator = navigator;
        this.downloadFlag = downloadFlag;
    }

    /**
     * Starts the play type check of the first item; a check still running ignores the click.
     */
    @Override
    public void onClick(View view) {
        if (request != null || contentItems == null || contentItems.isEmpty()) {
            return;
        }
        checkIndex = 0;
        downloadItems.clear();
        downloadPermissions.clear();
        itemNumbers.clear();
        for (int i = 0; i < contentItems.size(); i++) {
            ContentItemList item = (ContentItemList) contentItems.get(i);
            downloadPermissions.add(item.getEst_delivery_flag());
            int number = i + 1;
            try {
                number = Integer.parseInt(item.getEpisode_number());
            } catch (NumberFormatException e) {
                // items without an episode number are numbered by position
            }
            itemNumbers.add(number);
        }
        contentItemId = ((ContentItemList) contentItems.get(0)).getContent_item_id();

        downloadController = new DownloadController(activity, contentItemId, null, null,
                contentTitleId, null, true);
        downloadController.setReadyListener(new DownloadItemsCallback(this));

        (tvPlayerApp.isAppModeOn() ? playerActivity : responsiveActivity).showLoading();
        requestPlayType(false);
    }

    /**
     * Asks /getAuthorityDownload/ for the play type of the item at checkIndex.
     */
    void requestPlayType(boolean forPlayback) {
        contentItemId = ((ContentItemList) contentItems.get(checkIndex)).getContent_item_id();
        RequestParams params = new RequestParams();
        List<BasicNameValuePair> list = params.getParams();
        list.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        list.add(new BasicNameValuePair("content_item_id", contentItemId));
        list.add(new BasicNameValuePair("download_device_token", TvPlayerApp.getDownloadDeviceToken()));
        params.setEndpoint("/getAuthorityDownload/");
        params.setTimeout(2);
        request = new PurchaseListRequest(new PlayTypeCallback(this, forPlayback), params);
        request.execute();
    }

    /**
     * The answer to the pending request has arrived.
     */
    static void clearRequest(ItemClickHandler handler) {
        handler.request = null;
    }

    static void showError(ItemClickHandler handler, String message) {
        (handler.tvPlayerApp.isAppModeOn() ? handler.playerActivity : handler.responsiveActivity).showError(message);
    }

    /**
     * Plays the item last checked through the watch flow of PlaybackLauncher.
     */
    static void startPlayback(ItemClickHandler handler) {
        String name = null;
        for (Object o : handler.contentItems) {
            ContentItemList item = (ContentItemList) o;
            if (handler.contentItemId != null && handler.contentItemId.equals(item.getContent_item_id())) {
                name = item.getContent_item_name();
                break;
            }
        }
        PlaybackLauncher launcher = new PlaybackLauncher(handler.activity, handler.contentItemId, name,
                false, "1", false);
        PlaybackLauncher.startWatch(launcher);
    }

    /**
     * Start-of-use confirmation with the watch period; confirm queues the items, cancel closes it.
     */
    static void showDownloadConfirmDialog(ItemClickHandler handler) {
        handler.downloadConfirmDialog = new OpenGoodsDialog(handler.activity, R.style.FullHeightDialog,
                handler.vodWatchPeriodDiv, String.valueOf(0));
        handler.downloadConfirmDialog.setCancelable(true);
        handler.downloadConfirmDialog.show();
        handler.downloadConfirmDialog.getConfirmButton().setOnClickListener(new DownloadConfirmClickListener(handler));
        handler.downloadConfirmDialog.getCancelButton().setOnClickListener(new DismissClickListener(handler));
    }
}
