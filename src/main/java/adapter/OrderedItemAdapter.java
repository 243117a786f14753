/*
 * Shows the user's order history as list rows and starts the network and download work behind
 * them. getView binds each OrderedItemList to a cached OrderedItemViewHolder and reads its
 * DownloadItem from itemStates, keyed by the numeric content item id. When no DownloadItem exists
 * it adds an empty one, so the map passed in is changed while rows are drawn. The static helpers
 * take the adapter as their first argument: startItemRequest and startContentRequest launch
 * requests whose callbacks receive the adapter and record each one in pendingRequests, and
 * cancelRequests cancels and forgets them. For packs, startContentRequest walks contentItems one
 * entry per call using nextContentIndex.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.brand.OrderedItemListFragment;
import util.ResponseCodeUtil;
import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DownloadController;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.OrderedItemList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import app.media.FragmentNavigator;
import app.network.ApiClient;
import app.params.AuthParams;
import app.params.PlayRequest;
import app.request.BaseRequest;
import app.request.DownloadAuthorityRequest;
import app.request.SearchPackContentTitleTask;
import android.os.Build;
import app.time.TimeUtils;
import app.util.ContentUtils;

/**
 * <p>注文履歴一覧の Adapter</p>
 *
 */
public class OrderedItemAdapter extends BaseAdapter {

    /**
     * Used for inflation, strings and drawables; getView casts it to Activity for non-pack rows,
     * so there it must be an Activity or the cast throws ClassCastException.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Row data in display order; getCount, getItem and getView index into it by position.
     */
    private List<OrderedItemList> orderedItems;
    /**
     * Download state per content item id, with a null id stored under 0; the caller owns this map
     * and getView inserts blank entries into it.
     */
    private Map<Integer, DownloadItem> itemStates;
    /**
     * Created on the first getView call and keyed by the raw String id; each bind overwrites the
     * entry, so it holds the holder most recently bound to that id.
     */
    private Map<String, OrderedItemViewHolder> holderById;

    /**
     * Every request started by startItemRequest or startContentRequest, kept until cancelRequests
     * clears the list.
     */
    private List<BaseRequest> pendingRequests = new ArrayList<BaseRequest>();
    /**
     * Holds only the latest request; each startContentRequest call replaces it, while earlier ones
     * stay reachable through pendingRequests.
     */
    private DownloadAuthorityRequest contentRequest;
    private SearchPackContentTitleTask itemRequest;
    /**
     * Pack contents read by startContentRequest from nextContentIndex onward; it starts empty, so
     * a pack sends no authority request until entries are added.
     */
    List<ContentItemList> contentItems = new ArrayList<ContentItemList>();
    /**
     * Index of the next entry in contentItems that startContentRequest will query. It only moves
     * forward.
     */
    AtomicInteger nextContentIndex;
    /**
     * Stays null unless the context passed in is a ResponsiveUIActivity.
     */
    ResponsiveUIActivity responsiveActivity;
    FragmentNavigator sessionManager;
    DownloadManager downloadRepository;
    /**
     * In startDownload, true marks a newly named DownloadItem as not rental and false as rental;
     * in getView it passes "0" when true and "1" when false to the title click listener.
     */
    boolean reverseState;

    /**
     * Constructor
     *
     * @param view OrderedItemListFragment
     * @param context Context
     * @param items 注文アイテム一覧
     * @param itemStates ダウンロード状態
     * @param reverseState boolean
     */
    public OrderedItemAdapter(OrderedItemListFragment view, Context context, List<OrderedItemList> items, Map<Integer, DownloadItem> itemStates, boolean reverseState) {
        this.context = context;
        this.orderedItems = items;
        this.itemStates = itemStates;
        this.reverseState = reverseState;
        this.inflater = LayoutInflater.from(context);

        this.sessionManager = FragmentNavigator.getInstance();

        if (context instanceof ResponsiveUIActivity) {
            responsiveActivity = (ResponsiveUIActivity) context;
        }

        this.downloadRepository = DownloadManager.getInstance(context);

        // Starts at 0 so the first pack content is queried first.
        nextContentIndex = new AtomicInteger(0);
    }

    /**
     * Starts a download for one ordered item only when itemStates already holds its state, and
     * does nothing otherwise. The sale type is mapped "1" to 0, "2" to 1 and anything else to -1,
     * then passed to DownloadController as a String; for example sale type "2" becomes "1".
     * Switching on a null String throws NullPointerException, so the sale type must be non-null,
     * and the id must be numeric or null for Integer.valueOf to succeed.
     */
    static void startDownload(OrderedItemAdapter adapter, OrderedItemList orderedItemList) {
        // A null id uses key 0, the same key getView uses, so both reach the same DownloadItem.
        Integer itemKey = Integer.valueOf(orderedItemList.getContent_item_id() == null ? "0" : orderedItemList.getContent_item_id());
        DownloadItem dlStatus = adapter.itemStates.get(itemKey);
        String saleType = orderedItemList.getSale_type();
        int saleTypeIndex;
        switch (saleType) {
            case "1":
                saleTypeIndex = 0;
                break;
            case "2":
                saleTypeIndex = 1;
                break;
            default:
                saleTypeIndex = -1;
                break;
        }
        // getView creates the entry when the row is first drawn, so a displayed row normally has
        // state here.
        if (dlStatus != null) {
            // The name and rental flag are filled only the first time; a state object that already
            // has a name keeps its earlier rental flag.
            if (dlStatus.getContentItemName() == null) {
                dlStatus.setContentItemName(orderedItemList.getContent_item_name());
                if (adapter.reverseState) {
                    dlStatus.setRental(false);
                } else {
                    dlStatus.setRental(true);
                }
                orderedItemList.getContent_item_id();
                orderedItemList.getContent_item_name();
            }
            new DownloadController(adapter.context, orderedItemList.getContent_item_id(),
                    orderedItemList.getWatch_period_div(), Integer.toString(saleTypeIndex),
                    orderedItemList.getContent_title_image_m(), dlStatus, false).startDownload(false);
        }
    }

    /**
     * Runs a pack content title search for the given play request and tracks it so cancelRequests
     * can stop it; PackContentCallback receives the adapter and the ordered item. The field keeps
     * only the newest task.
     */
    static void startItemRequest(OrderedItemAdapter adapter, PlayRequest request, OrderedItemList orderedItemList) {
        adapter.itemRequest = new SearchPackContentTitleTask(new PackContentCallback(adapter, orderedItemList), request);
        // Executed before being added to the list; cancelRequests cancels it only once getMessage
        // is non-null.
        adapter.itemRequest.execute();
        adapter.pendingRequests.add(adapter.itemRequest);
    }

    /**
     * Asks for download authority for one content. A non-pack item sends its own id on every call.
     * A pack sends the next unused entry of contentItems and advances the index, and once the
     * index reaches contentItems.size() the call does nothing. Example: with three contents and
     * the index at 2, one request goes out for the third content and the index becomes 3, so the
     * next call sends nothing. PlayAuthorityCallback gets the adapter, the resolved type and the
     * ordered item.
     */
    static void startContentRequest(OrderedItemAdapter adapter, OrderedItemList orderedItemList) {
        // A null content item type is treated as "0".
        int itemType = BaseFragment.resolveLayoutType(-1,
                Integer.valueOf(orderedItemList.getContent_item_type() == null ? "0" : orderedItemList.getContent_item_type()));
        // パックの場合は取得済みの収録作品を順番に検索する
        if (!ResponseCodeUtil.matches(1, itemType) || adapter.contentItems.size() > adapter.nextContentIndex.get()) {
            AuthParams params = new AuthParams();
            params.setLoginToken(TvPlayerApp.getLoginToken());
            // getAndIncrement reads and advances in one step, so each content is sent at most
            // once; the size check above keeps the read index in range.
            params.setContentItemId(ResponseCodeUtil.matches(1, itemType)
                    ? adapter.contentItems.get(adapter.nextContentIndex.getAndIncrement()).getContent_item_id()
                    : orderedItemList.getContent_item_id());
            params.setDeviceToken(TvPlayerApp.getDownloadDeviceToken());
            adapter.contentRequest = new DownloadAuthorityRequest(new PlayAuthorityCallback(adapter, itemType, orderedItemList), params);
            adapter.contentRequest.execute();
            adapter.pendingRequests.add(adapter.contentRequest);
        }
    }

    /**
     * Cancels, through the shared ApiClient, each tracked request that has a message, then empties
     * the list, so requests without a message stop being tracked without being cancelled.
     */
    static void cancelRequests(OrderedItemAdapter adapter) {
        ApiClient client = ApiClient.peekInstance();
        for (int i = 0; i < adapter.pendingRequests.size(); i++) {
            if (adapter.pendingRequests.get(i).getMessage() != null) {
                client.cancelRequest(adapter.pendingRequests.get(i).getMessage());
            }
        }
        adapter.pendingRequests.clear();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        OrderedItemViewHolder orderedItemViewHolder;

        OrderedItemList orderedItemList = orderedItems.get(position);

        // A null id maps to key 0, as in startDownload.
        Integer itemKey = Integer.valueOf(orderedItemList.getContent_item_id() != null ? orderedItemList.getContent_item_id() : "0");
        DownloadItem dlStatus = this.itemStates.get(itemKey);
        // A missing state is created and stored so that the quick download listener below and
        // later startDownload calls share one object.
        if (dlStatus == null) {
            dlStatus = new DownloadItem();
            this.itemStates.put(itemKey, dlStatus);
        }

        // Inflated without a parent only when the list offers no recycled view; the holder is
        // stored as the view's tag so recycled rows skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.order_item_list_item, null);

            orderedItemViewHolder = new OrderedItemViewHolder();
            orderedItemViewHolder.thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
            orderedItemViewHolder.watchStatus = (TextView) view.findViewById(R.id.watch_status);
            orderedItemViewHolder.dateAndTime = (TextView) view.findViewById(R.id.date_and_time);
            orderedItemViewHolder.title = (TextView) view.findViewById(R.id.title);
            orderedItemViewHolder.quickDlButton = (ImageView) view.findViewById(R.id.quick_dl_button);
            orderedItemViewHolder.dlStatusLayout = (LinearLayout) view.findViewById(R.id.dlstatus_layout);
            orderedItemViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            orderedItemViewHolder.downloadStatus = (TextView) view.findViewById(R.id.download_status);
            orderedItemViewHolder.downloadDataSize = (TextView) view.findViewById(R.id.download_data_size);
            orderedItemViewHolder.footerView = view.findViewById(R.id.footer_view);

            view.setTag(orderedItemViewHolder);

        } else {
            orderedItemViewHolder = (OrderedItemViewHolder) view.getTag();
        }

        orderedItemViewHolder.thumbnail.setImageURI(orderedItemList.getContent_title_image_m());
        // Flags are parsed with 0 as the default, so a missing value counts as 0.
        int watchFlag = ContentUtils.parseIntOrDefault(orderedItemList.getWatch_flag(), 0);
        int endSoonFalg = ContentUtils.parseIntOrDefault(orderedItemList.getEnd_soon_flag(), 0);
        int deliveryStartFlag = ContentUtils.parseIntOrDefault(orderedItemList.getDelivery_start_flag(), 0);
        int saleType = ContentUtils.parseIntOrDefault(orderedItemList.getSale_type(), 0);
        orderedItemViewHolder.watchStatus.setText(watchStatus(saleType, watchFlag, deliveryStartFlag, endSoonFalg));
        orderedItemViewHolder.watchStatus.setVisibility(watchStatusVisibility(saleType, watchFlag, deliveryStartFlag, endSoonFalg));
        // Color and background are set only for a visible badge; visibility uses the same
        // conditions as the text, so every visible badge has text.
        if (watchStatusVisibility(saleType, watchFlag, deliveryStartFlag, endSoonFalg) == View.VISIBLE) {
            orderedItemViewHolder.watchStatus.setTextColor(watchStatusTextColor(saleType, watchFlag, deliveryStartFlag, endSoonFalg));
            orderedItemViewHolder.watchStatus.setBackgroundResource(watchStatusTextBack(saleType, watchFlag, deliveryStartFlag, endSoonFalg));
        }

        orderedItemViewHolder.dateAndTime.setText(dateAndTime(saleType, watchFlag, deliveryStartFlag, endSoonFalg, orderedItemList));
        orderedItemViewHolder.dateAndTime.setVisibility(dateAndTimeVisibility(saleType,watchFlag, deliveryStartFlag));
        // The date is visible in exactly the cases where dateAndTime returns text.
        if (dateAndTimeVisibility(saleType, watchFlag, deliveryStartFlag) == View.VISIBLE) {
            orderedItemViewHolder.dateAndTime.setBackgroundResource(dateAndTimeBack(saleType, watchFlag, deliveryStartFlag));
        }

        orderedItemViewHolder.title.setText(orderedItemList.getContent_item_name());

        if (holderById == null) {
            holderById = new HashMap<>();
        }

        String orderedItemId = orderedItemList.getContent_item_id();
        Integer key = Integer.valueOf(orderedItemId != null ? orderedItemId : "0");
        holderById.put(orderedItemId, orderedItemViewHolder);

        // The row shows a plain download button with no status area in two cases: the state is 0,
        // or the state belongs to a group (groupIndex not -1), is not status 1, and records a
        // content item id different from this row's. Example: a row with id 500 whose state has
        // groupIndex 2, status 2 and contentItemId 600 is shown as not downloading.
        if (dlStatus.getStatus() == 0 || (dlStatus.getGroupIndex() != -1 && dlStatus.getStatus() != 1 && dlStatus.getContentItemId() != key.intValue())) {
            orderedItemViewHolder.dlStatusLayout.setVisibility(View.GONE);
            int screenType = Build.VERSION.SDK_INT;
            orderedItemViewHolder.quickDlButton.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_download_middle, null));
            orderedItemViewHolder.quickDlButton.setAlpha(1.0f);
            orderedItemViewHolder.quickDlButton.setEnabled(true);
        } else {
            orderedItemViewHolder.dlStatusLayout.setVisibility(View.VISIBLE);
            // Status 3: empty progress, "0" of the total size, and a dimmed, disabled pause
            // button.
            if (dlStatus.getStatus() == 3) {
                orderedItemViewHolder.progressBar.setProgress(0);
                orderedItemViewHolder.progressBar.setSecondaryProgress(0);
                orderedItemViewHolder.downloadStatus.setText(R.string.download_status_wait);
                // Byte counts are divided by 1048576 with integer division, giving whole MiB;
                // 5,767,168 bytes shows as 5.
                orderedItemViewHolder.downloadDataSize.setText(context.getResources().getString(R.string.download_data_ratio, "0", new StringBuilder("").append(dlStatus.getTotalSize() / 1048576).toString()));
                int screenType = Build.VERSION.SDK_INT;
                orderedItemViewHolder.quickDlButton.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_download_middle_pause, null));
                orderedItemViewHolder.quickDlButton.setAlpha(0.3f);
                orderedItemViewHolder.quickDlButton.setEnabled(false);
            } else if (dlStatus.getStatus() == 2) {
                orderedItemViewHolder.progressBar.setProgress(0);
                orderedItemViewHolder.progressBar.setSecondaryProgress(downloadPercent(dlStatus));
                orderedItemViewHolder.downloadStatus.setText(R.string.download_status_pause);
                orderedItemViewHolder.downloadDataSize.setText(context.getResources().getString(R.string.download_data_ratio, new StringBuilder("").append(dlStatus.getDownloadedSize() / 1048576).toString(), new StringBuilder("").append(dlStatus.getTotalSize() / 1048576).toString()));
                int screenType = Build.VERSION.SDK_INT;
                orderedItemViewHolder.quickDlButton.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_download_middle, null));
                orderedItemViewHolder.quickDlButton.setAlpha(1.0f);
                orderedItemViewHolder.quickDlButton.setEnabled(true);
            } else if (dlStatus.getStatus() == 4) {
                orderedItemViewHolder.progressBar.setProgress(100);
                orderedItemViewHolder.progressBar.setSecondaryProgress(0);
                orderedItemViewHolder.downloadStatus.setText(R.string.download_status_finish);
                orderedItemViewHolder.downloadDataSize.setText(context.getResources().getString(R.string.download_data_ratio, new StringBuilder("").append(dlStatus.getDownloadedSize() / 1048576).toString(), new StringBuilder("").append(dlStatus.getTotalSize() / 1048576).toString()));
                int screenType = Build.VERSION.SDK_INT;
                orderedItemViewHolder.quickDlButton.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_download_middle_complete, null));
                orderedItemViewHolder.quickDlButton.setAlpha(1.0f);
                orderedItemViewHolder.quickDlButton.setEnabled(true);
            } else {
                orderedItemViewHolder.progressBar.setProgress(downloadPercent(dlStatus));
                orderedItemViewHolder.progressBar.setSecondaryProgress(0);
                orderedItemViewHolder.downloadStatus.setText(R.string.download_status_run);
                orderedItemViewHolder.downloadDataSize.setText(context.getResources().getString(R.string.download_data_ratio, new StringBuilder("").append(dlStatus.getDownloadedSize() / 1048576).toString(), new StringBuilder("").append(dlStatus.getTotalSize() / 1048576).toString()));
                int screenType = Build.VERSION.SDK_INT;
                orderedItemViewHolder.quickDlButton.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_download_middle_pause, null));
                orderedItemViewHolder.quickDlButton.setAlpha(1.0f);
                orderedItemViewHolder.quickDlButton.setEnabled(true);
            }
        }

        // The type is resolved again for the click listeners, with a null type treated as "0".
        int itemType = BaseFragment.resolveLayoutType(-1,
                Integer.valueOf(orderedItemList.getContent_item_type() != null ? orderedItemList.getContent_item_type() : "0"));
        if (!ResponseCodeUtil.matches(1, itemType)) {
            // Non-pack rows: a multi delivery flag of "0" becomes true, and reverseState true
            // passes "0" while false passes "1".
            orderedItemViewHolder.thumbnail.setOnClickListener(new TitleClickListener(this, (Activity) context, orderedItemList.getContent_item_id(), orderedItemList.getContent_item_name(), "0".equals(orderedItemList.getMulti_delivery_flag()), "1", false, reverseState ? "0" : "1", null, null));
        } else {
            orderedItemViewHolder.thumbnail.setOnClickListener(new GoodsPackClickListener(this, orderedItemList));
        }

        // The listener gets the same DownloadItem object that is stored in itemStates.
        orderedItemViewHolder.quickDlButton.setOnClickListener(new PackPlayClickListener(this, itemType, dlStatus, orderedItemList));

        // Both branches are needed because a recycled view may still show the footer from another
        // position.
        if (position == getCount() - 1) {
            orderedItemViewHolder.footerView.setVisibility(View.VISIBLE);
        } else {
            orderedItemViewHolder.footerView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Views of one row, looked up once when the row is inflated.
     */
    static class OrderedItemViewHolder {
        NetworkImageView thumbnail;    // サムネイル
        TextView watchStatus;          // 視聴ステータス
        TextView dateAndTime;          // 日時
        TextView title;                // タイトル
        ImageView quickDlButton;       // クイックDLボタン
        LinearLayout dlStatusLayout;   // ダウンロードステータスレイアウト
        ProgressBar progressBar;       // プログレスバー
        TextView downloadStatus;       // DLステータス
        TextView downloadDataSize;     // DLデータ量
        View footerView;
    }

    @Override
    public int getCount() {
        return orderedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return orderedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    /**
     * Badge text only for sale type 1 items whose delivery has started. Ending soon takes priority
     * over the watched state, and any other combination returns null, for example watchFlag 2 with
     * endSoonFlag 0.
     */
    private String watchStatus(int saleType, int watchFlag, int deliveryStartFlag, int endSoonFlag) {
        String status = null;
        if (saleType == 1 && deliveryStartFlag == 1) {
            if (endSoonFlag == 1) {
                status = context.getString(R.string.status_ending_soon);
            } else if (endSoonFlag == 0 && watchFlag == 1) {
                status = context.getString(R.string.status_in_rental);
            } else if (endSoonFlag == 0 && watchFlag == 0) {
                status = context.getString(R.string.status_never_seen);
            }
        }
        return status;
    }

    /**
     * Visible in exactly the cases where watchStatus returns text; INVISIBLE keeps the badge's
     * space in the layout.
     */
    private int watchStatusVisibility(int saleType, int watchFlag, int deliveryStartFlag, int endSoonFlag) {
        int visibility = View.INVISIBLE;
        if (saleType == 1 && deliveryStartFlag == 1 && (endSoonFlag == 1 || (endSoonFlag == 0 && (watchFlag == 1 || watchFlag == 0)))) {
            visibility = View.VISIBLE;
        }
        return visibility;
    }

    /**
     * Black text for ending soon or watched, white otherwise; getView calls this only for visible
     * badges, where the remaining case is unwatched.
     */
    private int watchStatusTextColor(int saleType, int watchFlag, int deliveryStartFlag, int endSoonFlag) {
        int color;
        if (endSoonFlag == 1) {
            color = Color.BLACK;
        } else if (endSoonFlag == 0 && watchFlag == 1) {
            color = Color.BLACK;
        } else {
            color = Color.WHITE;
        }
        return color;
    }

    /**
     * Follows the same cases as the text color: pink for ending soon, light gray for watched, deep
     * grey otherwise.
     */
    private int watchStatusTextBack(int saleType, int watchFlag, int deliveryStartFlag, int endSoonFlag) {
        int resId;
        if (endSoonFlag == 1) {
            resId = R.color.pink;
        } else if (endSoonFlag == 0 && watchFlag == 1) {
            resId = R.color.light_gray;
        } else {
            resId = R.color.deepgrey;
        }
        return resId;
    }

    /**
     * Unlike the badge, endSoonFlag has no effect here.
     */
    private int dateAndTimeVisibility(int saleType, int watchFlag, int deliveryStartFlag) {
        int visibility = View.INVISIBLE;
        if (saleType == 1 && deliveryStartFlag == 1 && (watchFlag == 1 || watchFlag == 0)) {
            visibility = View.VISIBLE;
        }
        return visibility;
    }

    private int dateAndTimeBack(int saleType, int watchFlag, int deliveryStartFlag) {
        // Returns 0 outside the visible case, but getView asks only when the date is visible.
        int resId = saleType == 1 && deliveryStartFlag == 1 && (watchFlag == 1 || watchFlag == 0) ? R.color.light_gray : 0;
        return resId;
    }

    /**
     * Unwatched items show the watch start limit date. Watched items show the watch end date in
     * format 2, or in format 1 when ending soon. Other combinations return null, matching the
     * INVISIBLE case.
     */
    private String dateAndTime(int saleType, int watchFlag, int deliveryStartFlag, int endSoonFlag, OrderedItemList orderedItemList) {
        String text = null;
        // 未視聴(ユーザー占有前)
        if (saleType == 1 && deliveryStartFlag == 1 && watchFlag == 0) {
            text = context.getString(R.string.status_end_date_string, TimeUtils.formatDate(orderedItemList.getWatch_start_limit_date(), 1));
            // 視聴済み(ユーザー占有済み)
        } else if (saleType == 1 && deliveryStartFlag == 1 && watchFlag == 1) {
            text = context.getString(R.string.status_end_date_string, endSoonFlag == 0 ? TimeUtils.formatDate(orderedItemList.getWatch_end_date(), 2) : TimeUtils.formatDate(orderedItemList.getWatch_end_date(), 1));
        }
        return text;
    }

    /**
     * ダウンロード進捗率計算メソッド
     *
     * @param dlStatus ダウンロード状態
     * @return ダウンロード進捗率
     */
    public int downloadPercent(DownloadItem dlStatus) {
        // A zero or negative total returns 0, which avoids division by zero. Multiplying by 100L
        // before dividing keeps precision in long arithmetic: 31,457,280 of 125,829,120 bytes
        // gives 25.
        if (dlStatus.getTotalSize() > 0L) {
            return (int) (dlStatus.getDownloadedSize() * 100L / dlStatus.getTotalSize());
        }
        return 0;
    }
}
