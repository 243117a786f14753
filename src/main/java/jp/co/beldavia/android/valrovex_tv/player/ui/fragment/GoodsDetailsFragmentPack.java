package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantalia.mediaplayer.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cast.CastPlayerController;
import app.time.TimeUtils;
import contentmodel.DownloadItem;
import app.search.FormParams;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentPlayPresenter;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ObservableScrollView;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthorityDownloadResult;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchPackContentTitleResult;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.params.AuthParams;
import app.params.PlayRequest;
import app.playback2.AllDownloadCancelListener;
import app.playback2.ItemClickHandler;
import app.playback2.PlaybackLauncher;
import app.request.BaseRequest;
import app.request.DownloadAuthorityRequest;
import app.request.PurchaseListRequest;
import app.request.SearchPackContentTitleTask;
import app.request.TitleRequest;
import androidx.core.content.res.ResourcesCompat;
import app.util.ContentUtils;
import app.util.GeneralUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * パックコンテンツ表示・選択画面
 */
@SuppressLint("InflateParams")
public class GoodsDetailsFragmentPack extends BaseFragment
{

    static final String TAG = GoodsDetailsFragmentPack.class.getSimpleName();

    /**
     * Main-looper handler that receives the numbered messages from DownloadStatusListener and the
     * refresh message from onResume. It is created in onCreateView, so nothing may post to it
     * before the view exists.
     */
    private Handler handler;
    /**
     * Holds every page returned by requestPackList, in server order. The adapter keeps a reference
     * to the list object it was built with, so replacing this field, as the PLAY_STOP receiver
     * does, does not change what the adapter shows.
     */
    private List<ContentItemList> contentItems;
    private LinearLayout rootLayout;
    private PullToRefreshListView listView;
    /**
     * Stays null until the first complete list load. requestPackList uses that null check to
     * choose between the one-time screen setup and a plain notifyDataSetChanged.
     */
    PackListAdapter packAdapter;
    /**
     * Request parameters shared by every page request. Only the offset changes between calls; the
     * limit stays 100.
     */
    private PlayRequest searchParams;
    private SearchPackContentTitleTask packListRequest;
    private TitleRequest packInfoRequest;
    private DownloadAuthorityRequest authorityRequest;
    private PurchaseListRequest contentDetailRequest;
    /**
     * Header data for the pack, set by bindContentItemInfo. closeDialog defers while it is null,
     * and a row gets a download-button listener only if this is already set when the row is bound.
     */
    ContentItemList contentItemInfo;
    /**
     * Defaults to 0 when the argument is absent. It is passed to setPlayState each time a row is
     * clicked.
     */
    protected int rentalPurchaseKey;
    /**
     * Offset of the page being requested. It is set to contentItems.size() before each follow-up
     * page and marks where clearing starts when a page arrives for an already complete list.
     */
    private int listOffset = 0;
    /**
     * Maps a content item id, normalised through Integer.parseInt so that "007" and "7" share a
     * key, to the progress bar of the row that last displayed that item.
     */
    Map<String, ProgressBar> progressBars = new HashMap<>();
    Map<String, TextView> downloadStatusTexts = new HashMap<>();

    /**
     * Keyed the same way as progressBars, mapping each id to the download button of its row.
     */
    Map<String, RelativeLayout> downloadButtons = new HashMap<>();
    private String viewLimitTitle;
    private String viewLimit;
    private String contentItemName;

    /**
     * Set in onPause when the download manager reports a non-zero state. onResume then posts
     * message 0 to catch up on events that arrived while the listener was removed.
     */
    private boolean needsRefresh = false;
    private DownloadStatusListener downloadListener;

    /**
     * Used only for the analytics string. Both positions must be non-zero and genreName non-empty
     * for eventVar49 to be built.
     */
    private int verticalPosition = 0;
    private int horizontalPosition = 0;
    private String genreName = null;

    private Bundle arguments;
    private ContentPlayPresenter playbackController;
    /**
     * Cleared whenever a presenter is started or closed. A row click closes the current presenter
     * only while this is false.
     */
    boolean playbackPending = false;
    // true の間は生成した MediaPlayer を解放しない
    private boolean keepPlayer = false;
    /**
     * getView adds one PlaybackLauncher per call, so this list grows with every row bind,
     * including the rebinds done by setListHeightToContent. onDestroy and PLAY_STOP clear each
     * launcher's player and last content id.
     */
    List<PlaybackLauncher> itemPlayers = new ArrayList<>();
    private RefreshPackListDataReceiver refreshReceiver;
    /**
     * Position in contentItems of the next item whose download authority requestAuthority checks.
     * getAndIncrement advances it, so each item is asked about at most once per view creation.
     */
    private AtomicInteger downloadIndex;
    // 画像
    private NetworkImageView imageView;
    // インフォメーション
    TextView introductionText;
    // データタイトル
    private TextView dataTitleText;
    // 視聴期限
    private TextView dateText;
    // メインタイトル
    private TextView titleText;

    // 下部左の文字
    private TextView leftText;
    // 下部右の文字
    private View rightButton;
    /**
     * Shown in place of rightButton while any item is running, paused or waiting; see
     * updateDownloadButtons.
     */
    private View rightCancelButton;

    // 下部下の文字
    private TextView bottomText;
    /**
     * Passed to setPlayState on each row click. It is false when the argument is missing.
     */
    protected boolean fromWebview;

    /**
     * When this equals "browser", header data comes from the ContentItemInfo argument instead of a
     * TitleRequest, and the first item starts casting once the list loads.
     */
    private String fromSource;
    /**
     * Passed to playFirstItem's launcher as its started flag; playtime below becomes its media
     * URL.
     */
    private String startedAt;
    private String playtime;


    /**
     * Becomes true when requestAuthority first finds an item with play_type "1". Until then rows
     * hide their download button and updateDownloadButtons returns at once.
     */
    private boolean downloadEnabled = false;
    /**
     * Set by closeDialog when header data has not arrived yet.
     */
    boolean pendingLoad = false;
    FragmentNavigator networkManager;
    MediaPlayer mediaPlayer;
    /**
     * Starts as "0" and is replaced by the AdultFlag argument, which may be null. It is parsed to
     * an int for the list request only when non-empty, and compared with "1" for the bulk download
     * handler.
     */
    String adultFlag = "0";
    /**
     * Pack id taken from the ContentItemId argument. It is used for the list request, the title
     * request, each row's launcher and analytics.
     */
    String contentItemIdText;
    TvPlayerApp app;
    private SearchPackContentTitleResult packListResult;
    FragmentActivity activity;
    /**
     * First element of the ContentItemInfo argument's list. On the browser path it supplies the
     * header data and the flags for first-item playback.
     */
    private ContentItemList firstContentItem = null;
    private DownloadManager downloadManager;

    /**
     * Inflates the phone or tablet layout into the base content area and hides it until the first
     * complete list load. It then reads the arguments, binds the header views, builds the first
     * page request, starts loading and registers the refresh receiver.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout;

        app = (TvPlayerApp) getActivity().getApplication();

        RelativeLayout baseView = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        final LinearLayout baseContentLayout = (LinearLayout)
                baseView.findViewById(R.id.base_content_layout);

        if (!app.getTablet()) {
            layout = R.layout.moviepacks_layout;
        } else {
            layout = R.layout.moviepacks_layout_tablet;
        }

        // With a non-null root, inflate attaches the layout and returns that root. rootLayout is
        // therefore base_content_layout itself, and the lookups below find the inflated children
        // through it.
        rootLayout = (LinearLayout) inflater.inflate(layout, baseContentLayout);
        // requestPackList makes the layout visible once all pages have been read and the adapter
        // is set.
        rootLayout.setVisibility(View.INVISIBLE);

        networkManager = FragmentNavigator.getInstance();
        // Bound to the main looper, so download callbacks are handled on the UI thread whichever
        // thread posts them.
        handler = new GoodsDetailsMessageHandler(this, Looper.getMainLooper());

        arguments = getArguments();
        if (arguments != null) {
            verticalPosition = getArguments().getInt("verticalPosition", 0);
            horizontalPosition = getArguments().getInt("horizontalPosition", 0);
            genreName = getArguments().getString("genreName", null);

            // getString returns null when the key is absent; the check before parsing covers both
            // null and empty.
            adultFlag = arguments.getString("AdultFlag");

            contentItemIdText = arguments.getString("ContentItemId");
            fromWebview = arguments.getBoolean("from_webview_key");
            rentalPurchaseKey = arguments.getInt("rental_purchase_key", 0);
            viewLimitTitle = arguments.getString("ViewLimitTitle");
            viewLimit = arguments.getString("ViewLimit");
            contentItemName = arguments.getString("ContentItemName");

            API001_01_ResultDataBean authorityWatch = (API001_01_ResultDataBean) arguments.getSerializable("AuthorityWatch");

            fromSource = getArguments().getString("from");
            startedAt = getArguments().getString("Started");
            playtime = getArguments().getString("playtime");
            API001_01_ResultDataBean contentInfo = (API001_01_ResultDataBean) arguments.getSerializable("ContentItemInfo");
            // Only the first item of the argument's list is kept; an empty list would make get(0)
            // throw.
            if (contentInfo != null)
                firstContentItem = (ContentItemList) contentInfo.getContent_item_list().get(0);
        }

        downloadListener = new DownloadStatusListener();
        downloadManager = app.downloadManager;

        listView = (PullToRefreshListView) rootLayout.findViewById(
                R.id.movie_list);
        contentItems = new ArrayList<>();
        downloadIndex = new AtomicInteger(0);

        // 画像
        imageView = (NetworkImageView) rootLayout.findViewById(R.id.imageview);
        introductionText = (TextView) rootLayout.findViewById(R.id.textview_inf);
        View moreInfo = rootLayout.findViewById(R.id.more_introduction_text);
        View introductionLayout = rootLayout.findViewById(R.id.introduction_layout);

        // The more-info behaviour needs both views, so layouts without either skip the listener.
        if (moreInfo != null && introductionLayout != null)
            introductionText.addOnLayoutChangeListener(new BrowserButtonLayoutListener(this, moreInfo, introductionLayout));
        // データタイトル
        dataTitleText = (TextView) rootLayout.findViewById(R.id.text_data_title);
        // 視聴期限
        dateText = (TextView) rootLayout.findViewById(R.id.text_date);
        if (!app.getTablet()) {
            ObservableScrollView scrollView = (ObservableScrollView) rootLayout.findViewById(R.id.scrollview);
        }

        // メインタイトル
        titleText = (TextView) rootLayout.findViewById(R.id.text_title);
        // 下部左の文字
        leftText = (TextView) rootLayout.findViewById(R.id.text_left);

        // 下部右の文字
        rightButton = rootLayout.findViewById(R.id.text_right);
        // Enabled later by requestAuthority when an item is downloadable, or by
        // updateDownloadButtons when some item is still at status 0.
        rightButton.setEnabled(false);
        rightCancelButton = rootLayout.findViewById(R.id.text_right_cancel);

        // 下部下の文字
        bottomText = (TextView) rootLayout.findViewById(R.id.text_bottom);

        // Each completed path of the list callbacks ends in dismissLoading. A follow-up page
        // request returns without it, so the indicator stays up until the last page is handled.
        showLoading();

        searchParams = new PlayRequest();

        // Integer.parseInt throws on a non-numeric flag; a missing or empty flag leaves the
        // request's own default.
        if (adultFlag != null && adultFlag.length() > 0) {
            searchParams.setAdultFlag(Integer.parseInt(adultFlag));
        }
        searchParams.setLoginToken(TvPlayerApp.getLoginToken());
        if (contentItemIdText != null && contentItemIdText.length() > 0)
            searchParams.setContentItemId(Integer.parseInt(contentItemIdText));
        searchParams.setOffset(listOffset);
        // With a server count of 250, requests go out with offsets 0, 100 and 200, one after
        // another.
        searchParams.setLimit(100);

        requestPackList();

        Context context = getContext();
        // A receiver left from an earlier view of this fragment is unregistered before a new one
        // replaces it.
        if (context != null && refreshReceiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        refreshReceiver = new RefreshPackListDataReceiver();
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            // PLAY_STOP clears playback state; the receiver treats any other action, here
            // REQUEST_PRELOAD, as a reload.
            intentFilter.addAction("PLAY_STOP");
            intentFilter.addAction("REQUEST_PRELOAD");
            LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, intentFilter);
        }

        // Pulling is disabled, so the refresh widget never starts a refresh itself.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        
        // A transparent selector hides the list's own press highlight; rows take clicks through
        // their inner layouts.
        listView.getRefreshableView().setSelector(new ColorDrawable(ResourcesCompat.getColor(this.getResources(), android.R.color.transparent, null)));
        listView.setClickable(false);
        // Two empty footer views pad the end of the list. They are built with the activity
        // captured in onAttach.
        listView.getRefreshableView().addFooterView(new TextView(activity));
        listView.getRefreshableView().addFooterView(new TextView(activity));

        return baseView;
    }

    /**
     * Detaches the player and last content id from every launcher the adapter built, then releases
     * the fragment's player unless setKeepPlayer(true) is in effect, and unregisters the broadcast
     * receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (itemPlayers.size() > 0) {
            for (PlaybackLauncher itemPlayer : itemPlayers) {
                if (itemPlayer != null) {
                    itemPlayer.setMediaPlayer(null);
                    itemPlayer.setLastContentId(null);
                }
            }
        }

        releaseMediaPlayer();

        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    /**
     * Does nothing while keepPlayer is true. startPlaybackController resets that flag, so starting
     * a presenter makes the player releasable again.
     */
    private void releaseMediaPlayer() {
        if (!keepPlayer && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Outside kids mode, cancels the presenter's requests and drops it. It also removes the
     * download listener, so events during the pause are not seen; needsRefresh records whether the
     * manager was active.
     */
    @Override
    public void onPause() {

        super.onPause();

        if (!isKidsMode()) {
            if (this.playbackController != null) {
                this.playbackController.cancelRequests();
                this.playbackController = null;
            }
            this.playbackPending = false;
        }

        if (downloadManager != null) {
            // A non-zero state means the manager may still change item statuses while this
            // fragment is not listening.
            needsRefresh = downloadManager.getState() != 0;

            downloadManager.removeListener(downloadListener);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        isKidsMode();

        // Message 0 is the same code the listener posts for cancel, pause, error, ready and
        // removal events.
        if (needsRefresh) {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }

        // The first registration also happens here, after onCreateView has created the listener;
        // onPause removes it again.
        if (downloadManager != null) {
            downloadManager.addListener(downloadListener);
        }
    }

    /**
     * Translates DownloadTask callbacks into status writes on contentItems and messages to the
     * handler. The adapter shows status 1 with dl_status_run, 2 with dl_status_pause, 3 with
     * dl_status_wait and 4 with dl_status_finish, and treats 0 as not downloaded.
     * setDownloadStatusById runs inside the callback itself, before the message is posted.
     */
    private class DownloadStatusListener implements DownloadTask.DownloadListener
    {
        @Override
        public void onStart2(int contentItemId, DownloadItem downloadItem) {

            Message msg = new Message();
            // The stored status becomes 1, and message 1 carries the item.
            setDownloadStatusById(GoodsDetailsFragmentPack.this, contentItemId, 1);
            msg.what = 1;
            msg.obj = downloadItem;
            handler.sendMessage(msg);
        }

        @Override
        public void onProgress(int contentItemId, long res, long total, DownloadItem downloadItem) {

            // Progress leaves the stored status unchanged and only posts message 1 with the item.
            Message msg = new Message();

            msg.what = 1;
            msg.obj = downloadItem;

            handler.sendMessage(msg);
        }

        @Override
        public void onComplete(int contentItemId, DownloadItem downloadItem) {

            Message msg = new Message();

            setDownloadStatusById(GoodsDetailsFragmentPack.this, contentItemId, 4);
            msg.what = 4;
            msg.obj = downloadItem;

            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(int contentItemId, DownloadItem downloadItem) {
            Message msg = new Message();

            // The item is looked up by downloadItem.getItemId() rather than by the contentItemId
            // parameter.
            setDownloadStatusById(GoodsDetailsFragmentPack.this, downloadItem.getItemId(), 0);
            msg.what = 0;
            msg.obj = downloadItem;

            handler.sendMessage(msg);
        }

        @Override
        public void onPaused(int contentItemId, DownloadItem downloadItem) {
            Message msg = new Message();
            // A pause stores status 0, not 2; only onStopped stores 2.
            setDownloadStatusById(GoodsDetailsFragmentPack.this, downloadItem.getItemId(), 0);
            msg.what = 0;
            msg.obj = downloadItem;

            handler.sendMessage(msg);
        }

        @Override
        public void onReady() {
            // Message 0 with no item attached.
            Message msg = new Message();

            msg.what = 0;

            handler.sendMessage(msg);
        }

        @Override
        public void onError2(int contentItemId, DownloadItem downloadItem, String s) {
            Message msg = new Message();
            setDownloadStatusById(GoodsDetailsFragmentPack.this, contentItemId, 0);
            msg.what = 0;
            msg.obj = downloadItem;

            handler.sendMessage(msg);
        }

        @Override
        public void onQueueChanged(List<Integer> queue) {
            // Every queued id is marked 1, and the whole id list travels in message 3.
            for (Integer i : queue)
                setDownloadStatusById(GoodsDetailsFragmentPack.this, i, 1);

            Message msg = new Message();
            msg.what = 3;
            msg.obj = queue;
            handler.sendMessage(msg);
        }

        @Override
        public void onStopped(DownloadItem item, String s) {
            Message msg = new Message();
            // Stores status 2 and posts message 2 with the stopped item.
            setDownloadStatusById(GoodsDetailsFragmentPack.this, item.getItemId(), 2);
            msg.what = 2;
            msg.obj = item;

            handler.sendMessage(msg);
        }

        @Override
        public void onRemoved(int itemId) {
            // The removed item returns to status 0, and message 0 carries no item.
            setDownloadStatusById(GoodsDetailsFragmentPack.this, itemId, 0);
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }

        @Override
        public void onDestroy() {

        }
    }

    /**
     * Row views cached as the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class ListItemHolder {
        private TextView titleText;
        private ImageView playIcon;
        private RelativeLayout mainLayout;
        private ProgressBar progressBar;
        private TextView downloadStatusText;
        private RelativeLayout downloadButton;
    }

    /**
     * Binds contentItems rows: title, download state read live from DownloadManager, play icon and
     * click handlers. It keeps the list passed at construction, and getItemId returns the
     * position.
     */
    class PackListAdapter extends BaseAdapter {
        private List<ContentItemList> items;

        public PackListAdapter(Context context, List<ContentItemList> items) {
            this.context = context;
            this.items = items;
        }

        private Context context;

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items == null ? null : this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({ "InflateParams", "NewApi" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A null entry returns convertView unchanged, without binding.
            final ContentItemList item = (items == null) ? null : this.items.get(position);

            if (item == null) {
                return convertView;
            }

            View view;
            ListItemHolder holder;

            if (convertView == null) {
                // Inflated without a parent, so the inflater does not apply the item root's layout
                // params.
                view = LayoutInflater.from(context)
                        .inflate(R.layout.goods_movie_list_item_pack, null);

                holder = new ListItemHolder();

                holder.titleText = (TextView) view.findViewById(R.id.text_info);

                holder.playIcon = (ImageView) view.findViewById(R.id.imageview_play);

                holder.mainLayout = (RelativeLayout) view.findViewById(R.id.mainlayout);

                //ダウンロード
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

                holder.downloadStatusText = (TextView) view.findViewById(R.id.dltext);

                holder.downloadButton = (RelativeLayout) view.findViewById(R.id.relativelayout_download);


                view.setTag(holder);

            } else {
                holder = (ListItemHolder) convertView.getTag();
                view = convertView;
            }

            // プログレスバー更新用
            if (item.getContent_item_id() != null && item.getContent_item_id().length() > 0) {

                // Registers this row's views under the item id so download updates can find them.
                // Integer.parseInt throws here for a non-numeric id, unlike parseIntOrDefault
                // further down.
                progressBars.put(String.valueOf(Integer.parseInt(item.getContent_item_id())), holder.progressBar);
                holder.progressBar.setTag(item.getContent_item_id());

                downloadStatusTexts.put(String.valueOf(Integer.parseInt(item.getContent_item_id())), holder.downloadStatusText);

                downloadButtons.put(String.valueOf(Integer.parseInt(item.getContent_item_id())), holder.downloadButton);
                holder.downloadButton.setTag(item.getContent_item_id());
            }

            holder.downloadStatusText.setTag(item.getContent_item_id());

            // With both episode number and subtitle, the title is a full-width "＃", the episode
            // number through toFullWidth, a full-width space, then the subtitle. Otherwise it is
            // the item name.
            if (item.getEpisode_number() != null
                    && !item.getEpisode_number().isEmpty()
                    && item.getSubtitle() != null
                    && !item.getSubtitle().isEmpty()) {
                holder.titleText.setText(
                        "＃"
                                + ContentUtils.toFullWidth(item.getEpisode_number())
                                + "　" + item.getSubtitle());
            } else {
                holder.titleText.setText(item.getContent_item_name());
            }


            DownloadItem info = null;
            // Without a logged-in user id, info stays null and the row shows the not-downloaded
            // state.
            if (TvPlayerApp.getLoginUserId() != null && TvPlayerApp.getLoginUserId().length() > 0)
                info = downloadManager.getItemInfo(ContentUtils.parseIntOrDefault(item.getContent_item_id(),
                        0), TvPlayerApp.getLoginUserId());

            // No record or status 0: progress and status text are removed from the layout. The
            // download button appears only once an item has passed the authority check.
            if (info == null || info.getStatus() == 0)
            {
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadStatusText.setVisibility(View.GONE);
                if (downloadEnabled)
                    holder.downloadButton.setVisibility(View.VISIBLE);
                else
                    holder.downloadButton.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.downloadStatusText.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the button's space in the row while the progress views are
                // shown.
                holder.downloadButton.setVisibility(View.INVISIBLE);

                // The percentage is computed in long before the cast: 150 of 600 bytes gives
                // 150*100/600 = 25. A total of 0 skips the calculation and avoids division by
                // zero.
                if (info.getTotalSize() > 0)
                    holder.progressBar.setProgress((int) (info.getDownloadedBytes() * 100 / info.getTotalSize()));

                switch (info.getStatus()) {
                    case 1:
                        holder.downloadStatusText.setText(activity.getString(R.string.dl_status_run));
                        if (info.getTotalSize() > 0) {
                            holder.progressBar.setProgress((int) (info.getDownloadedBytes() * 100 / info.getTotalSize()));

                            holder.progressBar.setSecondaryProgress(0);
                        }

                        break;
                    case 2:
                        // When paused, the done fraction moves to secondary progress and primary
                        // drops to 0; 300 of 1200 bytes gives secondary 25.
                        holder.downloadStatusText.setText(activity.getString(R.string.dl_status_pause));

                        holder.progressBar.setProgress(0);
                        if (info.getTotalSize() > 0)
                            holder.progressBar.setSecondaryProgress((int) (info.getDownloadedBytes() * 100 / info.getTotalSize()));
                        break;
                    case 3:
                        // Waiting items show empty bars.
                        holder.downloadStatusText.setText(activity.getString(R.string.dl_status_wait));

                        holder.progressBar.setProgress(0);
                        holder.progressBar.setSecondaryProgress(0);
                        break;

                    case 4:
                        holder.downloadStatusText.setText(activity.getString(R.string.dl_status_finish));

                        if (info.getTotalSize() > 0) {
                            holder.progressBar.setProgress((int) (info.getDownloadedBytes() * 100 / info.getTotalSize()));
                            holder.progressBar.setSecondaryProgress(0);
                        }
                        break;

                    default:
                        break;
                }
            }

            // A new launcher is built on every bind, recycled rows included, and is kept in
            // itemPlayers.
            PlaybackLauncher listener = new PlaybackLauncher((Activity) context,
                    item.getContent_item_id(),
                    item.getContent_item_name(),
                    false,
                    "1",
                    false,
                    adultFlag,
                    contentItemIdText,
                    GoodsDetailsFragmentPack.this
            ) {
                @Override
                public void onClick(View view) {
                    // The presenter is closed only while no playback is pending;
                    // closePlaybackController also checks for null itself.
                    if (!GoodsDetailsFragmentPack.this.playbackPending) {
                        if (GoodsDetailsFragmentPack.this.playbackController != null) {
                            GoodsDetailsFragmentPack.closePlaybackController(GoodsDetailsFragmentPack.this);
                        }
                    }

                    setPlayState(GoodsDetailsFragmentPack.this.fromWebview, GoodsDetailsFragmentPack.this.rentalPurchaseKey);
                    refreshPlanList();

                    // The base click runs after play state is recorded and the plan list is
                    // refreshed. The play action is reported afterwards.
                    super.onClick(view);

                    GoodsDetailsFragmentPack.sendPlayAction(GoodsDetailsFragmentPack.this);
                }
            };

            // 破棄時に解放するため保持
            itemPlayers.add(listener);

            //main area click listener
            holder.mainLayout.setOnClickListener(listener);

            // Checked at bind time. A row bound before header data arrives gets no listener until
            // it is rebound, for example by the notifyDataSetChanged in bindContentItemInfo or
            // updateHeaderViews.
            if (contentItemInfo != null)
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestContentItemDetail(GoodsDetailsFragmentPack.this, item);
                    }
                });

            // A null flag leaves the icon's background as inflated, or as the recycled row's
            // previous item left it.
            if (item.getRecently_watch_flag() != null) {
                if ("1".equals(item.getRecently_watch_flag())) {
                    holder.playIcon.setBackground(activity.getResources()
                            .getDrawable(R.drawable.sp01_btn_packlist_last));
                } else {
                    holder.playIcon.setBackground(activity.getResources()
                            .getDrawable(R.drawable.sp01_btn_packlist_checked));
                }
            }

            return view;
        }
    }

    @Override
    public void onAttach(Context context) {
        // The activity is captured before super.onAttach. The adapter, footers and status strings
        // use it, so it must be set before onCreateView runs.
        activity = getActivity();

        super.onAttach(context);
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void closeDialog() {
        // Opens the title dialog for the pack once header data exists, passing null for a missing
        // or empty SessionId.
        ContentItemList contentItemInfo = this.contentItemInfo;
        // ヘッダー情報が未取得なら保留にする
        if (contentItemInfo == null) {
            pendingLoad = true;
            return;
        }
        String contentTitleId = contentItemInfo.getContent_title_id();
        String sessionId = getArguments().getString("SessionId");
        showDialog(contentTitleId, android.text.TextUtils.isEmpty(sessionId) ? null : sessionId);
    }

    /**
     * Fetches one page with searchParams. On success it either asks for the next page or finishes
     * the screen. The callback calls this method again for follow-up pages, so pages load one
     * after another, and each request is also added to the inherited requests list.
     */
    private void requestPackList() {

        packListRequest = new SearchPackContentTitleTask(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object component) {
                SearchPackContentTitleResult result = (SearchPackContentTitleResult) component;
                if (result == null) {
                    dismissLoading();
                    return;
                }

                // When showErrorPage returns true, loading ends here with contentItems unchanged.
                if (app.showErrorPage(result.getResponse_msg(), result.getResponse_code(), result.getResponse_note(),
                        "/searchPackContentTitleList/", networkManager, activity)) {
                    dismissLoading();
                    return;
                }

                // A missing or non-numeric count becomes 0, which skips all list handling and goes
                // straight to dismissLoading.
                int total = ContentUtils.parseIntOrDefault(result.getCount(), 0);

                if (total > 0) {
                    List<Integer> contentIds = new ArrayList<>();

                    if (result.getContent_item_list() != null) {
                        // A page that arrives after the list is complete replaces the items from
                        // its offset onwards instead of being appended.
                        if (contentItems.size() >= total)
                            contentItems.subList(listOffset, contentItems.size()).clear();
                        contentItems.addAll(result.getContent_item_list());
                    }

                    // 要求数までパックコンテンツが読み込めたらアイテムのプレイヤーを
                    // 開始
                    if (!isKidsMode() && contentItems != null && contentItems.size() >= total) {
                        // The presenter starts only on the callback that completes the list,
                        // before the list is bound. It starts again on every later reload that
                        // completes it.
                        startPlaybackController(GoodsDetailsFragmentPack.this);
                    }

                    // 全て読み込めていなければ続きを読み込む
                    if (contentItems != null && contentItems.size() < total) {
                        packListResult = result;

                        // The next page starts at the current size: after 100 of 250 items, the
                        // offset is 100.
                        listOffset = contentItems.size();
                        searchParams.setOffset(listOffset);
                        requestPackList();
                        return;
                    }

                    packListResult = result;

                    if (contentItems != null && contentItems.size() > 0) {
                        for (int i = 0; i < contentItems.size(); i++) {
                            // Ids that are missing or non-numeric become 0 for the status lookup.
                            contentIds.add(ContentUtils.parseIntOrDefault(contentItems.get(i)
                                            .getContent_item_id(),
                                    0));
                        }

                        // downloadStatuses stays null without a download manager, leaving stored
                        // statuses as they are. Otherwise it has one entry per item in list order,
                        // so index i matches contentItems.get(i).
                        List<Integer> downloadStatuses = null;
                        if (downloadManager != null) {
                            String userId = TvPlayerApp.getLoginUserId();
                            if (!contentIds.isEmpty()) {
                                downloadStatuses = new ArrayList<>();
                                for (Integer contentId : contentIds) {
                                    downloadStatuses.add(downloadManager.getItemStatus(contentId, userId));
                                }
                            }
                        }

                        if (downloadStatuses != null && downloadStatuses.size() > 0) {
                            for (int i = 0; i < downloadStatuses.size(); i++) {
                                ContentItemList contentItem = contentItems.get(i);
                                contentItem.setDownLoadStatius(String.valueOf(downloadStatuses.get(i)));
                            }
                        }

                        // The first complete load does the one-time setup of header, title and
                        // adapter; later loads only refresh the adapter.
                        if (packAdapter == null) {
                            packListResult = result;

                            // The list response's content_item_name overrides the ContentItemName
                            // argument.
                            contentItemName = result.getContent_item_name();
                            // This branch is reached only with at least one item, which
                            // updateViewLimitText needs because it reads index 0.
                            updateViewLimitText(GoodsDetailsFragmentPack.this);
                            updateActionBarTitle(GoodsDetailsFragmentPack.this);

                            if (!TextUtils.isEmpty(fromSource) && fromSource.equals("browser")) {
                                bindContentItemInfo(GoodsDetailsFragmentPack.this, firstContentItem);
                                updateHeaderViews(GoodsDetailsFragmentPack.this);
                            } else
                                requestPackInfo(GoodsDetailsFragmentPack.this);

                            // Must follow updateViewLimitText and the name assignment above,
                            // because it displays the limit and title those steps set.
                            updateEpisodeViews(GoodsDetailsFragmentPack.this);

                            // The adapter gets the activity as its Context and casts it to
                            // Activity when building launchers.
                            packAdapter = new PackListAdapter(activity, contentItems);

                            listView.setAdapter(packAdapter);

                            // On phones the list height is set to the sum of its rows; the tablet
                            // layout keeps its own height.
                            if (!app.getTablet()) {
                                setListHeightToContent(listView);
                            }

                            rootLayout.setVisibility(View.VISIBLE);

                            dismissLoading();

                            // Browser-path playback starts only after the list is visible and
                            // loading is dismissed.
                            if (!TextUtils.isEmpty(fromSource) && fromSource.equals("browser"))
                                playFirstItem(GoodsDetailsFragmentPack.this, contentItems);

                            if (contentItemName != null && contentItemIdText != null) {
                                String contentItemNamePage = getResources().getString(R.string.adobe_Pack) + ":" + contentItemName;
                                String eventVar49 = null;

                                // Positions 3 and 5 with genre G and pack name N give "3_5_G_N"; a
                                // zero position leaves eventVar49 null.
                                if (verticalPosition != 0
                                        && horizontalPosition != 0
                                        && genreName != null && !genreName.isEmpty())
                                    eventVar49 = String.valueOf(verticalPosition) + "_" + String.valueOf(horizontalPosition) + "_" + genreName + "_" + contentItemName;

                                if (!isKidsMode()) {
                                    AnalyticsEvents aEvents = new AnalyticsEvents();
                                    aEvents.trackDetailView(getResources().getString(R.string.adobe_Pack)
                                            , contentItemNamePage, getResources().getString(R.string.adobe_tiv) + ":" + contentItemIdText, eventVar49);
                                }
                            }

                            // Returns before the trailing dismissLoading, which was already called
                            // above.
                            return;
                        } else {
                            packAdapter.notifyDataSetChanged();

                            if (!app.getTablet()) {
                                setListHeightToContent(listView);
                            }

                            // Pulling is disabled, so this only resets the widget after a reload.
                            listView.onRefreshComplete();
                        }
                    }
                }
                // Every path out of onSuccess ends with dismissLoading, including null results, error
                // pages and a count of 0.
                dismissLoading();
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        }, searchParams);
        packListRequest.execute();
        requests.add(packListRequest);
    }

    /*
     * Pack オブジェクトからのヘッダーコンテンツ設定
     */
    static void requestPackInfo(GoodsDetailsFragmentPack pack) {

        // Title data returns through GoodsDetailsLoadCallback. The request is tracked in requests
        // like the list request.
        pack.packInfoRequest = new TitleRequest(new GoodsDetailsLoadCallback(pack),
                pack.contentItemIdText, null, TvPlayerApp.getLoginToken());
        pack.packInfoRequest.execute();

        pack.requests.add(pack.packInfoRequest);
    }

    // 次のコンテンツアイテムのダウンロード可否をチェック
    final void checkNextAuthority()
    {
        // Runs only when LayoutVariant.enabled is set. rightButton is enabled only later by a
        // callback, so one pass can start a request for each item; each call moves downloadIndex
        // to the next item.
        if (LayoutVariant.enabled) {
            for (int i = 0; i < contentItems.size(); i++) {
                if (downloadIndex.get() < contentItems.size()) {
                    if (!rightButton.isEnabled()) {
                        requestAuthority();
                    }
                }
            }
        }
    }

    /**
     * Checks one item's download authority. With code M00000, play_type "1" enables the bulk
     * button and row buttons, and any other play_type moves on to the next item. Any other code
     * ends the chain without a callback.
     */
    private void requestAuthority() {

        // Stops once every item has been checked, for example at index 5 of 5 items.
        if (contentItems.size() <= downloadIndex.get()) {
            return;
        }

        AuthParams params = new AuthParams();

        params.setLoginToken(TvPlayerApp.getLoginToken());

        ContentItemList item;
        // getAndIncrement reads the current index and advances it in one step.
        item = contentItems.get(downloadIndex.getAndIncrement());
        params.setContentItemId(item.getContent_item_id());

        params.setDeviceToken(TvPlayerApp.getDownloadDeviceToken());

        authorityRequest = new DownloadAuthorityRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object component) {
                AuthorityDownloadResult result = (AuthorityDownloadResult) component;

                if (result.getResponse_code().equals("M00000")) {
                    if (result.getPlay_type().equals("1")) {
                        rightButton.setEnabled(true);

                        // Runs only the first time an item qualifies, so later qualifying items do
                        // not repeat the refresh.
                        if (packAdapter != null && !downloadEnabled) {
                            downloadEnabled = true;
                            packAdapter.notifyDataSetChanged();
                            updateDownloadButtons(GoodsDetailsFragmentPack.this);
                        }
                    } else
                        requestAuthority();
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        }, params);

        authorityRequest.execute();
        requests.add(authorityRequest);
    }

    /**
     * Fills the header from contentItemInfo, which bindContentItemInfo must set first because its
     * getters are called at once. It then starts the authority check and wires the bulk download
     * and cancel buttons to the current contentItems list.
     */
    static 	void updateHeaderViews(GoodsDetailsFragmentPack pack)
    {
        if (pack.contentItemInfo.getIntroduction() != null) {
            pack.introductionText.setText(pack.contentItemInfo
                    .getIntroduction());
        }

        pack.imageView.setImageURI(pack.contentItemInfo.getContent_title_image_m());

        if (pack.contentItemInfo.getCopyright() != null) {
            pack.bottomText.setText(pack.contentItemInfo.getCopyright());
        }

        if (pack.packAdapter != null) {
            pack.packAdapter.notifyDataSetChanged();
        }

        // The authority check begins only after the header views are filled.
        pack.checkNextAuthority();

        //下部のクリック処理
        pack.rightButton.setOnClickListener(new ItemClickHandler(pack.activity, pack.contentItems, pack.contentItemIdText,
                pack.contentItemInfo.getVod_watch_period_div(), pack.contentItemInfo.getContent_title_image_m(), pack.networkManager, "1".equals(pack.adultFlag)));

        //キャンセルクリック処理
        pack.rightCancelButton.setOnClickListener(new AllDownloadCancelListener(pack.activity, pack.contentItems));
    }

    // リストの高さを全アイテム分の高さに合わせます
    public void setListHeightToContent(PullToRefreshListView listView) {
        // Measures every row by building a fresh view with getView(i, null, ...), so measuring
        // also runs the adapter's binding, including a new launcher per row. Three rows of 120 px
        // with a 2 px divider give 3*120 + 2*2 = 364.
        ListAdapter adapter = listView.getRefreshableView().getAdapter();
        if (adapter == null) {
            return;
        }

        int heightTotal = 0;
        // Rows are measured at most as wide as the list's current width, with unrestricted height,
        // so each takes its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View view = null;
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            view = adapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            heightTotal += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        int dividerHeight = listView.getRefreshableView().getDividerHeight();
        // Dividers sit only between rows, hence count minus one.
        par.height = heightTotal + (adapter.getCount() - 1) * dividerHeight;
        listView.setLayoutParams(par);
    }

    /**
     * Linear search by numeric id that updates only the first match. Because ids are compared as
     * ints, "007" matches 7; null or empty ids are skipped, and a non-numeric id throws.
     */
    static void setDownloadStatusById(GoodsDetailsFragmentPack pack, int contentItemId, int downloadStatus) {
        for (int i = 0; i < pack.contentItems.size(); i++) {
            ContentItemList item = pack.contentItems.get(i);

            if (item.getContent_item_id() != null && item.getContent_item_id().length() > 0) {
                int id = Integer.parseInt(item.getContent_item_id());

                if (id == contentItemId)
                {
                    item.setDownLoadStatius(String.valueOf(downloadStatus));
                    break;
                }
            }
        }
    }

    /**
     * Hands the fragment's player to the launcher only when keepPlayer is true, otherwise clears
     * it. A null launcher is ignored.
     */
    static void configureItemPlayer(GoodsDetailsFragmentPack pack, PlaybackLauncher playbackLauncher, String lastContentId, boolean keepPlayer) {
        if (playbackLauncher == null) return;

        MediaPlayer mp = keepPlayer ? pack.mediaPlayer : null;

        playbackLauncher.setMediaPlayer(mp);
        playbackLauncher.setLastContentId(lastContentId);
    }

    // ダウンロード状況に応じて一括ダウンロード/キャンセルボタンの表示を切り替えます
    static void updateDownloadButtons(GoodsDetailsFragmentPack pack) {
        // Does nothing until authority has found a downloadable item.
        if (!pack.downloadEnabled) return;

        boolean downloading = false, hasNotDownloaded = false;
        for (ContentItemList item : pack.contentItems) {
            // A null id counts as 0; a non-numeric id throws.
            int id = Integer.parseInt((item.getContent_item_id() == null) ? "0" : item.getContent_item_id());

            int status = pack.app.downloadManager.getItemStatus(id, TvPlayerApp.getLoginUserId());

            // Any item at 1, 2 or 3 stops the scan and shows cancel. Otherwise the bulk button is
            // shown, enabled only if some item is at 0: statuses 4,0,4 give an enabled button,
            // 4,4,4 a disabled one, and 4,3 give cancel.
            if (status == 1 ||
                    status == 2 ||
                    status == 3) {
                downloading = true;

                break;
            }
            if (status == 0) {
                hasNotDownloaded = true;
            }
        }

        if (downloading) {
            pack.rightButton.setVisibility(View.GONE);
            pack.rightCancelButton.setVisibility(View.VISIBLE);
        } else {
            pack.rightButton.setVisibility(View.VISIBLE);
            pack.rightButton.setEnabled(hasNotDownloaded);
            pack.rightCancelButton.setVisibility(View.GONE);
        }
    }

    static void closePlaybackController(GoodsDetailsFragmentPack pack) {
        // Works when no presenter exists too; only the pending flag changes then.
        if (pack.playbackController != null) {
            pack.playbackController.cancelRequests();
            pack.playbackController = null;
        }

        pack.playbackPending = false;
    }

    // 再生アクションを送信します
    static void sendPlayAction(GoodsDetailsFragmentPack pack) {
        // Nothing is sent before header data is loaded.
        if (pack.contentItemInfo != null) {
            ContentTracker.getInstance().sendAction(ContentTracker.ScreenType.ACTION_PLAY,
                    pack.contentItemInfo.getContent_title_id(), null);
        }
    }

    static void requestContentItemDetail(GoodsDetailsFragmentPack pack, ContentItemList contentItem) {
        // Requests detail for one row from the searchContentItemDetailList endpoint with timeout
        // value 2. The result goes to GoodsDetailsResponseHandler, and the request is tracked in
        // requests.
        RequestParams params = new RequestParams();

        List<BasicNameValuePair> parameter = params.getParams();

        parameter.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));

        FormParams.addNameValuePair(parameter, new BasicNameValuePair("content_item_id",
                contentItem.getContent_item_id()), "rating_flag", "0");

        params.setEndpoint("/searchContentItemDetailList/");
        params.setTimeout(2);

        pack.contentDetailRequest = new PurchaseListRequest(new GoodsDetailsResponseHandler(pack), params);
        pack.contentDetailRequest.execute();

        pack.requests.add(pack.contentDetailRequest);
    }

    static void startPlaybackController(GoodsDetailsFragmentPack pack) {

        // Starts a fresh presenter over the full contentItems list and resets pending and
        // keepPlayer. MediaPlayerCallback receives its playback events.
        pack.playbackController = new ContentPlayPresenter();
        pack.playbackPending = false;
        pack.keepPlayer = false;

        pack.playbackController.setPlaybackListener(new MediaPlayerCallback(pack));

        pack.playbackController.startFromList(pack.getContext(), pack.contentItems);
    }

    // 先頭アイテムから視聴期限の表示内容を設定します
    static void updateViewLimitText(GoodsDetailsFragmentPack pack) {
        // Reads the first item only; an empty list throws here.
        ContentItemList item = pack.contentItems.get(0);

        if (item != null) {
            String watch_start_limit_date = item.getWatch_start_limit_date();
            String watch_end_date = item.getWatch_end_date();
            String viewLimit;
            // Neither date gives the forever title and text. A start date without an end date
            // gives the start-date title with that date. Any end date gives
            // view_limit_forever_title with the formatted end date.
            if ((watch_start_limit_date == null) && (watch_end_date == null)) {
                // 無期限の場合
                pack.viewLimitTitle = pack.activity.getString(R.string.view_limit_forever_title);
                viewLimit = pack.activity.getString(R.string.view_limit_forever_data);
            } else if ((watch_start_limit_date != null) && (watch_end_date == null)) {
                // 視聴可能日表記の場合
                pack.viewLimitTitle = pack.activity.getString(R.string.view_start_date_limit_title);
                viewLimit = TimeUtils.formatDate(watch_start_limit_date);
            } else {
                pack.viewLimitTitle = pack.activity.getString(R.string.view_limit_forever_title);
                viewLimit = TimeUtils.formatDate(watch_end_date);
            }

            pack.viewLimit = viewLimit;
        }
    }


    // pack object に応じたアクションバーのタイトルの更新処理
    static void updateActionBarTitle(GoodsDetailsFragmentPack pack) {
        // Sets the action bar title to the pack name and hides the view-style button.
        pack.getActionBar().gettitle()
                .setText(pack.contentItemName);
        pack.getActionBar().getViewStyleButton()
                .setVisibility(View.GONE);
    }


    // パックオブジェクトをビューに適用
    static void bindContentItemInfo(GoodsDetailsFragmentPack pack, ContentItemList contentInfo) {
        // contentInfo must not be null, because its fields are read right after it is stored.
        pack.contentItemInfo = contentInfo;

        if (pack.packAdapter != null) {
            pack.packAdapter.notifyDataSetChanged();
        }

        CastPlayerController castPlayerController = CastPlayerController.getInstance(true);
        String subtitle = pack.contentItemInfo.getSubtitle();
        String madeYear;

        // made_year falls back to made_year_start when it is null.
        if (pack.contentItemInfo.getMade_year() != null) {
            madeYear = pack.contentItemInfo.getMade_year();
        } else {
            madeYear = pack.contentItemInfo.getMade_year_start();
        }

        castPlayerController.setMadeYear(madeYear);
        castPlayerController.setImageUrl(pack.contentItemInfo.getContent_title_image_m());
        // A missing or non-integer review_right counts as 0, and such a myrating_total as 300, the
        // cast controller's defaults.
        castPlayerController.setReviewRight(ContentUtils.parseIntOrDefault(pack.contentItemInfo.getReview_right(), 0));
        castPlayerController.setMyRatingTotal(ContentUtils.parseIntOrDefault(pack.contentItemInfo.getMyrating_total(), 300));

    }

    // 巻数表記をビューに適用
    static void updateEpisodeViews(GoodsDetailsFragmentPack pack) {
        // Does nothing before a list result exists. episode_list is formatted with the raw count
        // string.
        if (pack.packListResult != null) {
            if (pack.packListResult.getCount() != null) {
                pack.leftText.setText(pack.getString(R.string.episode_list, pack.packListResult.getCount()));
            }

            if (pack.viewLimitTitle != null && pack.dataTitleText != null)
                pack.dataTitleText.setText(pack.viewLimitTitle);
            if (pack.viewLimit != null) {
                pack.dateText.setText(pack.viewLimit);
            }

            pack.titleText.setText(pack.contentItemName);
        }
    }

    static void playFirstItem(GoodsDetailsFragmentPack pack, List list) {
        // 再生開始
        String contentItemId = ((ContentItemList) list.get(0)).getContent_item_id();
        String contentItemName = ((ContentItemList) list.get(0)).getContent_item_name();

        String vodWatchPeriodDiv = pack.firstContentItem.getVod_watch_period_div();

        PlaybackLauncher listener = new PlaybackLauncher(pack.getActivity(),
                contentItemId, contentItemName, "0".equals(pack.firstContentItem.getMulti_delivery_flag()),
                String.valueOf(1), false, vodWatchPeriodDiv);

        listener.setStartedFlag(pack.startedAt);
        // A missing free_watch_flag counts as "0" before parseFlag.
        String freeWatchFlag = pack.firstContentItem.getFree_watch_flag() != null ? pack.firstContentItem.getFree_watch_flag() : "0";
        listener.setSkipAuth(GeneralUtils.parseFlag(freeWatchFlag));
        listener.setMediaUrl(pack.playtime);
        // Casting starts directly, without a click.
        listener.startCastSession();
    }

    public void setKeepPlayer(boolean keepPlayer) {
        // While this is true, releaseMediaPlayer leaves mediaPlayer alone.
        this.keepPlayer = keepPlayer;
    }

    /**
     * Handles the two local broadcasts registered in onCreateView. PLAY_STOP closes the presenter,
     * replaces contentItems with an empty list and resets itemPlayers. Any other action releases
     * the player and reloads from the current offset.
     */
    public  class RefreshPackListDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PLAY_STOP")) {
                closePlaybackController(GoodsDetailsFragmentPack.this);

                if (contentItems != null) {
                    // The adapter keeps its reference to the old list, so the rows it shows do not
                    // change.
                    contentItems = new ArrayList<>();
                }

                if (itemPlayers.size() > 0) {
                    for (PlaybackLauncher itemPlayer : itemPlayers) {
                        if (itemPlayer != null) {
                            itemPlayer.setMediaPlayer(null);
                            itemPlayer.setLastContentId(null);
                        }
                    }

                    itemPlayers = new ArrayList<>();
                }
            } else {
                releaseMediaPlayer();
                // The reload starts at listOffset. After 250 items loaded at offsets 0, 100 and
                // 200, it requests offset 200, clears items 200 to 249 and appends the returned
                // 50.
                requestPackList();
            }
        }
    }

}
