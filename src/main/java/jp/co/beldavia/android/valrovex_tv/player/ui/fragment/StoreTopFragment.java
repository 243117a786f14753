package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.network.ServerSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.lantalia.mediaplayer.util.MyVolley;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import adapter.BannerPagerAdapter;
import adapter.TopListAdapter2;
import adapter.TopListPagerAdapter;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.playerdb.ContentTitleLoadTask;
import app.playerdb.ProgramListLoadTask;
import app.request.ArtVodListRequest;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import contentmodel.ListCategory;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.RecommendTitle;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.BannerList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.BookmarkList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TopInfo;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopLists;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.WatchHistoryList;

/**
 * The store top (Home tab, screen id "TtvStoreTop"). The screen is a vertical list of rows
 * (banner, poster pagers and horizontal title lists, drawn by TopListAdapter2). The rows are the
 * program items read from the program list (a JSON array, see ContentResponseListener); each item
 * is requested on its own (/getTopDataApp/ and the list APIs, see AppTopResponseCallback) and its
 * answer is cached in the top_info table, which is shown first and also used when the program list
 * cannot be read (loadFallback). Recommended titles (ContentTracker) are added as rows through
 * ContentTitleLoadTask.
 */
public class StoreTopFragment extends BaseFragment {

    /** Program list of the top screen; every element is one row (see parseContents). */
    static final String PROGRAM_LIST_URL = "https://img.vendor.example/common/demo/app_aos_top/program_list.json";

    /** Number of the last program list request. */
    static int lastRequestCode;
    /** Unread notices given at start ("notice_message"), shown once (see VisibilityMessageHandler). */
    static List<InformationList> messageText;

    /** Recommendation load tasks waiting to start (QueuedTaskRunner starts at most 6 at once). */
    final Queue<ContentTitleLoadTask> pendingTasks = new LinkedList<>();
    int activeCount;

    ResponsiveUIActivity activity;
    Activity host;
    FragmentNavigator fragmentNavigator;
    /** The program items of the screen, one per row. */
    List<ProgramItem> contents = new ArrayList<>();
    ItemListHolder itemHolder = new ItemListHolder(new ArrayList<TtvTopLists>());
    View errorView;
    TextView errorMessageText;
    /** True once any row has been shown. */
    boolean loaded;
    /** True while the contents are loaded again over a screen that is already built. */
    boolean reloading;
    /** Set when the view is going away; results are then only cached. */
    boolean pendingFinish;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TopListAdapter2 adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VisibilityMessageHandler messageHandler;
    private QueuedTaskRunner taskRunner;

    /**
     * The row list shown by the adapter.
     */
    class ItemListHolder {
        final List<TtvTopLists> rows;

        ItemListHolder(List rows) {
            this.rows = rows;
        }
    }

    /**
     * One row of the top screen as described by the program list.
     */
    public static class ProgramItem {
        private final String category;
        private final String categoryId;
        private final String categoryLabel;
        private final String genreId;
        private final String flag;
        private final String rank;
        private final String subtype;

        ProgramItem(String category, String categoryId, String categoryLabel, String genreId, String flag, String rank, String subtype) {
            this.category = category;
            this.categoryId = categoryId;
            this.categoryLabel = categoryLabel;
            this.genreId = genreId;
            this.flag = flag;
            this.rank = rank;
            this.subtype = subtype;
        }

        /** Row title. */
        public String getCategory() {
            return category;
        }

        /** Kind of the row (new, ranking, foreign, feature, poster ...). */
        public String getCategoryId() {
            return categoryId;
        }

        /** Plan of the row ("1" = free watch), sent as "plan". */
        public String getCategoryLabel() {
            return categoryLabel;
        }

        public String getGenreId() {
            return genreId;
        }

        /** Free flag of a ranking row ("1" = free-watch ranking). */
        public String getFlag() {
            return flag;
        }

        /** Poster number or template number of the row. */
        public String getRank() {
            return rank;
        }

        /** Which API gives the row: top, ranking, release_soon or title. */
        public String getSubtype() {
            return subtype;
        }
    }

    /**
     * What one recommendation task loads: the row key and its title ids.
     */
    public static class FetchParams {
        public final String key;
        public final FetchRequest request;

        FetchParams(String key, FetchRequest request) {
            this.key = key;
            this.request = request;
        }
    }

    public static class FetchRequest {
        public final String tag;
        public final List<FetchEntry> entries;

        FetchRequest(String tag, List<FetchEntry> entries) {
            this.tag = tag;
            this.entries = entries;
        }
    }

    public static class FetchEntry {
        public final String itemId;

        FetchEntry(String itemId) {
            this.itemId = itemId;
        }
    }

    /**
     * Told when the user comes back from an error page opened by this screen.
     */
    public interface ErrorCallback {
        void onError(String message);
    }

    /**
     * Loads the top screen again after an error page.
     */
    public class DefaultErrorCallback implements ErrorCallback {
        @Override
        public void onError(String message) {
            notifyError(message);
        }

        public void notifyError(String message) {
            ErrorFragment.setErrorCallback(null);
            if (activity != null) {
                activity.setStoreTopListener(null);
            }
            if (isAdded()) {
                reload();
            }
        }
    }

    public static void setMessageText(List<InformationList> notices) {
        messageText = notices;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getSerializable("notice_message") instanceof List) {
            setMessageText((List<InformationList>) arguments.getSerializable("notice_message"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        host = getActivity();
        if (host instanceof ResponsiveUIActivity) {
            activity = (ResponsiveUIActivity) host;
        }
        fragmentNavigator = FragmentNavigator.getInstance();
        pendingFinish = false;
        // The home tab is a tab root: no back button and no list style toggle.
        getActionBar().getBackButton().setVisibility(View.GONE);
        getActionBar().getViewStyleButton().setVisibility(View.GONE);

        LinearLayout contentLayout = rootView.findViewById(R.id.base_content_layout);
        // The rows, the progress indicator over them and the error message in place of them.
        FrameLayout content = new FrameLayout(host);
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(host);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        content.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        errorMessageText = new TextView(host);
        errorMessageText.setGravity(Gravity.CENTER);
        errorView = errorMessageText;
        errorView.setVisibility(View.GONE);
        content.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(host);
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        contentLayout.addView(content);

        messageHandler = new VisibilityMessageHandler(this, Looper.getMainLooper());
        taskRunner = new QueuedTaskRunner(this, mainHandler);

        if (itemHolder.rows.isEmpty()) {
            loadProgramList();
        } else {
            setupAdapters(this);
            showContents(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroyView() {
        pendingFinish = true;
        mainHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Requests the program list; ContentResponseListener builds the rows from it.
     */
    private void loadProgramList() {
        setProgressVisible(true);
        lastRequestCode++;
        JsonArrayRequest request = new JsonArrayRequest(ServerSetting.resolve(PROGRAM_LIST_URL), new ContentResponseListener(this), new VolleyErrorListener(this));
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * Reads the program items. Every element is an object with category, category_id,
     * category_label, genre_id, flag, rank and subtype.
     */
    static List<ProgramItem> parseContents(StoreTopFragment fragment, JSONArray array) throws JSONException {
        List<ProgramItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            items.add(new ProgramItem(object.optString("category"), object.optString("category_id"),
                    object.optString("category_label"), object.optString("genre_id"), object.optString("flag"),
                    object.optString("rank"), object.optString("subtype")));
        }
        return items;
    }

    /**
     * Makes one (still empty) row per program item.
     */
    static void applyContents(StoreTopFragment fragment) {
        List<TtvTopLists> rows = fragment.itemHolder.rows;
        rows.clear();
        for (ProgramItem item : fragment.contents) {
            TtvTopLists row = new TtvTopLists();
            row.setTop_category_name(item.getCategory());
            rows.add(row);
        }
        if (fragment.reloading) {
            fragment.requestPrograms();
        }
    }

    static void setupAdapters(StoreTopFragment fragment) {
        fragment.adapter = new TopListAdapter2((TvPlayerApp) fragment.host.getApplication(), fragment.host, fragment.host,
                fragment.activity, fragment.itemHolder.rows);
        fragment.recyclerView.setAdapter(fragment.adapter);
    }

    /**
     * Shows the list, then the cached rows, then requests every row and the recommendations.
     */
    static void showContents(StoreTopFragment fragment) {
        fragment.errorView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        new ProgramListLoadTask(fragment).execute(fragment.contents, 0);
        fragment.requestPrograms();
        ContentTracker.getInstance().trackList(ContentTracker.ScreenType.TOP, null, new RecommendListCallback(fragment),
                Collections.singletonList("top_aos"));
    }

    private void requestPrograms() {
        for (int i = 0; i < contents.size(); i++) {
            ProgramItem item = contents.get(i);
            RequestParams params = buildParams(item);
            ListCategory.CategoryType type = createCategoryType(item.getCategoryId(), item.getCategoryLabel(), item.getGenreId(),
                    item.getFlag(), item.getRank(), item.getSubtype());
            PurchaseListRequest request = new PurchaseListRequest(new AppTopResponseCallback(this, params, type, item.getCategory()), params, i);
            requests.add(request);
            request.execute();
        }
        reloading = false;
    }

    private static RequestParams buildParams(ProgramItem item) {
        RequestParams params = new RequestParams();
        params.setTimeout(2);
        if (TvPlayerApp.isLoggedIn()) {
            params.addParam(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        }
        if ("top".equals(item.getSubtype())) {
            params.setEndpoint("/getTopDataApp/");
            params.addParam(new BasicNameValuePair("escape_template_no", item.getRank()));
            return params;
        }
        if ("ranking".equals(item.getSubtype())) {
            params.setEndpoint("/smt-searchRankingList/");
            params.addParam(new BasicNameValuePair("ranking_type", "1".equals(item.getFlag()) ? "2" : "1"));
        } else if ("release_soon".equals(item.getSubtype())) {
            params.setEndpoint("/smt-searchReleaseSoonList/");
        } else {
            params.setEndpoint("/searchContentTitleList/");
            if (!TextUtils.isEmpty(item.getCategoryLabel())) {
                params.addParam(new BasicNameValuePair("plan", item.getCategoryLabel()));
            }
        }
        if (!TextUtils.isEmpty(item.getGenreId())) {
            params.addParam(new BasicNameValuePair("big_genre_id", item.getGenreId()));
        }
        params.addParam(new BasicNameValuePair("offset", "0"));
        params.addParam(new BasicNameValuePair("limit", "20"));
        return params;
    }

    /**
     * The cache key of a row: poster rows by number, free rows ("1" plan or flag) by their free
     * code, the others by their kind. Null when the kind has no cache entry.
     */
    public static ListCategory.CategoryType createCategoryType(String categoryId, String categoryLabel, String genreId, String flag,
            String rank, String subtype) {
        if ("poster".equals(categoryId)) {
            return ListCategory.CategoryType.fromCode("poster_" + rank);
        }
        if ("1".equals(categoryLabel) || "1".equals(flag)) {
            return ListCategory.CategoryType.fromCode("free_" + categoryId);
        }
        return ListCategory.CategoryType.fromCode(categoryId);
    }

    /**
     * Shows the answer of one row request (or its cached copy).
     */
    public void showTopContent(API001_01_ResultDataBean result, int position, String category, String vodType, boolean fromCache) {
        TtvTopLists row = new TtvTopLists();
        row.setTop_category_name(category);
        row.setPlanType("1".equals(vodType) ? 1 : 0);
        List<TopInfo> topInfos = result.getTop_info();
        // The banners are the top entries with a banner image (TopInfo BANNER_TYPE_SECOND: banner
        // image, feature id, banner name); a banner opens its feature's list (FeatureClickListener).
        if (topInfos != null && activity != null) {
            BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(activity, topInfos.size());
            for (TopInfo banner : topInfos) {
                BannerList bannerList = new BannerList();
                bannerList.setBanner_id(banner.getFeature_id());
                bannerList.setBanner_name(banner.getBanner_name());
                bannerList.setBanner_image_url(banner.getBanner_image());
                if (!TextUtils.isEmpty(banner.getBanner_image()) && !bannerAdapter.isDuplicate(bannerList)) {
                    bannerAdapter.addBanner(bannerList);
                }
            }
            if (bannerAdapter.getCount() > 0) {
                row.setTop_banner_adapter(bannerAdapter);
            }
        }
        if (topInfos != null) {
            for (TopInfo info : topInfos) {
                row.addTop_list(toTopList(info));
            }
        }
        List<ContentTitleList> titles = result.getContent_title_list();
        if (titles != null) {
            for (ContentTitleList title : titles) {
                row.addTop_list(toTopList(title));
            }
        }
        List<ContentItemList> contentItems = result.getContent_item_list();
        if (contentItems != null) {
            for (ContentItemList contentItem : contentItems) {
                row.addTop_list(toTopList(contentItem));
            }
        }
        if (row.hasPoster() && activity != null) {
            TopListPagerAdapter posterAdapter = new TopListPagerAdapter(activity, row.getTop_list().size());
            for (TtvTopList item : row.getTop_list()) {
                posterAdapter.addItem(item);
            }
            row.setTop_poster_adapter(posterAdapter);
        }
        setRow(position, row);
        if (!fromCache) {
            stopLoading(this);
        }
    }

    /**
     * Shows a cached row (ProgramListLoadTask).
     */
    public void showPrograms(API001_01_ResultDataBean result, Integer position, String category, String vodType, boolean fromCache) {
        // A fresh answer may already have replaced the row; the cache never overwrites it.
        if (position < itemHolder.rows.size() && !itemHolder.rows.get(position).getTop_list().isEmpty()) {
            return;
        }
        showTopContent(result, position, category, vodType, true);
    }

    /**
     * Adds the recommended titles loaded by ContentTitleLoadTask as a row. Runs on the task's
     * thread, so the row is put in on the main thread.
     */
    public void showContentTitles(final API001_01_ResultDataBean result, final int position, final String key, final String tag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ContentTitleList> titles = result.getContent_title_list();
                if (titles == null || titles.isEmpty() || pendingFinish) {
                    return;
                }
                TtvTopLists row = new TtvTopLists();
                row.setTop_category_name(key);
                for (ContentTitleList title : titles) {
                    TtvTopList item = toTopList(title);
                    item.setSessionId(tag);
                    row.addTop_list(item);
                }
                int index = Math.min(position, itemHolder.rows.size());
                itemHolder.rows.add(index, row);
                loaded = true;
            }
        });
    }

    /**
     * One recommendation task has ended; the next queued one may start.
     */
    public void onContentLoaded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activeCount > 0) {
                    activeCount--;
                }
                taskRunner.run();
            }
        });
    }

    public void refreshAdapter() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshItems();
            }
        });
    }

    public void refreshItems() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The recommendation answer: the titles are loaded (and filtered) by ContentTitleLoadTask and
     * the first title's name is looked up for the row title.
     */
    static void bindRecommendList(StoreTopFragment fragment, List<RecommendTitle> titles) {
        if (titles == null || titles.isEmpty() || !fragment.isAdded()) {
            return;
        }
        List<FetchEntry> entries = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (RecommendTitle title : titles) {
            if (title.getContentTitleId() != null) {
                entries.add(new FetchEntry(title.getContentTitleId()));
                ids.add(title.getContentTitleId());
            }
        }
        if (entries.isEmpty()) {
            return;
        }
        String key = fragment.getString(R.string.category_freewatch);
        FetchParams params = new FetchParams(key, new FetchRequest(titles.get(0).getSessionId(), entries));
        fragment.pendingTasks.add(new ContentTitleLoadTask(fragment, fragment.itemHolder.rows.size(), params));
        fragment.taskRunner.run();
        new ArtVodListRequest(new ArtVodFallbackCallback(fragment, ids, titles.get(0).getContentTitleName()), ids.subList(0, 1)).execute();
    }

    static String resolveTitleName(StoreTopFragment fragment, String name) {
        return name != null ? name : "";
    }

    /**
     * Sets the title name on every shown item of that title.
     */
    public void applyTitle(String contentTitleId, String name) {
        if (contentTitleId == null) {
            return;
        }
        for (TtvTopLists row : itemHolder.rows) {
            for (TtvTopList item : row.getTop_list()) {
                if (contentTitleId.equals(item.getContent_title_id())) {
                    item.setContent_title_name(name);
                }
            }
        }
        refreshItems();
    }

    /**
     * Marks the bookmarked titles of the shown rows.
     */
    static void requestBookmarkStatus(final StoreTopFragment fragment) {
        RequestParams params = new RequestParams();
        params.setEndpoint("/getUserBookmarkStatus/");
        params.setTimeout(2);
        params.addParam(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        boolean any = false;
        for (TtvTopLists row : fragment.itemHolder.rows) {
            for (TtvTopList item : row.getTop_list()) {
                if (item.getContent_title_id() != null) {
                    params.addParam(new BasicNameValuePair("content_title_id", item.getContent_title_id()));
                    any = true;
                }
            }
        }
        if (!any) {
            return;
        }
        PurchaseListRequest request = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                API001_01_ResultDataBean bean = (API001_01_ResultDataBean) result;
                if (!"M00000".equals(bean.getResponse_code()) || bean.getBookmark_list() == null) {
                    return;
                }
                List<String> marked = new ArrayList<>();
                for (BookmarkList bookmark : bean.getBookmark_list()) {
                    marked.add(bookmark.getContent_title_id());
                }
                for (TtvTopLists row : fragment.itemHolder.rows) {
                    for (TtvTopList item : row.getTop_list()) {
                        item.setBook_mark(marked.contains(item.getContent_title_id()));
                    }
                }
                fragment.refreshItems();
            }

            @Override
            public void onError() {
            }
        }, params);
        fragment.requests.add(request);
        request.execute();
    }

    /**
     * Puts the watch history row first (logged-in users).
     */
    public void updateWatchHistory(List<WatchHistoryList> historyList) {
        String category = getString(R.string.page_name_watich_history);
        List<TtvTopLists> rows = itemHolder.rows;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (category.equals(rows.get(i).getTop_category_name())) {
                rows.remove(i);
            }
        }
        if (historyList != null && !historyList.isEmpty()) {
            TtvTopLists row = new TtvTopLists();
            row.setTop_category_name(category);
            for (WatchHistoryList history : historyList) {
                TtvTopList item = new TtvTopList();
                item.setContent_title_id(history.getContent_title_id());
                item.setContent_item_id(history.getContent_item_id());
                item.setContent_item_name(history.getContent_item_name());
                item.setContent_title_name(history.getContent_item_name());
                item.setContent_title_image_s(history.getContent_title_image_s());
                item.setContent_title_image_m(history.getContent_title_image_m());
                item.setContent_title_image_l(history.getContent_title_image_l());
                item.setContent_thumbnail_wide(history.getContent_thumbnail_wide());
                item.setResume_position(history.getResume_position());
                item.setPlay_time(history.getPlay_time());
                item.setUser_watch_history_id(history.getUser_watch_history_id());
                item.setWatch_right_flag(history.getWatch_right_flag());
                item.setFree_watch_flag(history.getFree_watch_flag());
                row.addTop_list(item);
            }
            rows.add(0, row);
        }
        refreshItems();
    }

    private void setRow(int position, TtvTopLists row) {
        List<TtvTopLists> rows = itemHolder.rows;
        if (position >= 0 && position < rows.size()) {
            rows.set(position, row);
        } else {
            rows.add(row);
        }
        loaded = true;
        // A new poster row brings a new pager adapter, so the poster pagers the adapter keeps
        // are set up again.
        if (adapter != null && row.hasPoster()) {
            for (int kind = 1; kind <= 3; kind++) {
                adapter.removePosterState(kind);
            }
        }
        refreshItems();
    }

    private static TtvTopList toTopList(TopInfo info) {
        TtvTopList item = new TtvTopList();
        item.setData_type(info.getData_type());
        item.setContent_title_id(info.getContent_title_id());
        item.setContent_title_name(info.getContent_title_name());
        item.setContent_item_id(info.getContent_item_id());
        item.setContent_item_name(info.getContent_item_name());
        item.setContent_item_type(info.getContent_item_type());
        item.setContent_title_image_s(info.getContent_title_image_s());
        item.setContent_title_image_m(info.getContent_title_image_m());
        item.setContent_title_image_l(info.getContent_title_image_l());
        item.setDummy_image_s(info.getDummy_image_s());
        item.setDummy_image_m(info.getDummy_image_m());
        item.setDummy_image_l(info.getDummy_image_l());
        item.setFeature_id(info.getFeature_id());
        item.setFeature_name(info.getFeature_name());
        item.setFeature_image_s(info.getFeature_image_s());
        item.setFeature_image_m(info.getFeature_image_m());
        item.setFeature_image_l(info.getFeature_image_l());
        item.setIsFeature(!TextUtils.isEmpty(info.getFeature_id()));
        item.setBanner_name(info.getBanner_name());
        item.setBig_banner_image_s(info.getBig_banner_image_s());
        item.setBig_banner_image_m(info.getBig_banner_image_m());
        item.setBig_banner_image_l(info.getBig_banner_image_l());
        item.setSmall_banner_image_s(info.getSmall_banner_image_s());
        item.setSmall_banner_image_m(info.getSmall_banner_image_m());
        item.setSmall_banner_image_l(info.getSmall_banner_image_l());
        item.setLink_type(info.getLink_type());
        item.setLink_url(info.getLink_url());
        item.setBig_genre_id(info.getBig_genre_id());
        item.setBig_genre_name(info.getBig_genre_name());
        item.setMiddle_genre_id(info.getMedium_genre_id());
        item.setMiddle_genre_name(info.getMedium_genre_name());
        item.setSmall_genre_id(info.getSmall_genre_id());
        item.setRanking(info.getRanking());
        item.setCopyright(info.getCopyright());
        item.setGeneration(info.getGeneration());
        item.setGender(info.getGender());
        item.setFree_flag(info.getFree_flag());
        item.setRelease_category(info.getRelease_category());
        item.setSeries_flag(info.getSeries_flag());
        item.setRrating_age_div(info.getRrating_age_div());
        item.setStory(info.getStory());
        item.setLocality_id(info.getLocality_id());
        item.setLocality_name(info.getLocality_name());
        item.setHimo_genre_id(info.getHimo_genre_id());
        item.setMulti_delivery_flag(info.getMulti_delivery_flag());
        item.setTag_id(info.getTag_id());
        item.setTag_name(info.getTag_name());
        item.setEscape_template_no(info.getTemplate_no());
        // The entry's item, which its poster and detail button open (ContentDetailLauncher.createFromTopList).
        if (!TextUtils.isEmpty(info.getContent_item_id())) {
            ContentItemList contentItem = new ContentItemList();
            contentItem.setContent_item_id(info.getContent_item_id());
            contentItem.setContent_item_name(info.getContent_item_name());
            contentItem.setContent_item_type(info.getContent_item_type());
            item.setContent_item_list(Collections.singletonList(contentItem));
        }
        return item;
    }

    /** An item of the coming-soon row (/smt-searchReleaseSoonList/); TopListAdapter opens it by its item id. */
    private static TtvTopList toTopList(ContentItemList contentItem) {
        TtvTopList item = new TtvTopList();
        item.setContent_title_id(contentItem.getContent_title_id());
        item.setContent_item_id(contentItem.getContent_item_id());
        item.setContent_item_name(contentItem.getContent_item_name());
        item.setContent_item_type(contentItem.getContent_item_type());
        item.setContent_title_image_s(contentItem.getContent_title_image_s());
        item.setContent_title_image_m(contentItem.getContent_title_image_m());
        item.setContent_item_list(Collections.singletonList(contentItem));
        return item;
    }

    /** A title of a list row; it takes no large image, which marks poster rows (TtvTopLists.hasPoster). */
    private static TtvTopList toTopList(ContentTitleList title) {
        TtvTopList item = new TtvTopList();
        item.setContent_title_id(title.getContent_title_id());
        item.setContent_title_name(title.getContent_title_name());
        item.setContent_item_list(title.getContent_item_list());
        item.setContent_item_count(title.getContent_item_count());
        item.setContent_title_image_s(title.getContent_title_image_s());
        item.setContent_title_image_m(title.getContent_title_image_m());
        item.setContent_poster_image(title.getContent_poster_image());
        item.setContent_thumbnail_wide(title.getContent_thumbnail_wide());
        item.setDummy_image_s(title.getDummy_image_s());
        item.setDummy_image_m(title.getDummy_image_m());
        item.setDummy_image_l(title.getDummy_image_l());
        item.setCopyright(title.getCopyright());
        item.setFree_flag(title.getFree_flag());
        item.setFree_watch_flag(title.getFree_watch_flag());
        item.setFree_watch_full_flag(title.getFree_watch_full_flag());
        item.setRanking(title.getRanking());
        item.setRelease_category(title.getRelease_category());
        item.setReview_right(title.getReview_right());
        item.setRrating_age_div(title.getRrating_age_div());
        item.setSeries_flag(title.getSeries_flag());
        item.setStory(title.getStory());
        item.setUser_point_flag(title.getUser_point_flag());
        return item;
    }

    /**
     * A row request failed: without any row the cached rows are shown instead.
     */
    public void handleFailure() {
        stopLoading(this);
        if (!loaded) {
            loadFallback(this);
        }
    }

    /**
     * Without a program list the screen is built from the rows the app knows (see
     * defaultContents); otherwise the cached rows are shown.
     */
    static void loadFallback(StoreTopFragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.contents.isEmpty()) {
            fragment.contents = fragment.defaultContents();
            applyContents(fragment);
            setupAdapters(fragment);
            showContents(fragment);
            return;
        }
        fragment.setProgressVisible(true);
        new ProgramListLoadTask(fragment).execute(fragment.contents, 0);
    }

    /**
     * The rows the top screen knows by their titles (TopListAdapter2 opens the matching list for
     * each): the top data (banner and posters), the newest releases, the ranking, the free anime,
     * one row per big genre (R.array.big_genre_id_array / big_genre_name_array) and the coming
     * releases.
     */
    private List<ProgramItem> defaultContents() {
        List<ProgramItem> items = new ArrayList<>();
        items.add(new ProgramItem("", "feature", null, null, null, "1", "top"));
        items.add(new ProgramItem(getString(R.string.release_newest), "new", null, null, null, null, "title"));
        items.add(new ProgramItem(getString(R.string.ranking_list), "ranking", null, null, "0", null, "ranking"));
        items.add(new ProgramItem(getString(R.string.ANIMFREEWATCH), "anime", "1", null, null, null, "title"));
        String[] genreIds = getResources().getStringArray(R.array.big_genre_id_array);
        String[] genreNames = getResources().getStringArray(R.array.big_genre_name_array);
        for (int i = 0; i < genreIds.length && i < genreNames.length; i++) {
            items.add(new ProgramItem(genreNames[i], "genre", null, genreIds[i], null, null, "title"));
        }
        items.add(new ProgramItem(getString(R.string.release_category_release_soon), "coming_soon", null, null, null, null,
                "release_soon"));
        return items;
    }

    static void showErrorState(StoreTopFragment fragment) {
        stopLoading(fragment);
        if (!fragment.isAdded()) {
            return;
        }
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.VISIBLE);
        fragment.errorMessageText.setText(fragment.host.getString(R.string.top_api_failed_msg));
        DefaultErrorCallback callback = fragment.new DefaultErrorCallback();
        ErrorFragment.setErrorCallback(callback);
        if (fragment.activity != null) {
            fragment.activity.setStoreTopListener(callback);
        }
    }

    static void stopLoading(StoreTopFragment fragment) {
        fragment.setProgressVisible(false);
    }

    /**
     * The cached rows have all been read (ProgramListLoadTask).
     */
    public void onLoadFinished() {
        setProgressVisible(false);
        refreshItems();
    }

    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoading(boolean loading) {
        setProgressVisible(loading);
    }

    /**
     * Shows the unread notices, newest first, one dialog after the other.
     */
    public void showMessage(final List<InformationList> notices) {
        if (notices == null || notices.isEmpty()) {
            return;
        }
        final InformationList notice = notices.get(0);
        new AlertDialog.Builder(host).setTitle(notice.getInformation_title()).setMessage(notice.getInformation())
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(android.content.DialogInterface dialog) {
                        if (isAdded()) {
                            showMessage(notices.subList(1, notices.size()));
                        }
                    }
                }).show();
    }

    /**
     * Loads every row again (kids mode change, error page closed).
     */
    public void reload() {
        if (!isAdded()) {
            return;
        }
        if (contents.isEmpty()) {
            loadProgramList();
            return;
        }
        reloading = true;
        setProgressVisible(true);
        applyContents(this);
        refreshItems();
    }

    public void refresh() {
        if (isAdded()) {
            reload();
        }
    }

    /**
     * The Home tab was selected again: back to the first row.
     */
    public void onBackToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Back from the player: the watch history row may have changed.
     */
    public void onPlayerFinished() {
        mainHandler.post(new RefreshRunnable(this));
    }
}
