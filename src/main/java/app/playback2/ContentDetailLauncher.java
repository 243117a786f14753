/*
 * Opens a content item's detail, goods or goods-pack screen, fetching watch rights first when the
 * user is logged in. Factory methods turn a title, an item or a top-list entry into a launcher.
 * Its bundle holds the item id, name, title id and optional session id, and its item type is
 * resolved by BaseFragment.resolveLayoutType. onClick routes by feature flag, item type and login
 * state; the logged-in route sends getAuthorityWatch and leaves the rest to
 * AuthorityWatchResponseCallback, which reads fields shared with this class. After routing,
 * onClick records analytics and may show a toast.
 */
package app.playback2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.RecommendTitle;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopList;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.request.ItemRequestTask;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.request.TitleRequest;
import app.util.ContentUtils;
import app.util.MediaUtils;

import app.params.SearchParams;

import util.ResponseCodeUtil;

import org.apache.http.message.BasicNameValuePair;


public class ContentDetailLauncher implements View.OnClickListener {

    static final String TAG = ContentDetailLauncher.class.getSimpleName();
    private Activity activity;
    private Bundle bundle;
    private int itemType;

    /**
     * Only the field matching the activity's class is set and the other stays null, so code that
     * picks one by app mode relies on app mode agreeing with the activity type.
     */
    KidsModeTopActivity kidsActivity;
    ResponsiveUIActivity responsiveActivity;
    FragmentNavigator navigator;
    TvPlayerApp app;

    /**
     * Rebuilt on every logged-in click, so parameters never carry over from an earlier click.
     */
    private RequestParams authorityRequest = null;
    private boolean isTop = false;
    /**
     * When true, a granted watch right starts a pack search at once instead of opening the goods
     * pack page.
     */
    boolean startImmediately = false;

    /**
     * The tracking fields below are read from the bundle in the constructor; isFeature also sends
     * clicks through a fresh title query.
     */
    private boolean isFeature = false;
    private String selection;
    private int verticalPosition;
    private int horizontalPosition;
    private String genreName;

    /**
     * Uses only the first title and hosts it on the first activity in TvPlayerApp.activityStack. A
     * null or empty list, or a first title with no items or no main item, does nothing.
     */
    static void openFromContentTitleList(List titleList, boolean startDirectly, String sessionId) {
        if (titleList == null || titleList.isEmpty())
            return;

        Activity topActivity = (Activity) ((ArrayList) TvPlayerApp.activityStack).get(0);
        ContentTitleList title = (ContentTitleList) titleList.get(0);

        ContentDetailLauncher launcher;
        try {
            launcher = ContentDetailLauncher.createForContentTitle(topActivity, title.getContent_title_id(), title.getContent_item_list(), title.getContent_item_count(), sessionId);
        } catch (IllegalArgumentException e) {
            // The title has no items or no main item, so there is nothing to open.
            return;
        }
        // Set after construction, since the constructor leaves it false.
        launcher.startImmediately = startDirectly;

        // onClick never reads its view argument, so null is passed.
        launcher.onClick(null);
    }

    /**
     * Dismisses loading on the activity app mode selects; AuthorityWatchResponseCallback calls it
     * on both success and error.
     */
    static void closeOrReturn(ContentDetailLauncher launcher) {
        (launcher.app.isAppModeOn() ? launcher.kidsActivity : launcher.responsiveActivity).dismissLoading();
    }

    static void openFromContentItem(ContentItemList contentItem) {
        if (contentItem == null)
            return;

        Activity topActivity = (Activity) ((ArrayList) TvPlayerApp.activityStack).get(0);
        String title_id = contentItem.getContent_title_id();

        // An item count of "0" and no session id are passed, and the pack search is never started
        // directly.
        ContentDetailLauncher launcher = ContentDetailLauncher.createForContentItem(topActivity, title_id, contentItem, "0", null);
        launcher.startImmediately = false;

        launcher.onClick(null);
    }

    static void openGoodsPack(ContentDetailLauncher launcher, Bundle bundle) {

        // Reads the goods_pack_detials config key. Outside app mode, the page opens only when the
        // activity is a ResponsiveUIActivity; otherwise nothing happens.
        String pack_detials = AppConfig.getString("goods_pack_detials", null);

        if (launcher.app.isAppModeOn()) {
            launcher.kidsActivity.openScreen(pack_detials, bundle);
        } else if (launcher.activity instanceof ResponsiveUIActivity) {
            launcher.navigator.showBaseFragment(launcher.responsiveActivity, pack_detials, bundle);
        }
    }

    /**
     * bundle must be non-null, since the tracking values are read from it here; missing keys take
     * the defaults given.
     */
    public ContentDetailLauncher(Activity activity, int itemType, Bundle bundle) {
        this.activity = activity;
        this.app = ((TvPlayerApp) activity.getApplication());
        this.itemType = itemType;
        this.bundle = bundle;
        this.navigator = FragmentNavigator.getInstance();

        if (activity instanceof ResponsiveUIActivity) {
            this.responsiveActivity = (ResponsiveUIActivity) this.activity;
        } else if (activity instanceof KidsModeTopActivity) {
            this.kidsActivity = (KidsModeTopActivity) this.activity;
        }

        //for tracking
        this.isTop = bundle.getBoolean("isTop", false);
        this.verticalPosition = bundle.getInt("verticalPosition", 0);
        this.horizontalPosition = bundle.getInt("horizontalPosition", 0);
        this.genreName = bundle.getString("genreName", null);
        this.isFeature = bundle.getBoolean("isFeature", false);
        this.selection = bundle.getString("selection", "");
    }

    static void openDetailWithBean(ContentDetailLauncher launcher, Bundle bundle, API001_01_ResultDataBean body) {
        // The reply is stored under AuthorityWatch and the tracking values are written back, but
        // isFeature and selection are not.
        bundle.putSerializable("AuthorityWatch", body);
        bundle.putBoolean("isTop", launcher.isTop);
        bundle.putInt("verticalPosition", launcher.verticalPosition);
        bundle.putInt("horizontalPosition", launcher.horizontalPosition);
        bundle.putString("genreName", launcher.genreName);

        String detail_url = AppConfig.getString("detail", null);

        if (launcher.app.isAppModeOn()) {
            launcher.kidsActivity.openScreen(detail_url, bundle);
        } else {
            launcher.navigator.showBaseFragment(launcher.responsiveActivity, detail_url, bundle);
        }
    }

    /**
     * IllegalArgumentException from createForContentTitle is not caught here, so a top-list entry
     * with no items or no main item throws to the caller.
     */
    public static ContentDetailLauncher createFromTopList(Activity activity, TtvTopList ttvlist, boolean startDirectly) {

        ContentDetailLauncher launcher = ContentDetailLauncher.createForContentTitle(activity, ttvlist.getContent_title_id(), ttvlist.getContent_item_list(), ttvlist.getContent_item_count(), null);
        launcher.startImmediately = startDirectly;
        return launcher;
    }

    /**
     * Queries the title's items with start index 0, sort 0, adult flag 0 and list type "1". It
     * then opens the first returned title with startDirectly true, so a granted right leads
     * straight to the pack search.
     */
    private static void openTitleWithAuthority(String title_id, final String sessionId, final BaseFragmentActivity baseActivity) {
        if (baseActivity != null) {
            baseActivity.showLoading();
        }

        SearchParams params = new SearchParams();
        params.setStartIndex(Integer.parseInt("0"));
        params.setContentTitleId(title_id);
        params.setSortType(Integer.parseInt("0"));
        params.setAdultFlag(0);
        params.setListType("1");

        new ItemRequestTask(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object o) {
                // Loading is dismissed only after the launcher's onClick has run.
                openFromContentTitleList(((API001_01_ResultDataBean) o).getContent_title_list(), true, sessionId);
                if (baseActivity != null)
                    baseActivity.dismissLoading();
            }

            @Override
            public void onError() {
                if (baseActivity != null)
                    baseActivity.dismissLoading();
            }
        }, params).execute();
    }

    /**
     * タイトルIDでコンテンツ詳細ページを開く
     */
    public static void openTitleById(String contentTitleId, BaseFragmentActivity baseActivity) {
        // No session id is attached when opening by plain title id.
        openTitleWithAuthority(contentTitleId, null, baseActivity);
    }

    /**
     * レコメンドの作品を開く
     */
    public static void openRecommendTitle(RecommendTitle title, final BaseFragmentActivity baseActivity) {
        if (baseActivity != null) {
            baseActivity.showLoading();
        }

        SearchParams params = new SearchParams();
        params.setStartIndex(Integer.parseInt("0"));
        params.setContentTitleId(title.getContentTitleId());
        params.setSortType(Integer.parseInt("0"));
        params.setAdultFlag(0);
        params.setListType("1");

        final String sessionId = title.getSessionId();

        new ItemRequestTask(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object o) {
                openFromContentTitleList(((API001_01_ResultDataBean) o).getContent_title_list(), true, sessionId);
                if (baseActivity != null)
                    baseActivity.dismissLoading();
            }

            @Override
            public void onError() {
                if (baseActivity != null)
                    baseActivity.dismissLoading();
            }
        }, params).execute();
    }

    /**
     * A null or empty id does nothing and shows no loading; otherwise ContentLookupCallback
     * receives the title lookup.
     */
    public static void openTitleIdFromPage(String contentTitleId, BaseFragmentActivity activity) {
        if (!TextUtils.isEmpty(contentTitleId)) {
            activity.showLoading();
            new TitleRequest(new ContentLookupCallback(activity), contentTitleId, "0").execute();
        }
    }

    /**
     * Throws IllegalArgumentException when the list is null or empty, or when
     * ContentUtils.findMainItem returns null. openFromContentTitleList catches it;
     * createFromTopList does not.
     */
    private static ContentDetailLauncher createForContentTitle(Activity activity, String content_title_id, List<ContentItemList> itemList, String content_item_count, String sessionId) {
        if (ContentUtils.isNullOrEmpty(itemList)) {
            throw new IllegalArgumentException("empty contentItem list");
        }

        ContentItemList contentItem = ContentUtils.findMainItem(itemList);

        if (contentItem == null) {
            throw new IllegalArgumentException("no contentItem");
        }

        return ContentDetailLauncher.createForContentItem(activity, content_title_id, contentItem, content_item_count, sessionId);
    }

    private static ContentDetailLauncher createForContentItem(Activity activity, String content_title_id, ContentItemList item, String content_item_count, String sessionId) {
        // The layout type combines ContentUtils.isGreaterThanOne on the count with the item type,
        // parsed with 0 as the default.
        int itemType = BaseFragment.resolveLayoutType(ContentUtils.isGreaterThanOne(content_item_count), ContentUtils.parseIntOrDefault(item.getContent_item_type(), 0));

        Bundle bundle = new Bundle();
        bundle.putString("ContentItemId", item.getContent_item_id());
        bundle.putString("ContentItemName", item.getContent_item_name());
        bundle.putString("ContentTitleId", content_title_id);
        // SessionId is added only when given, so otherwise the key is absent rather than mapped to
        // null.
        if (sessionId != null) {
            bundle.putString("SessionId", sessionId);
        }

        return new ContentDetailLauncher(activity, itemType, bundle);
    }

    @Override
    public void onClick(View view) {
        // Feature clicks skip the three branches below and query the title again through
        // openTitleWithAuthority.
        if (!this.isFeature) {
            // Goods items, as ResponseCodeUtil.matches(3, itemType) decides, open the goods detail
            // page without a rights request, even for logged-in users.
            if (ResponseCodeUtil.matches(3, this.itemType)) {
                //goods
                String goods_detials = AppConfig.getString("goods_detials", null);

                if (!app.isAppModeOn()) {
                    navigator.showBaseFragment(responsiveActivity, goods_detials, bundle);

                } else {
                    kidsActivity.openScreen(goods_detials, bundle);
                }

            } else if (TvPlayerApp.isLoggedIn()) {
                // 入会済
                final int type = itemType;
                final Bundle bundle2 = bundle;
                // The host comes from app mode; the loading shown on it is dismissed by
                // AuthorityWatchResponseCallback through closeOrReturn.
                final BaseFragmentActivity baseActivity = (app.isAppModeOn() ? kidsActivity : responsiveActivity);

                baseActivity.showLoading();

                //視聴権利取得
                authorityRequest = new RequestParams();
                authorityRequest.setEndpoint("/getAuthorityWatch/");
                authorityRequest.setTimeout(2);
                RequestParams params = authorityRequest;
                params.addParam(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
                params.addParam(new BasicNameValuePair("content_item_id", bundle2.getString("ContentItemId")));

                // The callback gets this launcher and its own bundle, so values it adds, such as
                // AdultFlag, end up in the launcher's bundle.
                BaseRequest.ResultListener callback = new AuthorityWatchResponseCallback(this, type, bundle2);
                new PurchaseListRequest(callback, authorityRequest).execute();

            } else {
                // 入会前
                String detail = AppConfig.getString("detail", null);

                // Logged-out users get the detail page with no rights data attached.
                if (!app.isAppModeOn()) {
                    navigator.showBaseFragment(responsiveActivity, detail, bundle);

                } else {
                    kidsActivity.openScreen(detail, bundle);
                }
            }
        } else {
            String contentTitleId = bundle.getString("ContentTitleId");
            String sessionId = bundle.getString("sessionId");
            openTitleWithAuthority(contentTitleId, sessionId, responsiveActivity);
        }

        // Runs after every route, including the asynchronous ones, before any reply arrives.
        app.getUserSession().setShouldShowMessage(false);

        //Featureエリアの詳細ページに飛ぶインプレッショントラッキング
        if (this.isFeature) {
            // Feature tracking builds movie_vod_top_<row>_<column>_<selection> with the row made
            // 1-based; for example, verticalPosition 0, horizontalPosition 2 and selection "a"
            // give movie_vod_top_1_2_a.
            final Context mContext = activity.getApplicationContext();
            int vertical = this.verticalPosition;
            int horizontal = this.horizontalPosition;
            String select = this.selection;
            if (mContext != null) {
                StringBuilder builder = new StringBuilder().append("movie_vod_top").append("_");
                vertical++;
                AnalyticsEvents.addVariables("TOP",
                        builder.append(vertical).append("_").append(horizontal).append("_").append(select).toString());
            }
        }

        //ジャンルごとのインプレッショントラッキング
        if (this.horizontalPosition > 0) {
            // Genre tracking runs only for a positive column. MediaUtils.appendIndex gets the
            // genre name plus an escaped suffix, unless the name equals the ANIMFREEWATCH string;
            // a null genre name is joined as the text null.
            final Context mContext = activity.getApplicationContext();
            String event = this.genreName;
            int pos = this.horizontalPosition;
            if (mContext != null) {
                AnalyticsEvents.addVariables("TOP",
                        !mContext.getResources().getString(R.string.ANIMFREEWATCH).equals(event)
                        ? MediaUtils.appendIndex(event + "\u4f5c\u54c1", pos) : MediaUtils.appendIndex(event, pos));
            }
        }

        //関連作品の場合はトースト表示
        if (bundle != null && bundle.getBoolean("product_relation")) {
            // The toast's index is product_relation_position, which Bundle.getInt reads as 0 when
            // the key is absent.
            final Context mContext = (app.isAppModeOn() ? kidsActivity : responsiveActivity).getApplicationContext();
            int id = R.string.detail_relational_contents;
            int pos = this.bundle.getInt("product_relation_position");
            MediaUtils.showToastWithIndex(mContext, id, pos);
        }
    }
}
