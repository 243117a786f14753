/*
 * Shows the detail screen for one content item: it fetches the item or receives it in the
 * arguments, fills the jacket, ranking, rating, story, cast, price and delivery-device views, then
 * decides which rental, EST or free-watch controls to show. Network work runs through request
 * tasks whose callbacks call back into the static helpers and package-private methods here, and
 * most started tasks go into pendingRequests so cancelRequests can drop them on error, reload,
 * detach or destroy. The integer status is shared between the button methods: showRentalOptions
 * sets bit 1, showEstPrice sets bit 2, and refreshButtons, updatePurchaseButtons and
 * applyPlanState read it to skip or choose work. Outside kids mode a preview stream is resolved in
 * the background, and a MediaPlayer configured for DRM playback is attached to the three
 * PlaybackLauncher play buttons. bindDetailViews has to run before the button methods, since it
 * sets the price entries, availability flags and launchers that they read.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.network.ServerSetting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DrmException;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.binding.ItemBaseBinding;
import app.brand.DeviceTypeFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.bundle.BundleFactory;
import app.cast.CastPlayerController;
import app.dialog.VideoQualityDialog;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.network.ApiClient;
import app.params.SearchParams;
import app.playback2.BookmarkToggleListener;
import app.playback2.PlaybackEndListener;
import app.playback2.PlaybackLauncher;
import app.playback2.PlaybackStateCallback;
import app.request.ArtVodListRequest;
import app.request.BaseRequest;
import app.request.ChannelRequest;
import app.request.ContentDetailRequest;
import app.request.ContentRequestTask;
import app.request.ContentUrlTask;
import app.request.GenreRequest;
import app.request.ItemRequestTask;
import app.request.RankingRequest;
import app.request.NoticeRequest;
import app.time.TimeUtils;
import app.util.ContentUtils;
import app.util.GeneralUtils;
import app.util.MediaUtils;
import app.util.RatingUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentMarker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentPlayPresenter;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.EllipsizingTextView;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ImageSizer;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ListViewForScorllView;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ObservableScrollView;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ReviewListController;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.RecommendTitle;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ArtistRelationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemPriceInfo;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemVideoInfo;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Hd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.PlanList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Review;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ReviewList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Sd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ArtVod;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * コンテンツ詳細
 */
@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class DetailFragment extends BaseFragment
        implements ContentMarker, ReviewConfirmationFragment.ReviewListener, RatingFragment.RatingListener, PlaybackEndListener {

    // Read only by fetchMessages, after ServerSetting.resolve maps it, the first time a rental or
    // EST click needs a message while none has been loaded yet.
    private static final String MESSAGE_URL = "https://img.video.example/common/app_aos_payment/abolish.json";

    // Static, so this flag and the three messages below are shared by every instance of the
    // fragment. It becomes true only after a JSON response parses, so a failed or malformed fetch
    // is retried on the next rental or EST click.
    private static boolean messageLoaded;
    // The three messages are replaced together by parseMessages. showLoginOrPurchaseMessage falls
    // back to a string resource whenever the message it needs is still null or empty.
    private static String abolishMessage;
    private static String svodPlanMessage;
    private static String loginMessage;
    // Final, and assigned exactly once, in the static initializer below.
    public static final int DEFAULT_FLAG;
    /**
     * ステータス完了（レンタル:1 と 購入:2 の両方が確定済み）
     */
    private static int completeStatusMask;
    // Loaded once in onCreate and attached to every review built in updateReviews.
    private Drawable spoilerIcon;
    // Label put before the formatted delivery start date in showRentalOptions and showEstPrice.
    private String deliveryStartLabel;
    private String estPlayPeriodText;
    // Built anew on each click of the search icon in onClick and handed to the action bar.
    PopupWindow searchPopup;
    private View searchView;
    // Value of the "from" argument. The value "browser" makes onCreateView bind browserContentItem
    // at once and lets onResume show the browser-back buttons.
    String sourceFrom;
    // startedDate and playTime come from the arguments and are passed on to the launcher built in
    // startTrailerPlayback, as its started flag and its media URL.
    private String startedDate;
    private String playTime;
    // The three launchers also serve as the click listeners of the free-watch, EST and rental play
    // buttons. bindDetailViews creates them, and the preview-ready callback in setupPlayer hands
    // each of them the shared MediaPlayer.
    private PlaybackLauncher freeWatchPlayer;
    private PlaybackLauncher estPlayer;
    private PlaybackLauncher rentalPlayer;
    // Title id of browserContentItem, used in onCreate as the only key of the art VOD request.
    private String contentTitleId;
    ArtVod artVod;
    Est estInfo;
    Vod vod;
    protected boolean fromWebview;
    // Total count reported by the review request; it can be larger than the at most three reviews
    // that updateReviews draws inline.
    int reviewCount;
    // One player shared by all three launchers. setupPlayer creates it once the stream is ready,
    // and releasePlayer frees it unless keepPlayer is set.
    private MediaPlayer mediaPlayer;
    // Presenter that resolves the preview stream. releasePreviewPlayer and onPause cancel its
    // requests and drop it.
    ContentPlayPresenter previewPlayerDialog;
    private RePreloadBroadcast preloadReceiver;
    String contentItemId;
    // When true, openRatingPage opens the native evaluation screen instead of the web view path.
    boolean useNativeMenu;
    // rentalAvailable and estAvailable only tell whether price entries of that kind exist;
    // bindDetailViews sets them from buildPriceSummary returning non-null.
    private boolean rentalAvailable;
    private boolean estAvailable;
    // Sale-right flags of the HD and SD rental and EST tiers; updatePurchaseButtons resets them to
    // false and recomputes them on each pass that reaches them.
    private boolean hdRentalSale;
    private boolean hdEstSale;
    private boolean sdRentalSale;
    private boolean sdEstSale;
    private String madeYearLabel;
    private String yearUnit;
    // Period templates read in onCreate; every letter x in them is replaced with the item's
    // watch-period value before display.
    private String rentalPeriodText;
    private String rentalShortPeriodText;
    // These view and app fields stay null until onCreateView assigns them, so every binding method
    // has to run after it.
    TvPlayerApp app = null;
    RelativeLayout rootView = null;
    private EllipsizingTextView storyView = null;
    private TextView showAllText = null;
    private ListViewForScorllView reviewListView = null;
    ActionBar actionBar2 = null;
    private ObservableScrollView scrollView = null;
    private List<TextView> artistViews = null;
    private List<LinearLayout> artistLayouts = null;
    // Set only when the layout has a delivery_device container; bindDetailViews pushes the device
    // types through the view model and flushes the binding.
    private ItemBaseBinding deliveryBinding = null;
    private DeviceTypeFilter deliveryViewModel = null;
    //非同期処理
    RankingRequest contentTask = null;
    ContentDetailRequest reviewTask = null;
    GenreRequest authTask = null;
    ContentRequestTask ratingTask = null;
    ChannelRequest bookmarkTask = null;
    ContentUrlTask statusTask = null;
    // Requests that can still be cancelled. Callbacks remove their own task, and cancelRequests
    // cancels the rest and clears the list.
    List<BaseRequest> pendingRequests = new ArrayList<>();
    // Bit 1 is set by showRentalOptions and bit 2 by showEstPrice. Both together equal
    // completeStatusMask, 3, which makes refreshButtons return at once and makes onCreateView skip
    // redrawing the purchase buttons.
    int status = 0;
    // Stays -1 until bindDetailViews stores price plus tax from buildPriceSummary. A negative
    // value hides the price, 0 shows the free label and a positive value shows the how-to-view
    // label; the period rows read it too.
    private int rentalPeriod = -1;
    private int estPeriod = -1;
    // Item being shown. Most methods read it without a null check, so it has to be set before they
    // run.
    ContentItemList contentItem = null;
    // Ends up as the last video entry with main_trailer_div "1" that fits the chosen picture
    // quality; its play time fills the film length view.
    private ContentItemVideoInfo trailerInfo = null;
    List<ReviewList> reviewList = null;
    List<ContentTitleList> bookmarkList = null;
    // bindRating fills ratingTotal from the item when it is null. sessionRating, when set, takes
    // precedence and is drawn as the bar's secondary progress.
    String ratingTotal = null;
    String sessionRating = null;
    // Plan list read by applyPlanState; a plan of type "1" sets svodPlan, which nothing in this
    // class resets to false.
    List<PlanList> planList = null;
    boolean svodPlan = false;
    // Bookmark state taken from the first bookmark entry in bindBookmark and copied into the title
    // given to the bookmark listener.
    private boolean bookmarked = false;
    //ArtistDetailへ送る時に必要
    private List<ArtistRelationList> artistList = null;
    // Related-title image views in layout order: six ids on phones and eight on tablets, keeping
    // only those found in the layout.
    private List<ImageView> jacketViews = null;
    private FragmentNavigator webNavigator = null;
    private ArrayList<Review> reviews = null;
    // Starts true and is set from free_watch_flag in bindDetailViews, 0 giving false and 1 giving
    // true; any other value keeps the current value. It also chooses the message in
    // showLoginOrPurchaseMessage.
    boolean freeWatchFlag = true;
    // The inverse of the item's multi-delivery flag, set in bindDetailViews. When false, HD EST
    // no-sale reasons 3 and 4 are ignored in updatePurchaseButtons.
    private boolean multiDeliveryFlag = true;
    // Set when the preview stream becomes ready and cleared whenever the preview presenter is
    // dropped.
    boolean isPlayerStarted = false;
    // While true, releasePlayer keeps the current MediaPlayer; setupPlayer clears it right after
    // its own release step.
    private boolean keepPlayer = false;
    // Price entries by sale_div_id, 1 and 2 for rental and 3 and 4 for EST; buildPriceSummary
    // merges each pair into one price, tax and end date.
    private ContentItemPriceInfo rentalPriceFirst = null;
    private ContentItemPriceInfo rentalPriceSecond = null;
    private ContentItemPriceInfo estPriceFirst = null;
    private ContentItemPriceInfo estPriceSecond = null;
    // Watch-right result passed in the arguments. applyPlanState uses it once and then nulls it,
    // so any later call requests it over the network instead.
    private API001_01_ResultDataBean authorityWatch = null;
    API001_01_ResultDataBean searchData = null;
    // First item of the ContentItemInfo argument; it is bound directly when the fragment is opened
    // from the browser and drives startTrailerPlayback.
    private ContentItemList browserContentItem = null;
    private RatingBar ratingBar = null;
    FragmentActivity activity = null;
    // Tracking inputs from the arguments, joined into the category string in bindDetailViews only
    // when isTop is true.
    private boolean isTop = false;
    private int verticalPosition = 0;
    private int horizontalPosition = 0;
    private String genreName = null;
    // onResume shows the browser-back buttons only while this equals 1.
    int browserResumeCount = 0;
    // Empty callback registered with PlayerFragment in onActivityCreated.
    PlaybackStateCallback playbackStateCallback = new PlaybackStateCallback() {};

    static {
        DEFAULT_FLAG = 0;
        // completeStatusMask is the two status bits ORed together, 1 | 2 = 3, the value status
        // reaches once both the rental and the EST areas have been drawn.
        completeStatusMask = 1 | 2;
    }

    // Cancels the preview presenter's requests and drops the reference; isPlayerStarted is cleared
    // even when no presenter exists. onPause does the same thing, but only outside kids mode.
    static void releasePreviewPlayer(DetailFragment fragment) {
        ContentPlayPresenter presenter = fragment.previewPlayerDialog;
        if (presenter != null) {
            presenter.cancelRequests();
            fragment.previewPlayerDialog = null;
        }
        fragment.isPlayerStarted = false;
    }

    // Reports a play action for the current title to ContentTracker; contentItem has to be set.
    static void sendPlayTracking(DetailFragment fragment) {
        ContentTracker.getInstance().sendAction(ContentTracker.ScreenType.ACTION_PLAY,
                fragment.contentItem.getContent_title_id(), null);
    }

    //Rating関係
    final void setRatingBar(RatingBar ratingBar01, float rating, boolean isBarVisible) {
        // Progress runs in half-star units here: twice the rating, truncated, so 3.5 gives 7 and
        // 3.7 also gives 7. With isBarVisible true the value goes to the primary progress and the
        // secondary is cleared, otherwise the reverse; openRatingPage and onClick recover the
        // score by halving whichever one is set.
        ratingBar01.setRating(rating);
        if (isBarVisible) {
            ratingBar01.setProgress((int) (rating * 2.0F));
            ratingBar01.setSecondaryProgress(0);
        } else {
            ratingBar01.setProgress(0);
            ratingBar01.setSecondaryProgress((int) (rating * 2.0F));
        }
        ratingBar01.getProgress();
        ratingBar01.getSecondaryProgress();
    }

    // Redraws the rental and EST areas from the price availability flags alone, skipping a side
    // whose status bit marks it as done. It is called only for logged-out users, from bindContent
    // and onCreateView, so no watch-right data is involved.
    private void refreshButtons() {
        int current = status;
        // Both bits set (3): both sides were drawn already.
        if (current == completeStatusMask) {
            return;
        }
        // The EST side runs unless status is exactly 2; since 3 returned above, this covers 0 and
        // 1.
        if (current != 2) {
            // With EST prices present, the EST layout is hidden when rental prices also exist and
            // shown with its button and period otherwise. Either way the EST play button is
            // hidden, and a price that cannot be parsed hides the price text and label.
            if (estAvailable) {
                if (!rentalAvailable) {
                    showEstOptions();
                } else {
                    hideEstLayout();
                }
                rootView.findViewById(R.id.estplaybutton).setVisibility(View.GONE);
                if (buildPriceSummary(estPriceFirst, estPriceSecond).price < 0) {
                    rootView.findViewById(R.id.estprice).setVisibility(View.GONE);
                    rootView.findViewById(R.id.estpricerabel).setVisibility(View.GONE);
                }
            } else {
                // No EST prices: showEstPrice draws the EST area with a disabled button and sets
                // bit 2.
                showEstPrice();
            }
        }
        // Reads the field again rather than current, which showEstPrice may have just changed:
        // starting from 1, showEstPrice makes status 3, so the rental side is drawn as well.
        if (status != 1) {
            // Rental prices present: the rental button is shown and clickable, the play button and
            // period rows are hidden, an unparsable price hides the price text, and a missing
            // watch-period value hides the period text.
            if (rentalAvailable) {
                showRentalButtons();
                rootView.findViewById(R.id.rentalplaybutton).setVisibility(View.GONE);
                rootView.findViewById(R.id.rentalPeriodLayout).setVisibility(View.GONE);
                if (app.getTablet()) {
                    rootView.findViewById(R.id.rental_period_layout).setVisibility(View.GONE);
                }
                if (buildPriceSummary(rentalPriceFirst, rentalPriceSecond).price < 0) {
                    rootView.findViewById(R.id.rentalprice).setVisibility(View.GONE);
                    rootView.findViewById(R.id.rentalpricerabel).setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(contentItem.getVod_watch_period_div())) {
                    rootView.findViewById(R.id.rentalplayperiodtext).setVisibility(View.GONE);
                }
            } else {
                // No rental prices: showRentalOptions shows a disabled rental button and sets bit
                // 1.
                showRentalOptions();
            }
        }
    }

    // Shows the review section only when review_right is "1" and the app is not in kids mode;
    // otherwise every part of it is hidden. When reviewCount is above 0, reviewList has to be
    // non-null.
    final void updateReviews() {
        if (contentItem != null && contentItem.getReview_right() != null && "1".equals(contentItem.getReview_right()) && !isKidsMode()) {

            rootView.findViewById(R.id.reviewtitle_bar).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.contibutereview).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.nonereviewtext).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.nonereviewtext2).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.reviewlistview).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.reviewmore).setVisibility(View.VISIBLE);

            TextView reviewCountView = (TextView) rootView.findViewById(R.id.reviewcount);
            reviewCountView.setText(String.valueOf(reviewCount));
            reviewListView = (ListViewForScorllView) rootView.findViewById(R.id.reviewlistview);
            reviewListView.setEnabled(false);

            // The scroll view is made visible just before, so the second test always passes and
            // showLoading always runs in this branch.
            if (scrollView.getVisibility() != View.VISIBLE) {
                scrollView.setVisibility(View.VISIBLE);
            }
            if (scrollView.getVisibility() != View.GONE) {
                showLoading();
            }

            // With no reviews only the empty-state texts remain; the list and the more button are
            // hidden.
            if (reviewCount == 0) {
                reviewListView.setVisibility(View.GONE);
                rootView.findViewById(R.id.reviewmore).setVisibility(View.GONE);
                rootView.findViewById(R.id.nonereviewtext).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.nonereviewtext2).setVisibility(View.VISIBLE);
            } else {
                // At most three reviews are drawn inline, so the more button appears only for a
                // count above three: a count of 5 shows it, a count of 3 hides it.
                if (reviewCount <= 3) {
                    rootView.findViewById(R.id.reviewmore).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.reviewmore).setVisibility(View.VISIBLE);
                }
                rootView.findViewById(R.id.nonereviewtext).setVisibility(View.GONE);
                rootView.findViewById(R.id.nonereviewtext2).setVisibility(View.GONE);
                Review review;

                ReviewListController controller = new ReviewListController(reviewListView, activity);

                // One list is reused across calls and emptied first, so the controller gets only
                // this call's reviews.
                if (reviews == null) {
                    reviews = new ArrayList<Review>();
                } else {
                    reviews.clear();
                }

                // Takes at most the first three entries; when the list is shorter than three, its
                // size wins.
                int size = reviewList.size();
                if (size > 3) {
                    size = 3;
                }
                for (int i = 0; i < size; i++) {
                    ReviewList oneReview = reviewList.get(i);
                    // A spoiler flag of "1" builds a spoiler-marked review. A null entry still
                    // adds an empty, non-spoiler review, so the list keeps one row per index.
                    if (oneReview != null && oneReview.getSpoiler_flag() != null && "1".equals(oneReview.getSpoiler_flag())) {
                        review = new Review(true);
                        review.setSpoilerFlag(true);
                    } else {
                        review = new Review(false);
                    }

                    if (oneReview != null) {
                        review.setTitle(oneReview.getReview_title());
                        review.setInfo(oneReview.getReview_text());
                        // The reviewer's rating is parsed with clamping. entry_date must have at
                        // least eight characters, or formatDate throws.
                        float myRating = RatingUtils.parseRatingClamped(oneReview.getMyrating_total());
                        review.setRating(myRating);
                        String reviewTime = formatDate(oneReview.getEntry_date());
                        review.setTime(reviewTime);
                        review.setHide(spoilerIcon);
                        review.setname(oneReview.getReviewer_name());
                    }
                    reviews.add(review);
                }

                // A new controller is made on each call and binds its own adapter to the list
                // view.
                controller.setReviews(reviews);
                controller.bindAdapter();
            }

        } else {
            rootView.findViewById(R.id.reviewtitle_bar).setVisibility(View.GONE);
            rootView.findViewById(R.id.contibutereview).setVisibility(View.GONE);
            rootView.findViewById(R.id.nonereviewtext).setVisibility(View.GONE);
            rootView.findViewById(R.id.nonereviewtext2).setVisibility(View.GONE);
            rootView.findViewById(R.id.reviewlistview).setVisibility(View.GONE);
            rootView.findViewById(R.id.reviewmore).setVisibility(View.GONE);
        }
        // Returns the scroll to the top after the section is rebuilt.
        scrollView.smoothScrollTo(0, 0);
    }

    // Runs a one-item search by artist and hands the result, together with titleId and started, to
    // SearchResultCallback2; the task joins pendingRequests so cancelRequests can drop it.
    static void requestStreamInfo(DetailFragment fragment, String titleId, String started) {
        SearchParams params = new SearchParams();
        // titleId is the artist's id and must parse as a long. Only one result is asked for, and
        // the scope string depends on the device type.
        params.setArtistId(Long.parseLong(titleId));
        params.setOffset(0);
        params.setSortOrder(1);
        params.setLimit(1);
        params.setType(1);
        params.setTarget(0);
        params.setScope(fragment.app.getTablet() ? "40" : "24");
        ItemRequestTask task = new ItemRequestTask(new SearchResultCallback2(fragment, titleId, started), params);
        task.execute();
        fragment.pendingRequests.add(task);
    }

    // Draws the rental area with its button visible but disabled, the play button and period rows
    // hidden, and the price shown as price plus tax with thousands separators. Sets status bit 1.
    private void showRentalOptions() {
        showRentalButtons();

        PriceSummary summary = this.buildPriceSummary(this.rentalPriceFirst, this.rentalPriceSecond);

        rootView.findViewById(R.id.rentalbutton).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.rental_button).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.rentalbutton).setEnabled(false);

        // summary is null when no rental price entries exist and has price -1 when none parses;
        // both cases hide the price. Example: price 1000 and tax 100 show 1,100 followed by the
        // yen sign.
        if (summary == null || summary.price < 0) {
            rootView.findViewById(R.id.rentalprice).setVisibility(View.GONE);
            rootView.findViewById(R.id.rentalpricerabel).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rentalprice).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rentalpricerabel).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.rentalprice)).setText(formatPrice(String.valueOf(summary.price + summary.tax)) + "円");
            ((TextView) rootView.findViewById(R.id.rentalprice)).setTextColor(activity.getResources().getColor(R.color.price_grey));
        }

        // The delivery start date is shown for release category 2 or a VOD delivery flag of "0",
        // and only when the date is non-empty; TimeUtils.format with style 2 renders it.
        int releaseCategoryInt = ContentUtils.parseIntOrDefault(contentItem.getRelease_category(), 0);
        if ((releaseCategoryInt == 2 || "0".equals(contentItem.getVod_delivery_flag())) && !TextUtils.isEmpty(contentItem.getVod_delivery_start_date())) {
            rootView.findViewById(R.id.rental_delivery_start_date).setVisibility(View.VISIBLE);
            String deliveryStartDate = contentItem.getVod_delivery_start_date();
            ((TextView) rootView.findViewById(R.id.rental_delivery_start_date)).setText(deliveryStartLabel + TimeUtils.format(deliveryStartDate, 2));
        } else {
            rootView.findViewById(R.id.rental_delivery_start_date).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.rentalplaybutton).setVisibility(View.GONE);
        rootView.findViewById(R.id.rentalPeriodLayout).setVisibility(View.GONE);

        if (app.getTablet()) {
            rootView.findViewById(R.id.rental_period_layout).setVisibility(View.GONE);
        }

        // Marks the rental side as drawn; refreshButtons, updatePurchaseButtons and applyPlanState
        // read this bit.
        status |= 1;
    }

    // Shows a popup with a resource message and the close-button title, using the parent fragment
    // manager.
    private void showMessageResource(int msgResId) {
        PopupDialogFragment fragment = new PopupDialogFragment();
        fragment.setMessageRes(msgResId);
        fragment.setTitleRes(R.string.close_button_msg);
        fragment.show(getParentFragmentManager(), null);
    }

    // Reads the three keys in order. A missing key throws JSONException before the later keys are
    // read, leaving the earlier static messages already replaced.
    static void parseMessages(DetailFragment fragment, JSONObject object) throws JSONException {
        abolishMessage = object.getString("abolish_message");
        svodPlanMessage = object.getString("svod_plan_message");
        loginMessage = object.getString("login_message");
    }

    // Same popup as showMessageResource, but with a literal message text.
    private void showMessage(String msg) {
        PopupDialogFragment fragment = new PopupDialogFragment();
        fragment.setMessage(msg);
        fragment.setTitleRes(R.string.close_button_msg);
        fragment.show(getParentFragmentManager(), null);
    }

    // Picks the message by state: a logged-out user gets the login message, a logged-in user with
    // freeWatchFlag the SVOD plan message, and anyone else the abolish message. A message that is
    // empty or not yet fetched falls back to the matching default string resource.
    private void showLoginOrPurchaseMessage() {
        String msg;

        if (!TvPlayerApp.isLoggedIn()) {
            // ログイン前
            msg = loginMessage;
            if (TextUtils.isEmpty(msg)) {
                showMessageResource(R.string.default_login_message);
                return;
            }
        } else if (freeWatchFlag) {
            // SVOD
            msg = svodPlanMessage;
            if (TextUtils.isEmpty(msg)) {
                showMessageResource(R.string.default_svod_message);
                return;
            }
        } else {
            msg = abolishMessage;
            if (TextUtils.isEmpty(msg)) {
                showMessageResource(R.string.default_abolish_message);
                return;
            }
        }

        showMessage(msg);
    }

    // Opens the rating screen. With useNativeMenu the configured evaluation fragment gets the
    // title id, name and current score; otherwise a web view fragment opens with callback type 4.
    // In kids mode both paths end at kidsActivity.openScreen instead of the navigator.
    static void openRatingPage(DetailFragment fragment) {
        Bundle bundle;
        String fragmentKey;
        if (fragment.useNativeMenu) {
            ((ResponsiveUIActivity) fragment.activity).closeOptionsMenu();
            bundle = new Bundle();
            RatingBar ratingBar = (RatingBar) fragment.rootView.findViewById(R.id.ratingbar);
            bundle.putString("contenttitleid", fragment.contentItem.getContent_title_id());
            bundle.putString("contenttitle", fragment.contentItem.getContent_item_name());
            float score = 0.0F;
            // Recovers the score from whichever bar value is set: the rating, else primary
            // progress halved, else secondary progress halved. For example, secondary progress 7
            // gives 3.5, and all zero leaves 0.
            if (ratingBar.getRating() > 0.0F) {
                score = ratingBar.getRating();
            } else if (ratingBar.getProgress() > 0) {
                score = ratingBar.getProgress() / 2.0F;
            } else if (ratingBar.getSecondaryProgress() > 0) {
                score = ratingBar.getSecondaryProgress() / 2.0F;
            }

            bundle.putFloat("ratingscore", score);
            fragmentKey = AppConfig.getString("evaluation", null);
            if (!fragment.isKidsMode()) {
                fragment.webNavigator.showFragment(fragment.activity, fragmentKey, bundle);
                return;
            }
        } else {
            bundle = new Bundle();
            fragmentKey = AppConfig.getString("WEB_VIEW_FRAGMENT", null);
            bundle.putString("URL", "https://www.rental.example/netdvd/sp/entryHandle.do");
            bundle.putString("CALL_BACK_TYPE", "4");

            if (!fragment.isKidsMode()) {
                fragment.webNavigator.showBaseFragment(fragment.responsiveActivity, fragmentKey, bundle);
                return;
            }
        }
        fragment.kidsActivity.openScreen(fragmentKey, bundle);
    }

    // Shows the EST layout and an enabled, clickable EST button; the period text and its label are
    // hidden once estPeriod is above 0 and shown otherwise.
    private void showEstOptions() {
        showView(rootView.findViewById(R.id.est_layout));

        showView(rootView.findViewById(R.id.estbutton));
        rootView.findViewById(R.id.estbutton).setClickable(true);

        View periodContainer = rootView.findViewById(R.id.estplayperiod);
        periodContainer.setVisibility(View.VISIBLE);

        int visibility = View.VISIBLE;
        View periodLabel;
        // estPeriod holds EST price plus tax from bindDetailViews, and stays -1 when no EST price
        // exists.
        if (estPeriod > 0) {
            periodLabel = rootView.findViewById(R.id.estplayperiodrabel);
            visibility = View.GONE;
        } else {
            periodLabel = rootView.findViewById(R.id.estplayperiodrabel);
        }
        periodLabel.setVisibility(visibility);
        rootView.findViewById(R.id.estplayperiod).setVisibility(visibility);
    }

    // Rental counterpart of showEstOptions: shows the layout and a clickable rental button, and
    // hides the period label and text once rentalPeriod is above 0.
    private void showRentalButtons() {
        View layout = rootView.findViewById(R.id.rental_layout);
        showView(layout);
        View button = rootView.findViewById(R.id.rentalbutton);
        showView(button);
        rootView.findViewById(R.id.rentalbutton).setClickable(true);
        if (rentalPeriod > 0) {
            rootView.findViewById(R.id.rentalplayperiodrabel).setVisibility(View.GONE);
            rootView.findViewById(R.id.rentalplayperiodtext).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rentalplayperiodrabel).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rentalplayperiodtext).setVisibility(View.VISIBLE);
        }
    }

    // Starts the user's rating request for the current title with RatingCallback; loadContentItem
    // calls this when the user is logged in.
    static void loadRatingStatus(DetailFragment fragment) {
        (fragment.statusTask = new ContentUrlTask(new RatingCallback(fragment), TvPlayerApp.getLoginToken(),
                fragment.contentItem.getContent_title_id())).execute();
        fragment.pendingRequests.add(fragment.statusTask);
    }

    // Attaches the shared MediaPlayer to a launcher, or detaches it when attach is false, and
    // records the last content id; a null launcher is skipped.
    static void setPlayerSource(DetailFragment fragment, PlaybackLauncher launcher, String lastContentId, boolean attach) {
        if (launcher != null) {
            MediaPlayer player;
            if (attach) {
                player = fragment.mediaPlayer;
            } else {
                player = null;
            }

            launcher.setMediaPlayer(player);
            launcher.setLastContentId(lastContentId);
        }
    }

    // Detaches the player from all three launchers without freeing it; releasePlayer is what frees
    // it.
    static void releaseAllPlayers(DetailFragment fragment) {
        fragment.stopPlayer(fragment.freeWatchPlayer);
        fragment.stopPlayer(fragment.estPlayer);
        fragment.stopPlayer(fragment.rentalPlayer);
    }

    // Fills the jacket views in order with the recommended titles; titles beyond the number of
    // views are ignored and any views left over are cleared. Kids mode, a null list or an empty
    // list hide the whole related-titles section.
    static void updateRecommendations(DetailFragment fragment, List list) {
        if (!fragment.isKidsMode()) {
            int count = 0;
            if (list != null) {
                // The list parameter is raw, so each element is cast to RecommendTitle; any other
                // element type throws ClassCastException here.
                for (RecommendTitle title : (List<RecommendTitle>) list) {
                    if (count < fragment.jacketViews.size()) {
                        NetworkImageView jacket = (NetworkImageView) fragment.jacketViews.get(count);
                        jacket.setImageURI(title.getTitleImagePass());
                        jacket.setOnClickListener(new RecommendClickListener(fragment, title));
                        count++;
                    }
                }

                // Clears image and click listener on every jacket from index count onward, so
                // views not reused in this call lose what an earlier call put there.
                Iterator<ImageView> iterator = fragment.jacketViews.listIterator(count);
                while (iterator.hasNext()) {
                    ImageView jacket = iterator.next();
                    jacket.setImageDrawable(null);
                    jacket.setOnClickListener(null);
                }
            }

            if (count > 0) {
                fragment.showView(fragment.rootView.findViewById(R.id.content_title_relation_info_layout));
                fragment.showView(fragment.rootView.findViewById(R.id.separaterBar_1));
                // When the titles fit in the first half of the jackets, the second row is hidden:
                // six phone jackets with three titles, or eight tablet jackets with four.
                if (count <= fragment.jacketViews.size() / 2) {
                    fragment.hideView(fragment.rootView.findViewById(R.id.relationjacket_section2));
                }
                return;
            }
        }

        fragment.hideRelationInfo();
    }

    static void showBrowserBackLayout(DetailFragment fragment) {
        fragment.showView(fragment.rootView.findViewById(R.id.browserbacklayout));
    }

    // Cancels pending requests first so none of their callbacks runs after the error screen opens,
    // then opens the configured error page with the code, message, note and URL tag, through the
    // kids screen or the navigator.
    static void showErrorPage(DetailFragment fragment, String code, String message, String note, String url) {
        fragment.cancelRequests();
        fragment.showLoading();
        String fragmentKey = AppConfig.getString("error_page", null);
        Bundle bundle = BundleFactory.create("ERROR_CODE", code, "ERROR_MESSAGE", message);
        bundle.putString("ERROR_NOTE", note);
        bundle.putString("ERROR_URL", url);
        if (fragment.isKidsMode()) {
            fragment.kidsActivity.openScreen(fragmentKey, bundle);
        } else {
            fragment.webNavigator.showFragment(fragment.activity, fragmentKey, bundle);
        }
    }

    //  非同期処理
    private boolean loadRelatedData() {
        // Returns false when logged out, which makes bindContent draw the logged-out buttons
        // instead. When logged in it starts the plan list, bookmark and own-rating requests, each
        // added to pendingRequests; their callbacks carry on from there.
        if (!TvPlayerApp.isLoggedIn()) {
            return false;
        }
        ContentItemList item = contentItem;
        // The plan list is requested unless the item's release category is "2".
        if (item == null || !"2".equals(item.getRelease_category())) {
            (ratingTask = new ContentRequestTask(new PlanListCallback(this), TvPlayerApp.getLoginToken(), null, "1", "0")).execute();
            pendingRequests.add(ratingTask);
        }
        (bookmarkTask = new ChannelRequest(new BookmarkStatusCallback3(this), TvPlayerApp.getLoginToken(),
                contentItem.getContent_title_id())).execute();
        pendingRequests.add(bookmarkTask);
        (statusTask = new ContentUrlTask(new MyRatingCallback2(this), TvPlayerApp.getLoginToken(),
                contentItem.getContent_title_id())).execute();
        pendingRequests.add(statusTask);
        return true;
    }

    // Builds a new preview presenter and asks it for this item's stream. When the stream is ready,
    // a new MediaPlayer is configured for DRM playback, attached to the three launchers and
    // prepared at the resume position. Any existing player is released first unless keepPlayer is
    // set, and keepPlayer is cleared afterwards.
    private void setupPlayer() {
        ContentPlayPresenter presenter = previewPlayerDialog = new ContentPlayPresenter();
        isPlayerStarted = false;
        releasePlayer();
        keepPlayer = false;
        presenter.setPlaybackListener(new ContentPlayPresenter.PlaybackListener() {
            @Override
            public void onPlaybackReady(String streamUrl, String startTime, String customData, String lastContentId) {
                isPlayerStarted = true;
                Configuration configuration = Configuration.getInstance();
                // A startup bandwidth of 450000 for streaming is set on the Configuration instance
                // before the player is created.
                configuration.setInt("player.streaming.bandwidth.startup", 450000);
                // With no launcher to feed, the presenter is dropped and no player is created.
                if (freeWatchPlayer == null && estPlayer == null && rentalPlayer == null) {
                    releasePreviewPlayer(DetailFragment.this);
                    return;
                }

                mediaPlayer = new MediaPlayer();

                setPlayerSource(DetailFragment.this, freeWatchPlayer, lastContentId, true);
                setPlayerSource(DetailFragment.this, estPlayer, lastContentId, true);
                setPlayerSource(DetailFragment.this, rentalPlayer, lastContentId, true);

                // A failure in Agent setup is ignored, and player setup continues.
                try {
                    Agent.setup(getContext());
                } catch (Exception error) {
                }
                try {
                    configuration.set("player.showPlaybackStatistics", "no");
                    MediaPlayer player = mediaPlayer;
                    // ライセンス設定は期限切れライセンスの削除に成功した場合のみ行う
                    boolean licensesCleaned = true;
                    // The DRM error's code and name are read but not stored.
                    try {
                        Agent.cleanupExpiredLicenses();
                    } catch (DrmException e) {
                        e.getDrmError().getHexErrorCode();
                        e.getDrmError().getErrorName();
                        licensesCleaned = false;
                    }
                    if (licensesCleaned) {
                        // License requests go out as SOAP over HTTP with this header, the custom
                        // data from the presenter when it is present, and a server address passed
                        // through ServerSetting.resolve.
                        player.setDrmConfig("LICACQ_HTTP_HEADER",
                                "Content-Type: text/xml; charset=utf-8\r\nSOAPAction: \"http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense\"\r\n");
                        if (customData != null) {
                            player.setDrmConfig("LICACQ_CUSTOM_DATA", customData);
                        }
                        player.setDrmConfig("LICACQ_SERVER_URL",
                                ServerSetting.resolve("https://playready.drmkeyserver.com/playready/rightsmanager.asmx"));
                    }

                    mediaPlayer.setDataSource(getContext(), Uri.parse(streamUrl), null);

                    // Start position in milliseconds. When the activity's current item id equals
                    // this contentItemId, its last position in milliseconds is cut to whole
                    // seconds and scaled back, so 65400 becomes "65" and then 65000. Otherwise
                    // startTime, a string of seconds, is used. contentItemId and, on that path,
                    // startTime have to parse as numbers, or the catch below releases everything.
                    final int startMs = Integer.parseInt(((ResponsiveUIActivity) getActivity()).getContentItemId()
                            == Long.parseLong(contentItemId)
                            ? "" + ((ResponsiveUIActivity) getActivity()).getLastPosition() / 1000 : startTime) * 1000;
                    // A positive start prepares at that offset; 0 or less prepares from the
                    // beginning.
                    if (startMs > 0) {
                        mediaPlayer.prepareAsync(startMs);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.setOnPreparedListener(null);
                                final int duration = mp.getDuration();
                                // Starting within the last second counts as the end: with a
                                // duration of 600000 ms, any start of 599000 ms or more seeks back
                                // to 0. The listener removes itself first, so this check runs only
                                // once.
                                boolean atEnd = duration > 0 && startMs >= (duration - 1000);
                                if (atEnd) {
                                    // 最後であれば先頭から再生する。
                                    mp.seekTo(0);
                                }
                            }
                        });
                    } else {
                        mediaPlayer.prepareAsync();
                    }
                } catch (Exception error) {
                    // Any failure resets and frees the player and detaches it from all launchers,
                    // so no launcher keeps a released player.
                    error.getMessage();
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    releaseAllPlayers(DetailFragment.this);
                }
            }
        });
        // The stream lookup starts for contentItemId; the listener above runs when it is ready.
        previewPlayerDialog.start(getContext(), contentItemId);
    }

    //詳細情報の後の処理
    final void bindContent() {

        // bindDetailViews comes first because it sets the price entries, availability flags and
        // launchers that the button methods used afterwards read.
        bindDetailViews();

        // Copies the year, image, review right and rating total into the cast controller;
        // made_year wins over made_year_start when present.
        CastPlayerController controller = CastPlayerController.getInstance(true);
        contentItem.getSubtitle();
        String madeYear = (contentItem.getMade_year() != null) ?
                contentItem.getMade_year() : contentItem.getMade_year_start();
        controller.setMadeYear(madeYear);
        controller.setImageUrl(contentItem.getContent_title_image_m());
        // A missing or non-integer review right counts as 0, and such a rating total (stars x 100)
        // as 300, the cast controller's default.
        controller.setReviewRight(ContentUtils.parseIntOrDefault(contentItem.getReview_right(), 0));
        controller.setMyRatingTotal(ContentUtils.parseIntOrDefault(contentItem.getMyrating_total(), 300));

        // Logged out: loadRelatedData returns false, so the buttons are drawn from prices alone
        // and the fragment registers itself through TvPlayerApp.addCallback.
        if (!loadRelatedData()) {
            refreshButtons();
            TvPlayerApp.addCallback(this);
        }
        showLoading();
        //表示
        scrollView.setVisibility(View.VISIBLE);
        // Recommendations are requested last, once contentItem is bound.
        loadRecommendations();
    }

    // Opens the login page in a web view fragment with callback type 2; onClick falls through to
    // this when a logged-out user taps the review or rating control.
    private void openLogin() {
        String fragmentKey = AppConfig.getString("WEB_VIEW_FRAGMENT", null);
        Bundle bundle = BundleFactory.create("URL", "https://www.rental.example/netdvd/sp/selectLogin.do?activity=1", "CALL_BACK_TYPE", "2");
        webNavigator.showFragment(activity, fragmentKey, bundle);
    }

    // Builds a launcher for browserContentItem and starts a cast session with it;
    // browserContentItem exists only when the ContentItemInfo argument was given. A missing
    // free-watch flag counts as "0" for skipAuth.
    static void startTrailerPlayback(DetailFragment fragment) {
        String watchPeriodDiv = fragment.browserContentItem.getVod_watch_period_div();
        PlaybackLauncher launcher = new PlaybackLauncher(fragment.getActivity(),
                fragment.browserContentItem.getContent_item_id(),
                fragment.browserContentItem.getContent_item_name(),
                "0".equals(fragment.browserContentItem.getMulti_delivery_flag()),
                String.valueOf(1),
                false,
                watchPeriodDiv);
        launcher.setStartedFlag(fragment.startedDate);
        launcher.setSkipAuth(GeneralUtils.parseFlag(fragment.contentItem.getFree_watch_flag() != null
                ? fragment.contentItem.getFree_watch_flag() : "0"));
        launcher.setMediaUrl(fragment.playTime);
        launcher.startCastSession();
    }

    // Detaches the shared player and clears the last content id; the player itself stays alive.
    private void stopPlayer(PlaybackLauncher launcher) {
        if (launcher != null) {
            launcher.setMediaPlayer(null);
            launcher.setLastContentId(null);
        }
    }

    // Frees and nulls the shared player unless keepPlayer is set; nothing happens when there is no
    // player.
    private void releasePlayer() {
        if (!keepPlayer) {
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                player.release();
                mediaPlayer = null;
                return;
            }
        }
    }

    // Chooses the rental and EST controls from the watch rights and sale rights in vod and
    // estInfo, which applyPlanState sets. Nothing happens when both are null. Watch, sale and
    // started values are flags read by GeneralUtils.parseFlag, and a null tier counts as having no
    // right.
    final void updatePurchaseButtons() {
        Vod rentalVod = vod;
        if (rentalVod == null && estInfo == null) {
            return;
        }

        Sd rentalSd;
        Hd rentalHd;
        if (rentalVod != null) {
            rentalSd = rentalVod.getSd();
            rentalHd = vod.getHd();
        } else {
            rentalSd = null;
            rentalHd = null;
        }

        Sd estSd = null;
        Hd estHd;
        if (estInfo != null) {
            estSd = estInfo.getSd();
            estHd = estInfo.getHd();
        } else {
            estHd = null;
        }

        int periodVisibility = View.VISIBLE;
        boolean estSdWatch = estSd != null ? GeneralUtils.parseFlag(estSd.getWatch_right()) : false;
        boolean estHdWatch = estHd != null ? GeneralUtils.parseFlag(estHd.getWatch_right()) : false;
        boolean rentalSdWatch;
        if (rentalSd != null) {
            rentalSdWatch = GeneralUtils.parseFlag(rentalSd.getWatch_right());
        } else {
            rentalSdWatch = false;
        }
        boolean rentalHdWatch;
        if (rentalHd != null) {
            rentalHdWatch = GeneralUtils.parseFlag(rentalHd.getWatch_right());
        } else {
            rentalHdWatch = false;
        }

        int currentStatus = status;
        String defaultType = "0";
        View playButton;
        View.OnClickListener listener;
        // An EST watch right, while status is not exactly 2, turns the EST area into a play area
        // and hides rental. Only content type 3 then replaces the play button's listener with one
        // opening pack details; any other type returns and keeps the EST launcher set in
        // bindDetailViews.
        if (currentStatus != 2 && (estSdWatch || estHdWatch)) {
            showEstOptions();
            hideView(rootView.findViewById(R.id.estbutton));
            rootView.findViewById(R.id.estbutton).setClickable(false);
            rootView.findViewById(R.id.estplaybutton).setVisibility(View.VISIBLE);
            hideRentalLayout();
            // content_item_type has to be null or numeric; null counts as "0".
            if (Integer.valueOf(contentItem.getContent_item_type() != null ? contentItem.getContent_item_type() : defaultType).intValue() != 3) {
                return;
            }
            playButton = rootView.findViewById(R.id.estplaybutton);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This EST listener passes 2 as rental_purchase_key, while the rental listener
                    // further down passes 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("ContentItemId", contentItem.getContent_item_id());
                    bundle.putString("ContentItemName", contentItem.getContent_item_name());
                    bundle.putString("AdultFlag", "0");
                    bundle.putBoolean("from_webview_key", fromWebview);
                    bundle.putInt("rental_purchase_key", 2);
                    String fragmentKey = AppConfig.getString("goods_pack_detials", null);
                    if (isKidsMode()) {
                        kidsActivity.openScreen(fragmentKey, bundle);
                    } else {
                        webNavigator.showFragment(activity, fragmentKey, bundle);
                    }
                    // The toast is shown only when the fragment was opened from a web view and is
                    // not in kids mode.
                    if (fromWebview && !isKidsMode()) {
                        MediaUtils.showToast(getContext(), R.string.adobe_purchase_play);
                    }
                }
            };
        } else {
            // Reached when status is 1 or neither rental tier can be watched. Each no-sale reason
            // is read as an integer string; a missing or empty value counts as 0, and a
            // non-numeric one throws.
            if (currentStatus == 1 || !rentalSdWatch && !rentalHdWatch) {
                int rentalSdReason;
                if (rentalSd != null && rentalSd.getNo_sale_reason() != null && rentalSd.getNo_sale_reason().length() > 0) {
                    rentalSdReason = Integer.parseInt(rentalSd.getNo_sale_reason());
                } else {
                    rentalSdReason = 0;
                }
                int estSdReason;
                if (estSd != null && estSd.getNo_sale_reason() != null && estSd.getNo_sale_reason().length() > 0) {
                    estSdReason = Integer.parseInt(estSd.getNo_sale_reason());
                } else {
                    estSdReason = 0;
                }
                int rentalHdReason;
                if (rentalHd != null && rentalHd.getNo_sale_reason() != null && rentalHd.getNo_sale_reason().length() > 0) {
                    rentalHdReason = Integer.parseInt(rentalHd.getNo_sale_reason());
                } else {
                    rentalHdReason = 0;
                }
                int estHdReason;
                if (estHd != null && estHd.getNo_sale_reason() != null && estHd.getNo_sale_reason().length() > 0) {
                    estHdReason = Integer.parseInt(estHd.getNo_sale_reason());
                } else {
                    estHdReason = 0;
                }
                // Any reason of 3 or 4 skips this block and goes to the rental play layout after
                // it; HD EST reasons count only while multiDeliveryFlag is true. For example, a
                // rental SD reason of 4 shows the rental play button instead of the sale controls.
                if (rentalSdReason != 3 && rentalSdReason != 4 && estSdReason != 3 && estSdReason != 4 && rentalHdReason != 3
                        && rentalHdReason != 4 && (estHdReason != 3 && estHdReason != 4 || !multiDeliveryFlag)) {
                    // Rental sale rights: with none, showRentalOptions shows a disabled button and
                    // sets bit 1; with at least one, the rental button is shown with its play and
                    // period rows hidden.
                    if (status != 1) {
                        Vod saleVod = vod;
                        if (saleVod != null) {
                            Sd saleSd = saleVod.getSd();
                            Hd saleHd = vod.getHd();
                            hdRentalSale = false;
                            this.sdRentalSale = false;
                            if (saleHd != null) {
                                hdRentalSale = GeneralUtils.parseFlag(saleHd.getSale_right());
                            }
                            if (saleSd != null) {
                                this.sdRentalSale = GeneralUtils.parseFlag(saleSd.getSale_right());
                            }
                            if (!hdRentalSale && !this.sdRentalSale) {
                                showRentalOptions();
                            } else {
                                showRentalButtons();
                                rootView.findViewById(R.id.rentalplaybutton).setVisibility(View.GONE);
                                rootView.findViewById(R.id.rentalPeriodLayout).setVisibility(View.GONE);
                                if (app.getTablet()) {
                                    rootView.findViewById(R.id.rental_period_layout).setVisibility(View.GONE);
                                }
                                // With only one tier on sale, that tier's tax-excluding price
                                // picks the label: "0" gives the free label, any other non-empty
                                // value the how-to-view label, and an empty value leaves the text
                                // as it was.
                                boolean sdSale = this.sdRentalSale;
                                if (sdSale && hdRentalSale) {
                                    if (TextUtils.isEmpty(((TextView) rootView.findViewById(R.id.rentalplayperiodtext)).getText())) {
                                        rootView.findViewById(R.id.rentalplayperiodtext).setVisibility(View.GONE);
                                    }
                                } else if (sdSale && !hdRentalSale) {
                                    if (!TextUtils.isEmpty(saleSd.getTax_excluding_price())) {
                                        if (!saleSd.getTax_excluding_price().equals("0")) {
                                            ((TextView) rootView.findViewById(R.id.rentalprice)).setText(R.string.how_to_view);
                                        } else {
                                            ((TextView) rootView.findViewById(R.id.rentalprice)).setText(R.string.free_view);
                                        }
                                    }
                                } else if (!sdSale && hdRentalSale && !TextUtils.isEmpty(saleHd.getTax_excluding_price())) {
                                    if (!saleHd.getTax_excluding_price().equals("0")) {
                                        ((TextView) rootView.findViewById(R.id.rentalprice)).setText(R.string.how_to_view);
                                    } else {
                                        ((TextView) rootView.findViewById(R.id.rentalprice)).setText(R.string.free_view);
                                    }
                                }
                            }
                        }
                    }
                    // status is read again because showRentalOptions above may have just set bit
                    // 1, so the EST part can run in the same call. It runs only for status 1 or 3
                    // and needs estInfo.
                    int latestStatus = status;
                    if (latestStatus != 2 && latestStatus != 0) {
                        Est saleEst = estInfo;
                        if (saleEst == null) {
                            return;
                        }
                        Sd saleSd = saleEst.getSd();
                        Hd saleHd = estInfo.getHd();
                        hdEstSale = false;
                        this.sdEstSale = false;
                        if (saleHd != null) {
                            hdEstSale = GeneralUtils.parseFlag(saleHd.getSale_right());
                        }
                        if (saleSd != null) {
                            this.sdEstSale = GeneralUtils.parseFlag(saleSd.getSale_right());
                        }
                        // No EST sale right draws the disabled EST area and sets bit 2; with both
                        // EST tiers on sale the price label is left unchanged.
                        if (!hdEstSale && !this.sdEstSale) {
                            showEstPrice();
                            return;
                        }
                        showEstOptions();
                        rootView.findViewById(R.id.estplaybutton).setVisibility(View.GONE);
                        boolean sdSale = this.sdEstSale;
                        if (sdSale && hdEstSale) {
                            return;
                        }
                        // One EST tier on sale: its price "0" gives the free label, a non-empty
                        // other price falls through to the how-to-view label set after these
                        // checks, and an empty price changes nothing.
                        if (sdSale && !hdEstSale) {
                            if (TextUtils.isEmpty(saleSd.getTax_excluding_price())) {
                                return;
                            }
                            if (saleSd.getTax_excluding_price().equals("0")) {
                                ((TextView) rootView.findViewById(R.id.estprice)).setText(R.string.free_view);
                                return;
                            }
                        } else {
                            if (sdSale || !hdEstSale || TextUtils.isEmpty(saleHd.getTax_excluding_price())) {
                                return;
                            }
                            if (saleHd.getTax_excluding_price().equals("0")) {
                                ((TextView) rootView.findViewById(R.id.estprice)).setText(R.string.free_view);
                                return;
                            }
                        }
                        ((TextView) rootView.findViewById(R.id.estprice)).setText(R.string.how_to_view);
                    }
                    return;
                }
                // A no-sale reason of 3 or 4 somewhere: the rental play button replaces the rental
                // button, the period text and delivery date are hidden, and EST is hidden.
                showRentalButtons();
                rootView.findViewById(R.id.rentalplaybutton).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.rentalbutton).setClickable(false);
                hideView(rootView.findViewById(R.id.rentalbutton));
                rootView.findViewById(R.id.rentalplayperiodtext).setVisibility(View.GONE);
                rootView.findViewById(R.id.rental_delivery_start_date).setVisibility(View.GONE);
                View periodLayout;
                // The period layout stays visible on tablets and becomes INVISIBLE on phones,
                // keeping its space.
                if (app.getTablet()) {
                    rootView.findViewById(R.id.rental_period_layout).setVisibility(View.GONE);
                    periodLayout = rootView.findViewById(R.id.rentalPeriodLayout);
                } else {
                    periodLayout = rootView.findViewById(R.id.rentalPeriodLayout);
                    periodVisibility = View.INVISIBLE;
                }
                periodLayout.setVisibility(periodVisibility);
                hideEstLayout();
                return;
            }
            // A rental watch right while status is not 1: the rental area becomes a play area with
            // its period row, and EST is hidden.
            showRentalButtons();
            hideView(rootView.findViewById(R.id.rentalbutton));
            rootView.findViewById(R.id.rentalbutton).setClickable(false);
            rootView.findViewById(R.id.rentalplaybutton).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rentalPeriodLayout).setVisibility(View.VISIBLE);
            hideEstLayout();
            TextView periodText = (TextView) rootView.findViewById(R.id.rentalPeriod);
            TextView playPeriodText = (TextView) rootView.findViewById(R.id.rentalplayperiodtext);
            // The limit text starts as the period template; when the watchable tier, SD checked
            // first, has started, its view limit formatted by TimeUtils replaces it.
            String limitText = this.rentalPeriodText;
            if (rentalSdWatch) {
                if (GeneralUtils.parseFlag(rentalSd.getStarted_flag())) {
                    limitText = TimeUtils.format(rentalSd.getView_limit(), 2);
                }
            } else if (rentalHdWatch && GeneralUtils.parseFlag(rentalHd.getStarted_flag())) {
                limitText = TimeUtils.format(rentalHd.getView_limit(), 2);
            }

            // Needs both a non-empty limit text and a watch-period value; then every x in the
            // limit text is replaced by that value, which leaves a formatted date without x
            // unchanged. Otherwise the short play-period text is hidden.
            if (!TextUtils.isEmpty(limitText) && (TextUtils.isEmpty(limitText) || !TextUtils.isEmpty(contentItem.getVod_watch_period_div()))) {
                periodText.setText(limitText.replaceAll("x", contentItem.getVod_watch_period_div()));
            } else {
                playPeriodText.setVisibility(View.GONE);
            }

            // As on the EST side, only content type 3 swaps the rental play button's listener.
            if (Integer.valueOf(contentItem.getContent_item_type() != null ? contentItem.getContent_item_type() : defaultType).intValue() != 3) {
                return;
            }
            playButton = rootView.findViewById(R.id.rentalplaybutton);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ContentItemId", contentItem.getContent_item_id());
                    bundle.putString("ContentItemName", contentItem.getContent_item_name());
                    bundle.putString("AdultFlag", "0");
                    bundle.putBoolean("from_webview_key", fromWebview);
                    bundle.putInt("rental_purchase_key", 1);
                    String rentalPackDetails = AppConfig.getString("goods_pack_detials", null);
                    if (isKidsMode()) {
                        kidsActivity.openScreen(rentalPackDetails, bundle);
                    } else {
                        webNavigator.showFragment(activity, rentalPackDetails, bundle);
                    }
                    if (fromWebview && !isKidsMode()) {
                        MediaUtils.showToast(getContext(), R.string.adobe_rental_play);
                    }
                }
            };
        }
        // Reached only for content type 3 in either play branch.
        playButton.setOnClickListener(listener);
    }

    // Opens the search result list with the stored searchData, the artist id and the keyword,
    // through the kids screen or the normal navigator.
    static void openSearchResults(DetailFragment fragment, String artistId, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SearchData", fragment.searchData);
        bundle.putSerializable("ArtistId", artistId);
        bundle.putSerializable("KeyWord", keyword);
        String fragmentKey = AppConfig.getString("search_result_list", null);
        if (fragment.isKidsMode()) {
            fragment.kidsActivity.openScreen(fragmentKey, bundle);
        } else {
            fragment.webNavigator.showFragment(fragment.activity, fragmentKey, bundle);
        }
    }

    //コンテンツが読み込まれた後の設定
    private void bindDetailViews() {
        // The jacket image loads through GlideLoadListener. Everything after reads contentItem
        // directly, so it has to be set before this method is called.
        if (contentItem != null) {
            GlideLoadListener listener = new GlideLoadListener(this);
            ((NetworkImageView) rootView.findViewById(R.id.jacketimage)).loadUrl(contentItem.getContent_title_image_l(), listener);
        }

        ((TextView) rootView.findViewById(R.id.itemtitle)).setText(contentItem.getContent_item_name());

        TextView rankTextview = (TextView) rootView.findViewById(R.id.Ranktext);
        // The rank shows with a crown only for a weekly ranking of 100 or less: 42 shows both, 150
        // hides both. A non-numeric ranking throws.
        if (contentItem.getWeekly_ranking() != null && contentItem.getWeekly_ranking().length() > 0
                && Integer.parseInt(contentItem.getWeekly_ranking()) <= 100) {
            rankTextview.setText(contentItem.getWeekly_ranking());
            rootView.findViewById(R.id.crown).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.crown).setVisibility(View.GONE);
            rankTextview.setVisibility(View.GONE);
        }

        // With review rights, the score text always shows the item's total. The bar is set from
        // "0" and made invisible when logged in, which bindRating later redraws, or from the
        // item's total when logged out.
        if (contentItem.getReview_right() != null && "1".equals(contentItem.getReview_right())) {
            TextView ratingScoreTextView = (TextView) rootView.findViewById(R.id.ratingscore);
            RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.ratingbar);
            String myRating;
            if (TvPlayerApp.isLoggedIn()) {
                ratingBar.setVisibility(View.INVISIBLE);
                myRating = "0";
            } else {
                myRating = contentItem.getMyrating_total();
                if (myRating == null) {
                    contentItem.getMyrating_total();
                }
            }

            float ratingScore = RatingUtils.parseRating(myRating);
            ratingScoreTextView.setText(String.format("%.1f", Float.valueOf(RatingUtils.parseRating(contentItem.getMyrating_total()))));
            setRatingBar(ratingBar, ratingScore, true);
        } else {
            // Without review rights the rating area keeps its space but is invisible and loses its
            // click listener.
            rootView.findViewById(R.id.ratinglayout).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.ratinglayout).setOnClickListener(null);
        }

        // 遷移元のトラッキングキー文字列
        String categoryType = isTop ? verticalPosition + "_" + horizontalPosition
                + "_" + genreName + "_" + contentItem.getContent_item_name() : null;

        // Detail tracking runs outside kids mode only, with the category string built above, which
        // is null unless isTop.
        if (!isKidsMode()) {
            new AnalyticsEvents().trackDetailView(
                    getResources().getString(R.string.adobe_detail),
                    getResources().getString(R.string.adobe_detail) + ":" + contentItem.getContent_item_name(),
                    getResources().getString(R.string.adobe_tiv) + ":" + contentItemId,
                    categoryType);
        }

        // multiDeliveryFlag is the inverse of the item's parsed multi-delivery flag. The three
        // launchers share it, all receive this fragment, and become the click listeners of the
        // free-watch, EST and rental play buttons.
        multiDeliveryFlag = !GeneralUtils.parseFlag(contentItem.getMulti_delivery_flag());
        freeWatchPlayer = new PurchaseClickListener(this, activity, contentItemId, contentItem.getContent_item_name(), multiDeliveryFlag, "1", false, true, this);
        rootView.findViewById(R.id.freewatch_play).setOnClickListener(freeWatchPlayer);
        estPlayer = new PlayClickListener(this, activity, contentItemId, contentItem.getContent_item_name(), multiDeliveryFlag, "1", false, true, this);
        rootView.findViewById(R.id.estplaybutton).setOnClickListener(estPlayer);
        rentalPlayer = new DetailPlayClickListener(this, activity, contentItemId, contentItem.getContent_item_name(), multiDeliveryFlag, "1", false, true, this);
        rootView.findViewById(R.id.rentalplaybutton).setOnClickListener(rentalPlayer);
        rootView.findViewById(R.id.freebrowserbackbutton).setOnClickListener(new DetailButtonClickListener(this));
        // Tablet layouts have one browser-back button; phone layouts have one in the rental area
        // and one in the EST area.
        if (app.getTablet()) {
            rootView.findViewById(R.id.browserbackbutton).setOnClickListener(new DetailActionClickListener(this));
        } else {
            rootView.findViewById(R.id.rentalbrowserbackbutton).setOnClickListener(new DetailClickListener(this));
            rootView.findViewById(R.id.estbrowserbackbutton).setOnClickListener(new DetailClickListenerAlt(this));
        }

        // The trailer button gets its own launcher with type "2", where the three play buttons use
        // "1".
        rootView.findViewById(R.id.playtrailer).setOnClickListener(new PlaybackLauncher(activity, contentItemId, contentItem.getContent_item_name(), multiDeliveryFlag, "2", false, true));
        ImageView newIcon = (ImageView) rootView.findViewById(R.id.release_category_new);
        ImageView soonIcon = (ImageView) rootView.findViewById(R.id.release_category_soon);
        // Release category 1 shows the new icon, 2 the soon icon, and any other or unparsable
        // value neither.
        int releaseCategory = ContentUtils.parseIntOrDefault(contentItem.getRelease_category(), 0);
        if (releaseCategory != 0) {
            switch (releaseCategory) {
                case 1: {
                    newIcon.setVisibility(View.VISIBLE);
                    soonIcon.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    newIcon.setVisibility(View.GONE);
                    soonIcon.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    newIcon.setVisibility(View.GONE);
                    soonIcon.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            newIcon.setVisibility(View.GONE);
            soonIcon.setVisibility(View.GONE);
        }

        // Age categories 1, 2 and 3 pick the PG12, R15 and R18 icons; any other value hides the
        // icon.
        int ratingAgeDiv = ContentUtils.parseIntOrDefault(contentItem.getRrating_age_div(), 0);
        ImageView ratingAgeIcon = (ImageView) rootView.findViewById(R.id.rrating_age_div);
        if (ratingAgeDiv == 1 || ratingAgeDiv == 2 || ratingAgeDiv == 3) {
            int drawableId = ratingAgeDiv == 1 ? R.drawable.detail_icon_rating_pg12
                    : ratingAgeDiv == 2 ? R.drawable.detail_icon_rating_r15
                    : R.drawable.detail_icon_rating_r18;
            Resources resources = getResources();
            ratingAgeIcon.setImageDrawable(resources.getDrawable(drawableId, null));
        } else {
            ratingAgeIcon.setVisibility(View.GONE);
        }

        // Only 0 and 1 are handled below; any other value keeps the badge as the layout has it and
        // leaves freeWatchFlag unchanged.
        int freeWatch = ContentUtils.parseIntOrDefault(contentItem.getFree_watch_flag(), 0);
        if (freeWatch == 0) {
            rootView.findViewById(R.id.free_watch_flag).setVisibility(View.GONE); // SVOD非対象
            freeWatchFlag = false;
        } else if (freeWatch == 1) {
            freeWatchFlag = true;  //SVOD対象
        }

        // The point badge is shown for 1 outside kids mode and hidden for 0 or in kids mode; other
        // values leave it as the layout has it.
        int userPoint = ContentUtils.parseIntOrDefault(contentItem.getUser_point_flag(), 0);
        if (!isKidsMode() && userPoint != 0) {
            if (userPoint == 1) {
                rootView.findViewById(R.id.point_available).setVisibility(View.VISIBLE); //ポイント利用可
            }
        } else {
            rootView.findViewById(R.id.point_available).setVisibility(View.GONE); //ポイント利用不可
        }

        // Badge priority: a visible soon icon hides both the free-watch and point badges, and a
        // visible free-watch badge hides the point badge.
        if (rootView.findViewById(R.id.release_category_soon).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.free_watch_flag).setVisibility(View.GONE);
            rootView.findViewById(R.id.point_available).setVisibility(View.GONE);
        } else if (rootView.findViewById(R.id.free_watch_flag).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.point_available).setVisibility(View.GONE);
        }

        (storyView = (EllipsizingTextView) rootView.findViewById(R.id.storyView)).setMaxLines(3);
        storyView.setText(contentItem.getIntroduction());
        TextView makingInfo = (TextView) rootView.findViewById(R.id.makinginformation);
        // The making text is the year label, made_year_start and the year unit, or empty when
        // there is no start year.
        StringBuilder makingText = new StringBuilder();
        if (!TextUtils.isEmpty(contentItem.getMade_year_start())) {
            makingText.append(madeYearLabel);
            makingText.append(contentItem.getMade_year_start());
            makingText.append(yearUnit);
        }
        makingInfo.setText(makingText);
        ((TextView) rootView.findViewById(R.id.copyright)).setText(contentItem.getCopyright());
        ImageButton trailerButton = (ImageButton) rootView.findViewById(R.id.playtrailer);
        List<ContentItemVideoInfo> videoInfos = contentItem.getContent_item_video_info();
        int videoCount;
        if (videoInfos != null) {
            videoCount = videoInfos.size();
        } else {
            videoCount = 0;
        }

        // 本編にHD画質があればHDを優先する
        int quality = 1;
        for (int i = 0; i < videoCount; i++) {
            ContentItemVideoInfo info = videoInfos.get(i);
            if ("1".equals(info.getMain_trailer_div()) && "2".equals(info.getPicture_quality_type())) {
                quality = 2;
                break;
            }
        }

        // Any entry with div "2" counts as a trailer and keeps the trailer button. Entries with
        // div "1" fill trailerInfo, limited to quality type "2" when the loop above found one, so
        // the last match wins.
        boolean hasTrailer = false;
        for (int i = 0; i < videoCount; i++) {
            if ("2".equals(videoInfos.get(i).getMain_trailer_div())) {
                hasTrailer = true;
            } else if ("1".equals(videoInfos.get(i).getMain_trailer_div())
                    && (quality != 2 || "2".equals(videoInfos.get(i).getPicture_quality_type()))) {
                trailerInfo = videoInfos.get(i);
            }
        }

        if (!hasTrailer) {
            trailerButton.setVisibility(View.INVISIBLE);
        }

        TextView lengthView = (TextView) rootView.findViewById(R.id.filmlength);
        ContentItemVideoInfo mainInfo = trailerInfo;
        if (mainInfo != null) {
            String length = mainInfo.getPlay_time();
            if (!TextUtils.isEmpty(length)) {
                try {
                    // Parsing the play time and midnight with the same pattern and subtracting
                    // gives milliseconds, divided into whole minutes: 01:45:30 becomes 105
                    // followed by the minutes suffix. A separator is put in front when the making
                    // text is non-empty; an unparsable value is shown as it came.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    length = String.valueOf((sdf.parse(length).getTime() - sdf.parse("00:00:00").getTime())
                            / 60000L) + "分";
                    TextView makinginformation = (TextView) rootView.findViewById(R.id.makinginformation);
                    if (makinginformation != null && !TextUtils.isEmpty(makinginformation.getText())) {
                        length = "  |  " + length;
                    }
                } catch (ParseException e) {
                }
                lengthView.setText(length);
            }
        }

        // Sorts the price entries by sale_div_id: 1 and 2 to rental and 3 and 4 to EST. A later
        // entry with the same id replaces an earlier one, and other ids are ignored.
        List<ContentItemPriceInfo> priceInfos = contentItem.getContent_item_price_info();
        if (priceInfos != null) {
            int priceCount = priceInfos.size();
            for (int i = 0; i < priceCount; i++) {
                ContentItemPriceInfo tmp = priceInfos.get(i);
                if (tmp != null) {
                    int saleDiv = ContentUtils.parseIntOrDefault(tmp.getSale_div_id(), 0);
                    if (saleDiv == 1) {
                        rentalPriceFirst = tmp;
                    } else if (saleDiv == 2) {
                        rentalPriceSecond = tmp;
                    } else if (saleDiv == 3) {
                        estPriceFirst = tmp;
                    } else if (saleDiv == 4) {
                        estPriceSecond = tmp;
                    }
                }
            }
        }

        String buyEndDate;
        // rentalPeriod and estPeriod receive price plus tax, and -1 plus -1 gives -2 when neither
        // parses; availability only means that entries exist. Example: rental price 300 and tax 30
        // store 330.
        PriceSummary summary = this.buildPriceSummary(rentalPriceFirst, rentalPriceSecond);
        if (summary != null) {
            this.rentalPeriod = summary.price + summary.tax;
            buyEndDate = summary.buyEndDate;
            this.rentalAvailable = true;
        } else {
            this.rentalAvailable = false;
            buyEndDate = null;
        }

        PriceSummary estSummary = this.buildPriceSummary(estPriceFirst, estPriceSecond);
        if (estSummary != null) {
            this.estPeriod = estSummary.price + estSummary.tax;
            this.estAvailable = true;
        } else {
            this.estAvailable = false;
        }

        // A negative sum hides the price and draws the disabled rental area, setting bit 1. A sum
        // of 0 shows the free label at 18sp, and any other sum the how-to-view label; the price
        // label is hidden in both of those cases.
        if (this.rentalPeriod < 0) {
            rootView.findViewById(R.id.rentalprice).setVisibility(View.GONE);
            rootView.findViewById(R.id.rentalpricerabel).setVisibility(View.GONE);
            this.showRentalOptions();
            if (this.app.getTablet()) {
                rootView.findViewById(R.id.rental_period_layout).setVisibility(View.VISIBLE);
            }
        } else {
            TextView rentalPrice = (TextView) rootView.findViewById(R.id.rentalprice);
            if (this.rentalPeriod == 0) {
                rentalPrice.setTextSize(18.0F);
                rentalPrice.setText(R.string.free_view);
                rootView.findViewById(R.id.rentalpricerabel).setVisibility(View.GONE);
            } else {
                rentalPrice.setText(R.string.how_to_view);
                ((TextView) rootView.findViewById(R.id.rentalpricerabel)).setVisibility(View.GONE);
            }
        }

        // Same rule for EST without a free case: a negative sum draws the disabled EST area and
        // sets bit 2, any other sum shows the how-to-view label.
        if (this.estPeriod < 0) {
            rootView.findViewById(R.id.estprice).setVisibility(View.GONE);
            rootView.findViewById(R.id.estpricerabel).setVisibility(View.GONE);
            this.showEstPrice();
        } else {
            ((TextView) rootView.findViewById(R.id.estprice)).setText(R.string.how_to_view);
            ((TextView) rootView.findViewById(R.id.estpricerabel)).setVisibility(View.GONE);
        }

        String endDateText;
        // buyEndDate comes from the rental summary as yyyyMMddHHmmss and is reformatted to
        // yyyy/MM/dd HH:mm:ss. An empty value gives empty text and a parse failure gives null, and
        // neither replaces the period text below.
        if (!TextUtils.isEmpty(buyEndDate)) {
            if (buyEndDate != null) {
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(buyEndDate));
                    Date sqlDate = new Date(calendar.getTimeInMillis());
                    endDateText = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(sqlDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    endDateText = null;
                }
            } else {
                endDateText = null;
            }
        } else {
            endDateText = "";
        }

        TextView playPeriodText = (TextView) rootView.findViewById(R.id.rentalplayperiodtext);
        String shortPeriodText = this.rentalShortPeriodText;
        // The short play-period text has each x replaced with the watch-period value, or with "--
        // " when that value is "0"; without a value the text is hidden.
        if (TextUtils.isEmpty(contentItem.getVod_watch_period_div())) {
            playPeriodText.setVisibility(View.GONE);
        } else {
            String watchPeriodDiv = contentItem.getVod_watch_period_div();
            playPeriodText.setText(shortPeriodText.replaceAll("x", "0".equals(watchPeriodDiv) ? "-- " : watchPeriodDiv));
        }

        TextView rentalPeriodView = (TextView) rootView.findViewById(R.id.rentalPeriod);
        String periodText = this.rentalPeriodText;
        // Without a watch-period value the rental period rows are hidden; with one, each x in the
        // period template is replaced.
        if (TextUtils.isEmpty(contentItem.getVod_watch_period_div())) {
            rootView.findViewById(R.id.rentalPeriodLayout).setVisibility(View.GONE);
            if (this.app.getTablet()) {
                rootView.findViewById(R.id.rental_period_layout).setVisibility(View.GONE);
            }
        } else {
            rentalPeriodView.setText(periodText.replaceAll("x", contentItem.getVod_watch_period_div()));
        }

        // A successfully reformatted buy end date overwrites the period text in the same view.
        if (!TextUtils.isEmpty(endDateText)) {
            rentalPeriodView.setText(endDateText);
        }

        // Kids mode hides the whole cast section and leaves artistList as it was.
        if (isKidsMode()) {
            hideView(rootView.findViewById(R.id.separaterBar_2));
            hideView(rootView.findViewById(R.id.artist_relation_title));
            hideView(rootView.findViewById(R.id.artistRelationLayout));
        } else {
            this.artistList = new ArrayList<>();
            List<ArtistRelationList> artists = contentItem.getArtist_relation_list();
            int artistCount;
            if (artists != null) {
                artistCount = artists.size();
            } else {
                artistCount = 0;
            }

            // 既定の6枠を超えるアーティスト分の表示枠を追加する
            if (artistCount > 6) {
                // Tablets add rows of three text views: ceil((count - 6) / 3) rows, so 10 artists
                // need 2 rows and 6 more views, two of which are not filled. Each row is added to
                // artistlayout.
                if (isTabletLayout()) {
                    int rows = (int) Math.ceil((artistCount - 6) / 3.0);
                    for (int row = 0; row < rows; row++) {
                        LinearLayout rowLayout = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                        rowParams.weight = 1.0F;
                        rowLayout.setLayoutParams(rowParams);
                        rowLayout.setDividerDrawable(getResources().getDrawable(R.drawable.android_hr_02));
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        for (int column = 0; column < 3; column++) {
                            TextView artistView = (TextView) LayoutInflater.from(getActivity())
                                    .inflate(R.layout.artist_text_view_item, null);
                            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, -1);
                            itemParams.setMargins(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                            itemParams.weight = 1.0F;
                            artistViews.add(artistView);
                            rowLayout.addView(artistView, itemParams);
                        }
                        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.artistlayout);
                        View divider = new View(getActivity());
                        divider.setLayoutParams(new ViewGroup.LayoutParams(-1, dpToPx(1)));
                        ViewCompat.setBackground(divider, getResources().getDrawable(R.drawable.android_hr_02));
                        divider.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                        rootLayout.addView(rowLayout);
                    }
                } else {
                    // Phones add one full-width row per extra artist, with a 50dp text carrying
                    // the anchor icon and a 3dp divider image, and record it in both artistViews
                    // and artistLayouts so their indexes match.
                    for (int i = 6; i < artistCount; i++) {
                        LinearLayout relationLayout = (LinearLayout) rootView.findViewById(R.id.artistRelationLayout);
                        LinearLayout itemLayout = new LinearLayout(getActivity());
                        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        itemLayout.setOrientation(LinearLayout.VERTICAL);
                        ViewCompat.setBackground(itemLayout, getResources().getDrawable(R.drawable.btn_bg_black_selector));
                        TextView artistView = new TextView(getActivity());
                        artistView.setGravity(16);
                        artistView.setTextColor(getResources().getColor(R.color.top_view_content_textcolor));
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        float density = displayMetrics.density;
                        textParams.height = (int) (50.0F * density);
                        textParams.setMargins((int) (11.0F * density), 0, (int) (density * 20.0F), 0);
                        artistView.setLayoutParams(textParams);
                        ViewCompat.setBackground(artistView, getResources().getDrawable(R.drawable.btn_bg_black_selector));
                        Drawable drawable = getResources().getDrawable(R.drawable.cast_anker);
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        artistView.setCompoundDrawables(null, null, drawable, null);
                        itemLayout.addView(artistView);
                        ImageView line = new ImageView(getActivity());
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1,
                                (int) getResources().getDimension(R.dimen.line_height));
                        int lineMargin = (int) (displayMetrics.density * 8.0F);
                        lineParams.setMargins(lineMargin, 0, lineMargin, 0);
                        lineParams.height = (int) (displayMetrics.density * 3.0F);
                        line.setLayoutParams(lineParams);
                        line.setImageResource(R.drawable.hr_mobile_01);
                        itemLayout.addView(line);
                        artistViews.add(artistView);
                        artistLayouts.add(itemLayout);
                        relationLayout.addView(itemLayout);
                    }
                }
            }

            if (isTabletLayout()) {
                View bottomLine = new View(getActivity());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, 1);
                lineParams.bottomMargin = dpToPx(20);
                bottomLine.setLayoutParams(lineParams);
                ViewCompat.setBackground(bottomLine, getResources().getDrawable(R.drawable.android_hr_02));
                LinearLayout artistLayout = (LinearLayout) rootView.findViewById(R.id.artistlayout);
            }

            // Binds each artist to the view at the same index, with a click listener carrying the
            // id, the name and the 1-based position. artistViews must hold at least artistCount
            // views, which the rows added above provide.
            for (int i = 0; i < artistCount; i++) {
                String artistId = artists.get(i).getArtist_id();
                String artistName = artists.get(i).getArtist_name();
                this.artistList.add(artists.get(i));

                TextView castView = artistViews.get(i);
                castView.setVisibility(View.VISIBLE);
                castView.setText(artists.get(i).getArtist_name());
                castView.setOnClickListener(new CastClickListener(this, artistId, artistName, i + 1));
            }
            // On tablets the second row is hidden for three or fewer artists; with no artists the
            // cast section is hidden on either layout.
            if (this.app.getTablet()) {
                if (artistCount != 0) {
                    if (artistCount <= 3) {
                        rootView.findViewById(R.id.artistlayout2).setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.artistlayout2).setVisibility(View.VISIBLE);
                    }
                } else {
                    hideView(rootView.findViewById(R.id.separaterBar_2));
                    hideView(rootView.findViewById(R.id.artist_relation_title));
                    hideView(rootView.findViewById(R.id.artistlayout));
                }
            } else if (artistCount == 0) {
                hideView(rootView.findViewById(R.id.separaterBar_2));
                hideView(rootView.findViewById(R.id.artist_relation_title));
                hideView(rootView.findViewById(R.id.artistlayout));
            }

            // Unused slots among the first six are hidden: whole rows on phones, and text views
            // kept in place as INVISIBLE on tablets.
            for (; artistCount < 6; artistCount++) {
                if (!this.app.getTablet()) {
                    hideView(artistLayouts.get(artistCount));
                } else {
                    artistViews.get(artistCount).setVisibility(View.INVISIBLE);
                }
            }
        }

        //レンタル
        if (ContentUtils.parseIntOrDefault(contentItem.getRelease_category(), 0) == 2 || "0".equals(contentItem.getVod_delivery_flag())) {
            // Release category 2 or a VOD delivery flag of "0" draws the disabled rental area and
            // sets bit 1, after and over the price handling above.
            showRentalOptions();
        }

        //est
        if (ContentUtils.parseIntOrDefault(contentItem.getRelease_category(), 0) == 2 || "0".equals(contentItem.getEst_delivery_flag())) {
            // Same for EST, keyed on the EST delivery flag, setting bit 2.
            showEstPrice();
        }

        // 視聴可能デバイス
        deliveryViewModel.setDeviceTypes(contentItem.getDevice_type_list());
        // Flushes pending bindings so the device list is updated at once rather than on the next
        // frame.
        deliveryBinding.executePendingBindings();
    }

    // Tablets prefer background_image_l over the title image and phones the reverse, with the wide
    // thumbnail as the last fallback. With no image at all, the gray panel gets a solid gray
    // background instead.
    static void loadBackgroundImage(DetailFragment fragment) {
        if (fragment.contentItem != null) {
            String imageUrl;
            if (fragment.app.getTablet()) {
                imageUrl = fragment.contentItem.getBackground_image_l();
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = fragment.contentItem.getContent_title_image_l();
                }
            } else {
                imageUrl = fragment.contentItem.getContent_title_image_l();
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = fragment.contentItem.getBackground_image_l();
                }
            }

            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = fragment.contentItem.getContent_thumbnail_wide();
            }

            boolean empty = TextUtils.isEmpty(imageUrl);
            RelativeLayout root = fragment.rootView;
            if (empty) {
                ((RelativeLayout) root.findViewById(R.id.grayPanel)).setBackgroundColor(Color.rgb(101, 101, 101));
            } else {
                ((NetworkImageView) root.findViewById(R.id.backimage)).setImageURI(imageUrl);
            }
        }
    }

    // Decides between the free-watch area and the paid rental and EST areas. The paid path applies
    // outside kids mode when there is no SVOD-type plan, the item is not free-watch, or status is
    // exactly 1.
    final void applyPlanState() {
        List<PlanList> plans = planList;
        int visibility = View.VISIBLE;
        if (plans != null) {
            int planCount = plans.size();
            // Any plan of type "1" sets svodPlan; the loop stops at the first one.
            for (int i = 0; i < planCount; i++) {
                PlanList plan = this.planList.get(i);
                if (plan != null && "1".equals(plan.getPlan_type())) {
                    this.svodPlan = true;
                    break;
                }
            }
        }

        if (!isKidsMode() && (!svodPlan || !freeWatchFlag || status == 1)) {
            API001_01_ResultDataBean watch = this.authorityWatch;
            // A watch-right result from the arguments is applied at once and then dropped; without
            // one, the request is made and AuthorityWatchCallback carries on.
            if (watch != null) {
                this.estInfo = watch.getEst();
                this.vod = this.authorityWatch.getVod();
                this.updatePurchaseButtons();
                this.authorityWatch = null;
            } else {
                (this.authTask = new GenreRequest(new AuthorityWatchCallback(this), TvPlayerApp.getLoginToken(), this.contentItemId)).execute();
                this.pendingRequests.add(this.authTask);
            }
            hideView(rootView.findViewById(R.id.freewatch_layout));
        } else {
            // Free-watch path: the tablet rental period row stays visible for an item without the
            // free-watch flag outside kids mode; in every other case rental and EST are hidden,
            // and the tablet period row too.
            showView(rootView.findViewById(R.id.freewatch_layout));
            View periodLayout;
            if (!freeWatchFlag && !isKidsMode()) {
                if (app.getTablet()) {
                    periodLayout = rootView.findViewById(R.id.rental_period_layout);
                    periodLayout.setVisibility(visibility);
                }
            } else {
                hideEstLayout();
                hideRentalLayout();
                if (app.getTablet()) {
                    periodLayout = rootView.findViewById(R.id.rental_period_layout);
                    visibility = View.GONE;
                    periodLayout.setVisibility(visibility);
                }
            }
            // The free-watch launcher is told whether authentication can be skipped and whether an
            // SVOD plan exists; freeWatchPlayer must already exist from bindDetailViews.
            this.freeWatchPlayer.setSkipAuth(this.freeWatchFlag);
            this.freeWatchPlayer.setHasPlanType(this.svodPlan);
            // Content type 3 again replaces the play listener with one opening pack details, here
            // without the web view flag or purchase key.
            if (Integer.valueOf(contentItem.getContent_item_type() == null ? "0" : contentItem.getContent_item_type()).intValue() == 3) {
                rootView.findViewById(R.id.freewatch_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ContentItemId", contentItem.getContent_item_id());
                        bundle.putString("ContentItemName", contentItem.getContent_item_name());
                        bundle.putString("AdultFlag", "0");
                        String fragmentKey = AppConfig.getString("goods_pack_detials", null);
                        if (isKidsMode()) {
                            kidsActivity.openScreen(fragmentKey, bundle);
                        } else {
                            webNavigator.showFragment(activity, fragmentKey, bundle);
                        }
                    }
                });
            }
        }
    }

    // Dispatches clicks on the review, EST, rating, rental, more, search and synopsis controls;
    // any other id returns after the base class has handled it. The review and rating cases break
    // out to openLogin when logged out.
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Context context;
        int actionResId;
        switch (view.getId()) {
            case R.id.contibutereview:
                if (TvPlayerApp.isLoggedIn()) {
                    dismissLoading();
                    // A logged-in review request first asks for reviewer data through
                    // ReviewerCallback.
                    NoticeRequest request = new NoticeRequest(new ReviewerCallback(this), TvPlayerApp.getLoginToken());
                    request.execute();
                    pendingRequests.add(request);
                    return;
                }
                break;
            case R.id.estbutton:
                // A second EST price of "0" with a login opens the quality dialog at once;
                // otherwise the message is shown, fetched first when not yet loaded. The toast
                // runs in every branch.
                if (estPriceSecond != null && "0".equals(estPriceSecond.getPrice()) && TvPlayerApp.isLoggedIn()) {
                    showPurchaseDialog(estPriceFirst, estPriceSecond, 2);
                } else if (messageLoaded) {
                    showLoginOrPurchaseMessage();
                } else {
                    fetchMessages(ServerSetting.resolve(MESSAGE_URL));
                }
                context = getContext();
                actionResId = R.string.purchase_button;
                MediaUtils.showToast(context, actionResId);
                return;
            case R.id.ratinglayout:
                if (TvPlayerApp.isLoggedIn()) {
                    if (isKidsMode()) {
                        return;
                    }
                    ((ResponsiveUIActivity) activity).closeOptionsMenu();
                    // Logged in outside kids mode, the rating screen is opened and cast to
                    // RatingFragment so this fragment is set as its rating listener; logged in
                    // within kids mode, nothing happens.
                    String fragmentKey = AppConfig.getString("rating", null);
                    Bundle bundle = new Bundle();
                    RatingBar bar = (RatingBar) rootView.findViewById(R.id.ratingbar);
                    float score = 0.0F;
                    if (bar.getRating() > 0.0F) {
                        score = bar.getRating();
                    } else if (bar.getProgress() > 0) {
                        score = bar.getProgress() / 2.0F;
                    } else if (bar.getSecondaryProgress() > 0) {
                        score = bar.getSecondaryProgress() / 2.0F;
                    }
                    bundle.putFloat("ratingscore", score);
                    bundle.putString("contenttitleid", contentItem.getContent_title_id());
                    bundle.putString("contenttitle", contentItem.getContent_item_name());
                    ((RatingFragment) (isKidsMode() ? kidsActivity.openScreen(fragmentKey, bundle)
                            : webNavigator.showFragment(activity, fragmentKey, bundle))).setRatingListener(this);
                    return;
                }
                break;
            case R.id.rentalbutton: {
                ContentItemPriceInfo second = this.rentalPriceSecond;
                String secondPrice = second != null ? second.getPrice() : "";
                ContentItemPriceInfo first = this.rentalPriceFirst;
                // The price tested is the first entry's, else the second's, else an empty string;
                // only "0" with a login opens the dialog. Example: a first price of 300 shows the
                // message instead.
                if (!(first != null ? first.getPrice() : secondPrice).equals("0") || !TvPlayerApp.isLoggedIn()) {
                    if (messageLoaded) {
                        showLoginOrPurchaseMessage();
                    } else {
                        fetchMessages(ServerSetting.resolve(MESSAGE_URL));
                    }
                } else {
                    showPurchaseDialog(this.rentalPriceFirst, this.rentalPriceSecond, 1);
                }
                context = getContext();
                actionResId = R.string.rental_button;
                MediaUtils.showToast(context, actionResId);
                return;
            }
            case R.id.reviewmore: {
                Bundle bundle = new Bundle();
                bundle.putString("contenttitleid", contentItem.getContent_title_id());
                bundle.putString("contenttitle", contentItem.getContent_item_name());
                String fragmentKey = AppConfig.getString("review_more", null);
                if (isKidsMode()) {
                    kidsActivity.openScreen(fragmentKey, bundle);
                } else {
                    webNavigator.showFragment(activity, fragmentKey, bundle);
                }
                context = getContext();
                actionResId = R.string.reviewmoretext;
                MediaUtils.showToast(context, actionResId);
                return;
            }
            // Builds a new search popup from the phone or tablet layout, wires its shadow, input
            // and search button, and shows it below the header with a y offset of -15 on tablets
            // or -22 on phones.
            case R.id.searchImage: {
                LayoutInflater inflater = LayoutInflater.from(activity);
                actionBar2.getsearchImageButton().setBackgroundResource(R.drawable.sp01_header_search_active);
                View popupView;
                int shadowId;
                if (!app.isTablet()) {
                    popupView = inflater.inflate(R.layout.search, null);
                    searchView = popupView;
                    shadowId = R.id.shadow;
                } else {
                    popupView = inflater.inflate(R.layout.search_tablet, null);
                    searchView = popupView;
                    shadowId = R.id.shaw;
                }
                View shadow = popupView.findViewById(shadowId);
                searchPopup = new PopupWindow(searchView, -1, -2);
                shadow.setOnClickListener(new SearchBarClickListener(this));
                EditText input = (EditText) searchView.findViewById(R.id.inputContent);
                View line = searchView.findViewById(R.id.line);
                input.setOnFocusChangeListener(new SearchFocusListener(this, line));
                input.setOnEditorActionListener(new SearchInputListener(this));
                actionBar2.setmZeroReasultTextView((TextView) searchView.findViewById(R.id.zero_result_textview));
                int titleVisibility = actionBar2.gettitle().getVisibility();
                actionBar2.gettitle().setVisibility(View.VISIBLE);
                actionBar2.getActionbarLayout().setBackgroundResource(R.drawable.spheader_menu_bg);
                actionBar2.setMpopupWindow(searchPopup);
                searchPopup.setFocusable(true);
                searchPopup.setOutsideTouchable(true);
                View contentView = searchView;
                if (searchPopup.isShowing()) {
                    actionBar2.gettitle().setVisibility(titleVisibility);
                    actionBar2.getActionbarLayout().setBackgroundResource(R.drawable.spheader_menu_bg);
                    actionBar2.getsearchImageButton().setBackgroundResource(R.drawable.sp01_header_search);
                    searchPopup.dismiss();
                    return;
                }
                if (!searchPopup.isShowing() && app.isTablet()) {
                    searchPopup.showAsDropDown(actionBar2.getActionbarLayout(), 0, -15);
                    actionBar2.getsearchImageButton().setBackgroundResource(R.drawable.sp01_header_search_active);
                } else if (!searchPopup.isShowing() && !app.isTablet()) {
                    searchPopup.showAsDropDown(actionBar2.getActionbarLayout(), 0, -22);
                    actionBar2.getsearchImageButton().setBackgroundResource(R.drawable.sp01_header_search_active);
                }
                ImageButton searchButton = (ImageButton) contentView.findViewById(R.id.search);
                EditText searchInput = (EditText) contentView.findViewById(R.id.inputContent);
                searchButton.setOnClickListener(new SearchClickListener(this, searchInput));
                return;
            }
            case R.id.staffcast_showall: {
                if (!isKidsMode()) {
                    MediaUtils.showToast(getContext(), R.string.adobe_synopsis);
                }
                TextView toggle;
                int backgroundId;
                // The story toggles between 3 lines and -1, the value this code uses for the
                // expanded state, and swaps the toggle's image to match.
                if (storyView.getMaxLines() == -1) {
                    storyView.setMaxLines(3);
                    storyView.setText(contentItem.getIntroduction());
                    toggle = this.showAllText;
                    backgroundId = R.drawable.detail_more;
                } else {
                    storyView.setMaxLines(-1);
                    storyView.setText(contentItem.getIntroduction());
                    toggle = this.showAllText;
                    backgroundId = R.drawable.detail_close;
                }
                toggle.setBackgroundResource(backgroundId);
                return;
            }
            default:
                return;
        }
        // Reached only by the review and rating cases when logged out.
        openLogin();
    }

    // Arguments have to exist; they carry the item id, any watch-right and item data passed in,
    // and the tracking values. The instance is retained, so fields such as contentItem survive a
    // configuration change and onCreateView can rebind from them.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
        authorityWatch = (API001_01_ResultDataBean) getArguments().getSerializable("AuthorityWatch");
        contentItemId = getArguments().getString("ContentItemId");
        fromWebview = getArguments().getBoolean("from_webview_key");
        API001_01_ResultDataBean itemInfo = (API001_01_ResultDataBean) getArguments().getSerializable("ContentItemInfo");
        // Browser entry: the first listed item becomes browserContentItem, and an art VOD request
        // for its title starts; that request is not added to pendingRequests.
        if (itemInfo != null) {
            contentTitleId = (browserContentItem = (ContentItemList) itemInfo.getContent_item_list().get(0)).getContent_title_id();
            browserContentItem.getContent_title_id();
            ArrayList<String> titleIds = new ArrayList<>();
            titleIds.add(contentTitleId);
            new ArtVodListRequest(new DetailVodCallback(this), titleIds).execute();
        }
        sourceFrom = getArguments().getString("from");
        startedDate = getArguments().getString("Started");
        playTime = getArguments().getString("playtime");
        activity = getActivity();
        isTop = getArguments().getBoolean("isTop", false);
        verticalPosition = getArguments().getInt("verticalPosition", 0);
        horizontalPosition = getArguments().getInt("horizontalPosition", 0);
        genreName = getArguments().getString("genreName", null);
        // Labels and templates used by bindDetailViews and the button methods are read once here.
        madeYearLabel = getString(R.string.made_year_text);
        yearUnit = getString(R.string.year_unit);
        getString(R.string.made_country_text);
        getString(R.string.film_OQuality);
        getString(R.string.film_TQuality);
        getString(R.string.Aspect_ratio169);
        getString(R.string.Aspect_ratio43);
        rentalPeriodText = getString(R.string.rentalplayperiod_text);
        rentalShortPeriodText = getString(R.string.rentalplayperiod_Shorttext);
        spoilerIcon = getResources().getDrawable(R.drawable.icon_spoiler_media);
        getString(R.string.playperiod);
        getString(R.string.playstartdatelimit);
        deliveryStartLabel = getString(R.string.delivery_start_date);
        estPlayPeriodText = getString(R.string.estplayperiod);
    }

    // Inflates the phone or tablet detail layout into the base layout, sizes the images, collects
    // the artist and jacket views, then binds data in one of three ways. Outside kids mode it also
    // starts the preview player and its broadcast receiver.
    @Override
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        RelativeLayout layout = (RelativeLayout) super.onCreateView(inflater, group, bundle);
        LinearLayout baseLayout = (LinearLayout) layout.findViewById(R.id.base_content_layout);
        webNavigator = FragmentNavigator.getInstance();
        activity = getActivity();
        baseLayout.addView(rootView = (RelativeLayout) inflater.inflate(!(app = (TvPlayerApp) activity.getApplication()).getTablet()
                ? R.layout.detail
                : R.layout.detail_tablet, null));
        getActionBar().setVisibility(View.GONE);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.detailscrollView);
        (actionBar2 = (ActionBar) rootView.findViewById(R.id.detialactionbar)).setViewStyleBtVisib(false);
        ViewGroup deviceGroup = (ViewGroup) rootView.findViewById(R.id.delivery_device);
        if (deviceGroup != null) {
            // Data binding inflates the device list into its container, with a view model scoped
            // to this fragment.
            deliveryBinding = (ItemBaseBinding) DataBindingUtil.inflate(inflater,
                    R.layout.detail_delivery_device_layout, deviceGroup, true);
            DeviceTypeFilter viewModel = deliveryViewModel = new ViewModelProvider(this).get(DeviceTypeFilter.class);
            deliveryBinding.setItem(viewModel);
        }
        hideRelationInfo();
        // Kids mode hides the bookmark mark and the whole review section.
        if (isKidsMode()) {
            rootView.findViewById(R.id.mark).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.separaterBar_3).setVisibility(View.GONE);
            if (!app.getTablet()) {
                rootView.findViewById(R.id.reviewSeparater).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.reviewtitle_bar).setVisibility(View.GONE);
            rootView.findViewById(R.id.contibutereview).setVisibility(View.GONE);
            rootView.findViewById(R.id.nonereviewtext).setVisibility(View.GONE);
            rootView.findViewById(R.id.nonereviewtext2).setVisibility(View.GONE);
            rootView.findViewById(R.id.reviewlistview).setVisibility(View.GONE);
            rootView.findViewById(R.id.reviewmore).setVisibility(View.GONE);
        }
        actionBar2.getBackButton().setOnClickListener(this);
        actionBar2.getActionbarLayout().setBackgroundResource(R.drawable.transparent_bg);
        actionBar2.gettitle().setVisibility(View.VISIBLE);
        actionBar2.getActionbarLayout().setBackgroundResource(R.drawable.spheader_menu_bg);
        (storyView = (EllipsizingTextView) rootView.findViewById(R.id.storyView)).setMaxLines(3);
        showAllText = (TextView) rootView.findViewById(R.id.staffcast_showalltext);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingbar);
        // Phones size the top images by screen width and the related-title sections for three
        // jackets per row. For example, a 1000px section with a 20px top margin gives (1000 - 40)
        // / 3 = 320, times 1.39 = 444px high.
        if (!(app = (TvPlayerApp) activity.getApplication()).getTablet()) {
            resizeTopImages(2.3F, 1.7F, 1.39F);
            int marginLeft = (int) getResources().getDimension(R.dimen.introduction_marginLeft);
            int marginTop = (int) getResources().getDimension(R.dimen.relationjacket_margintop);
            int sectionWidth = app.getScreenWidth() - marginLeft * 2;
            int sectionHeight = (int) ((sectionWidth - marginTop * 2) / 3 * 1.39F);
            ImageSizer.resize(sectionWidth, sectionHeight, rootView.findViewById(R.id.relationjacket_section1));
            ImageSizer.resize(sectionWidth, sectionHeight, rootView.findViewById(R.id.relationjacket_section2));
        } else {
            // Tablets base the sizes on the shorter screen side and four jackets per row: (width -
            // 3 margins) / 4, times 1.41.
            int shorterSide = app.getScreenHeight() > app.getScreenWidth() ? app.getScreenWidth() : app.getScreenHeight();
            resizeTopImages(3.3F, 0.7F, 1.41F);
            int margin = (int) getResources().getDimension(R.dimen.pC_LmarginLeft);
            int sectionWidth = shorterSide - margin * 2;
            int sectionHeight = (int) ((sectionWidth - margin * 3) / 4 * 1.41F);
            ImageSizer.resize(sectionWidth, sectionHeight, rootView.findViewById(R.id.relationjacket_section1));
            ImageSizer.resize(sectionWidth, sectionHeight, rootView.findViewById(R.id.relationjacket_section2));
        }
        ((LinearLayout) rootView.findViewById(R.id.staffcast_showall)).setOnClickListener(this);
        actionBar2.getsearchImageButton().setOnClickListener(this);
        (reviewListView = (ListViewForScorllView) rootView.findViewById(R.id.reviewlistview)).setEnabled(false);
        new ReviewListController(reviewListView, activity).bindAdapter();
        scrollView.setScrollViewListener(this);
        buildStringArrayMap(R.array.releaseCategory);
        buildStringArrayMap(R.array.audiotype);
        buildStringArrayMap(R.array.audiomode);
        // Six fixed artist views; bindDetailViews appends more for longer casts. Phones also keep
        // their six row layouts so that empty rows can be hidden.
        ArrayList<TextView> textViews = new ArrayList<>();
        artistViews = textViews;
        textViews.add((TextView) rootView.findViewById(R.id.artist1));
        artistViews.add((TextView) rootView.findViewById(R.id.artist2));
        artistViews.add((TextView) rootView.findViewById(R.id.artist3));
        artistViews.add((TextView) rootView.findViewById(R.id.artist4));
        artistViews.add((TextView) rootView.findViewById(R.id.artist5));
        artistViews.add((TextView) rootView.findViewById(R.id.artist6));
        if (!app.getTablet()) {
            ArrayList<LinearLayout> layouts = new ArrayList<>();
            artistLayouts = layouts;
            layouts.add((LinearLayout) rootView.findViewById(R.id.artistlayout1));
            artistLayouts.add((LinearLayout) rootView.findViewById(R.id.artistlayout2));
            artistLayouts.add((LinearLayout) rootView.findViewById(R.id.artistlayout3));
            artistLayouts.add((LinearLayout) rootView.findViewById(R.id.artistlayout4));
            artistLayouts.add((LinearLayout) rootView.findViewById(R.id.artistlayout5));
            artistLayouts.add((LinearLayout) rootView.findViewById(R.id.artistlayout6));
            for (TextView artistView : artistViews) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.setMargins((int) getResources().getDimension(R.dimen.introduction_marginLeft), 0,
                        (int) getResources().getDimension(R.dimen.introduction_marginRight), 0);
                artistView.setLayoutParams(params);
                artistView.setMinHeight((int) getResources().getDimension(R.dimen.artisttext_height));
            }
        }
        // Jackets are collected in id order, and only ids present in the layout are kept, so
        // updateRecommendations fills them in that order.
        jacketViews = new ArrayList<>();
        addRelationJacket(R.id.relationjacket1);
        addRelationJacket(R.id.relationjacket2);
        addRelationJacket(R.id.relationjacket3);
        addRelationJacket(R.id.relationjacket4);
        addRelationJacket(R.id.relationjacket5);
        addRelationJacket(R.id.relationjacket6);
        if (app.getTablet()) {
            addRelationJacket(R.id.relationjacket7);
            addRelationJacket(R.id.relationjacket8);
        }
        // Both purchase areas start hidden until the data decides which to show.
        hideEstLayout();
        hideRentalLayout();
        // Three paths: a browser entry binds the passed item at once; a fresh fragment fetches the
        // item and keeps the scroll view invisible until ContentItemCallback runs; a retained
        // fragment that already has an item rebinds from memory, redrawing the logged-in purchase
        // state unless both status bits are set.
        if (!TextUtils.isEmpty(sourceFrom) && sourceFrom.equals("browser")) {
            dismissLoading();
            contentItem = browserContentItem;
            loadReviewsBrowser();
            bindContent();
        } else if (contentItem == null) {
            dismissLoading();
            scrollView.setVisibility(View.INVISIBLE);
            (contentTask = new RankingRequest(new ContentItemCallback(this), contentItemId, null, TvPlayerApp.getLoginToken())).execute();
            pendingRequests.add(contentTask);
        } else {
            bindDetailViews();
            updateReviews();
            if (TvPlayerApp.isLoggedIn()) {
                bindBookmark();
                bindRating();
                if (status != completeStatusMask) {
                    applyPlanState();
                    updatePurchaseButtons();
                }
            } else {
                refreshButtons();
            }
            showLoading();
            scrollView.setVisibility(View.VISIBLE);
            loadRecommendations();
        }
        rootView.findViewById(R.id.contibutereview).setOnClickListener(this);
        rootView.findViewById(R.id.rentalbutton).setOnClickListener(this);
        rootView.findViewById(R.id.estbutton).setOnClickListener(this);
        rootView.findViewById(R.id.reviewmore).setOnClickListener(this);
        rootView.findViewById(R.id.ratinglayout).setOnClickListener(this);
        rootView.findViewById(R.id.mark).setOnClickListener(new BookmarkToggleListener(activity, null));
        if (!isKidsMode()) {
            setupPlayer();
            Context context = getContext();
            // Any earlier receiver is unregistered first, so a rebuilt view does not leave two
            // receivers listening for PLAY_STOP and REQUEST_PRELOAD.
            if (context != null && preloadReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(preloadReceiver);
            }
            preloadReceiver = new RePreloadBroadcast();
            if (context != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("PLAY_STOP");
                filter.addAction("REQUEST_PRELOAD");
                LocalBroadcastManager.getInstance(context).registerReceiver(preloadReceiver, filter);
            }
        }
        return layout;
    }

    // Cancels requests, detaches the player from the launchers, frees it unless keepPlayer is set
    // and unregisters the receiver before the base class finishes.
    @Override
    public void onDestroy() {
        cancelRequests();
        stopPlayer(freeWatchPlayer);
        stopPlayer(estPlayer);
        stopPlayer(rentalPlayer);
        releasePlayer();
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(preloadReceiver);
            preloadReceiver = null;
        }
        super.onDestroy();
    }

    // Drops the preview presenter outside kids mode, as releasePreviewPlayer does; setupPlayer in
    // onCreateView or the preload broadcast makes a new one.
    @Override
    public void onPause() {
        super.onPause();
        if (!isKidsMode()) {
            ContentPlayPresenter presenter = previewPlayerDialog;
            if (presenter != null) {
                presenter.cancelRequests();
                previewPlayerDialog = null;
            }
            isPlayerStarted = false;
        }
    }

    // When opened from the browser with browserResumeCount at 1, the browser-back buttons are
    // shown: on tablets the paid one under the same test applyPlanState uses, else the free one;
    // on phones all three. Otherwise they are hidden. Finally this fragment becomes the review
    // confirmation listener.
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(sourceFrom) && sourceFrom.equals("browser") && browserResumeCount == 1) {
            ((ImageButton) rootView.findViewById(R.id.playtrailer)).setImageResource(R.drawable.detail_samplebutton_text);
            if (app.getTablet()) {
                if (!isKidsMode() && (!svodPlan || !freeWatchFlag || status == 1)) {
                    rootView.findViewById(R.id.rental_period_layout).setVisibility(View.VISIBLE);
                    showView(rootView.findViewById(R.id.browserbacklayout));
                    rootView.findViewById(R.id.browserbackbutton).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.freebrowserbackbutton).setVisibility(View.INVISIBLE);
                } else {
                    rootView.findViewById(R.id.rental_period_layout).setVisibility(View.GONE);
                    hideBrowserBack();
                    rootView.findViewById(R.id.browserbackbutton).setVisibility(View.GONE);
                    rootView.findViewById(R.id.freebrowserbackbutton).setVisibility(View.VISIBLE);
                }
            } else {
                rootView.findViewById(R.id.freebrowserbackbutton).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.rentalbrowserbackbutton).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.estbrowserbackbutton).setVisibility(View.VISIBLE);
            }
        } else if (!app.getTablet()) {
            rootView.findViewById(R.id.freebrowserbackbutton).setVisibility(View.GONE);
            rootView.findViewById(R.id.rentalbrowserbackbutton).setVisibility(View.GONE);
            rootView.findViewById(R.id.estbrowserbackbutton).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.browserbackbutton).setVisibility(View.GONE);
            hideBrowserBack();
            rootView.findViewById(R.id.freebrowserbackbutton).setVisibility(View.INVISIBLE);
        }
        isKidsMode();
        ReviewConfirmationFragment.setListener(this);
    }

    // Cancels everything pending, clears the reviews and hides the scroll view, then requests the
    // reviews again with ReviewListCallback and reloads the item.
    @SuppressLint("ShowToast")
    public void reloadReviews(Bundle bundle) {
        cancelRequests();
        reviewList = null;
        scrollView.setVisibility(View.INVISIBLE);
        (reviewTask = new ContentDetailRequest(new ReviewListCallback(this), TvPlayerApp.getLoginToken(),
                contentItem.getContent_title_id(), "0", "3")).execute();
        pendingRequests.add(reviewTask);
        loadContentItem();
    }

    // Asks ContentTracker for recommendations for this title, sending an empty session id argument
    // as null; results go to updateRecommendations.
    public void loadRecommendations() {
        if (contentItem != null) {
            String sessionId = getArguments().getString("SessionId");
            String session = TextUtils.isEmpty(sessionId) ? null : sessionId;
            String titleId = contentItem.getContent_title_id();
            ContentTracker.ResultCallback callback = new ContentTracker.ResultCallback() {
                @Override
                public void onResult(List<RecommendTitle> list) {
                    updateRecommendations(DetailFragment.this, list);
                }
            };
            ContentTracker.getInstance().trackDetail(getDialogKey(), titleId, callback, session);
        }
    }

    // The jacket is base width / widthRatio wide and that times heightRatio high; the right layout
    // is base / rightRatio wide at the same height. On a 1080px phone: 1080 / 2.3 ≈ 469 wide,
    // 469.6 × 1.39 ≈ 652 high, right layout 1080 / 1.7 ≈ 635 wide. Tablets use the shorter side as
    // base.
    private void resizeTopImages(float widthRatio, float rightRatio, float heightRatio) {
        float baseWidth = app.getTablet() && app.getScreenHeight() <= app.getScreenWidth() ? app.getScreenHeight() : app.getScreenWidth();
        float jacketWidth = baseWidth / widthRatio;
        int jacketHeight = (int) (jacketWidth * heightRatio);
        ImageSizer.resize((int) jacketWidth, jacketHeight, rootView.findViewById(R.id.jacketimage));
        ImageSizer.resize((int) (baseWidth / rightRatio), jacketHeight, rootView.findViewById(R.id.toprightlayout));
    }

    private void addRelationJacket(int viewId) {
        ImageView jacket = (ImageView) rootView.findViewById(viewId);
        if (jacket != null) {
            jacketViews.add(jacket);
        }
    }

    // Fetches the item again and, when the code is M00000 and a list exists, replaces contentItem
    // with its first entry. Logged in, the user's rating is then requested; logged out, the item's
    // total is shown on the bar when present.
    private void loadContentItem() {
        (contentTask = new RankingRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                // The finished task removes itself first, so cancelRequests no longer touches it.
                pendingRequests.remove(contentTask);
                API001_01_ResultDataBean result = (API001_01_ResultDataBean) object;
                if ("M00000".equals(result.getResponse_code()) && result.getContent_item_list() != null) {
                    contentItem = (ContentItemList) result.getContent_item_list().get(0);
                    TextView scoreView = (TextView) rootView.findViewById(R.id.ratingscore);
                    RatingBar bar = (RatingBar) rootView.findViewById(R.id.ratingbar);
                    if (TvPlayerApp.isLoggedIn()) {
                        loadRatingStatus(DetailFragment.this);
                        return;
                    }
                    if (contentItem.getMyrating_total() != null) {
                        float score = RatingUtils.parseRating(contentItem.getMyrating_total());
                        scoreView.setText(String.format("%.1f", Float.valueOf(score)));
                        setRatingBar(bar, score, true);
                        bar.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }

            @Override
            public void onError() {
                // On failure the task is only removed; the current item stays in place.
                showLoading();
                pendingRequests.remove(contentTask);
            }
        }, contentItemId, null, TvPlayerApp.getLoginToken())).execute();
        pendingRequests.add(contentTask);
    }

    // Loads the reviews for the title: M00000 redraws the section, E10088 shows the empty state
    // with a count of 0, and any other code opens the error page tagged with the review list path.
    final void loadReviewsBrowser() {
        (reviewTask = new ContentDetailRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                pendingRequests.remove(reviewTask);
                API001_01_ResultDataBean result = (API001_01_ResultDataBean) object;
                if ("M00000".equals(result.getResponse_code())) {
                    reviewList = result.getReview_list();
                    reviewCount = ContentUtils.parseIntOrDefault(result.getCount(), 0);
                    updateReviews();
                } else if ("E10088".equals(result.getResponse_code())) {
                    reviewListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.reviewmore).setVisibility(View.GONE);
                    rootView.findViewById(R.id.nonereviewtext).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.nonereviewtext2).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.reviewcount)).setText("0");
                } else {
                    showErrorPage(DetailFragment.this, result.getResponse_code(), result.getResponse_msg(),
                            result.getResponse_note(), "/searchReviewList/");
                }
            }

            @Override
            public void onError() {
                showLoading();
                pendingRequests.remove(reviewTask);
                // A network failure here cancels every pending request, not only this one.
                cancelRequests();
            }
        }, TvPlayerApp.getLoginToken(), contentItem.getContent_title_id(), "0", "3")).execute();
        pendingRequests.add(reviewTask);
    }

    // Only tasks with a message can be cancelled through ApiClient; the list is cleared either
    // way, so callbacks that still run find nothing to remove.
    final void cancelRequests() {
        ApiClient apiClient = ApiClient.peekInstance();

        for (int i = 0; i < pendingRequests.size(); i++) {
            if (pendingRequests.get(i).getMessage() != null) {
                apiClient.cancelRequest(pendingRequests.get(i).getMessage());
            }
        }
        pendingRequests.clear();
    }

    // 3桁ごとにカンマを入れる
    private String formatPrice(String priceInt) {
        // Works on the reversed digits so groups of three start from the right: 1234567 reverses
        // to 7654321, splits into 765,432,1, and reverses back to 1,234,567. Expects a plain digit
        // string.
        String priceSum = new StringBuilder(priceInt).reverse().toString();
        int prisum_k = priceSum.length();
        String nums_k = "";

        for (int k = 0; k < prisum_k; k += 3) {
            if (k + 3 > priceSum.length()) {
                nums_k = nums_k + priceSum.substring(k, prisum_k);
                break;
            }
            nums_k = nums_k + priceSum.substring(k, k + 3) + ",";
        }

        // A length that is a multiple of three leaves a trailing comma, as 123456 builds 654,321,
        // which is removed here before reversing.
        if (nums_k.endsWith(",")) {
            nums_k = nums_k.substring(0, nums_k.length() - 1);
        }
        String nums_k_real = new StringBuilder(nums_k).reverse().toString();

        return nums_k_real;
    }

    // yyyymmddの日付文字列を yyyy/mm/dd形式に変更する
    public static String formatDate(String date) {
        // Reads only the first eight characters and drops the rest; null returns null, and a
        // shorter string throws StringIndexOutOfBoundsException.
        String formattedDate = null;
        if (date != null) {
            formattedDate = date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8);
        }
        return formattedDate;
    }

    // dpをpxに変換
    private int dpToPx(int dp) {
        // Truncates the result, so 1dp at density 1.5 gives 1 and 20dp at density 2.75 gives 55.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    // Merges two price entries into one summary, or returns null when both are missing. Any price
    // or tax that cannot be parsed counts as -1.
    private PriceSummary buildPriceSummary(ContentItemPriceInfo first, ContentItemPriceInfo second) {
        PriceSummary summary = new PriceSummary();
        if (first == null && second == null) {
            return null;
        }
        String buyEndDate;
        if (first != null && second != null) {
            int firstPrice = ContentUtils.parseIntOrDefault(first.getPrice(), -1);
            int secondPrice = ContentUtils.parseIntOrDefault(second.getPrice(), -1);
            int firstTax = ContentUtils.parseIntOrDefault(first.getTax(), -1);
            int secondTax = ContentUtils.parseIntOrDefault(second.getTax(), -1);
            // When both prices parse, the lower price and the lower tax win. Example: first 400/40
            // and second 300/30 give 300 and 30. A tax of -1 gives way to the other entry's
            // tax.
            if (firstPrice != -1 && secondPrice != -1) {
                summary.price = secondPrice < firstPrice ? secondPrice : firstPrice;
                if (firstTax == -1 || (secondTax != -1 && secondTax < firstTax)) {
                    firstTax = secondTax;
                }
            } else {
                // Only one price parses, or none: the one that parses is used, else -1, and a
                // missing first tax takes the second entry's tax.
                summary.price = firstPrice == -1 ? secondPrice : firstPrice;
                if (firstTax == -1) {
                    firstTax = secondTax;
                }
            }
            summary.tax = firstTax;
            // The second entry's buy end date wins when it is non-empty.
            if (second.getBuy_end_date() != null && !second.getBuy_end_date().isEmpty()) {
                buyEndDate = second.getBuy_end_date();
            } else {
                buyEndDate = first.getBuy_end_date();
            }
        } else if (first == null || second != null) {
            // Exactly one entry is present here; this branch takes the second entry and the else
            // branch the first.
            summary.price = ContentUtils.parseIntOrDefault(second.getPrice(), -1);
            summary.tax = ContentUtils.parseIntOrDefault(second.getTax(), -1);
            buyEndDate = second.getBuy_end_date();
        } else {
            summary.price = ContentUtils.parseIntOrDefault(first.getPrice(), -1);
            summary.tax = ContentUtils.parseIntOrDefault(first.getTax(), -1);
            buyEndDate = first.getBuy_end_date();
        }
        summary.buyEndDate = buyEndDate;
        return summary;
    }

    final void hideBrowserBack() {
        hideView(rootView.findViewById(R.id.browserbacklayout));
    }

    private void hideEstLayout() {
        hideView(rootView.findViewById(R.id.est_layout));
    }

    private void hideRelationInfo() {
        hideView(rootView.findViewById(R.id.content_title_relation_info_layout));
        hideView(rootView.findViewById(R.id.separaterBar_1));
    }

    private void hideRentalLayout() {
        hideView(rootView.findViewById(R.id.rental_layout));
    }

    // Null views are ignored, so ids missing from the inflated layout cause no error.
    private void hideView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    // Keys are 1-based positions as strings, so an array {a, b} maps "1" to a and "2" to b.
    private Map<String, String> buildStringArrayMap(int arrayId) {
        HashMap<String, String> map = new HashMap<>();
        String[] values = getResources().getStringArray(arrayId);
        for (int i = 1; i <= values.length; i++) {
            map.put(String.valueOf(i), values[i - 1]);
        }
        return map;
    }

    // EST counterpart of showRentalOptions: shows the EST area with a disabled button, the price
    // as price plus tax with separators, the delivery start date for release category 2 or an EST
    // delivery flag of "0", and the fixed EST period text. Sets status bit 2.
    private void showEstPrice() {
        showEstOptions();
        PriceSummary summary = this.buildPriceSummary(this.estPriceFirst, this.estPriceSecond);
        rootView.findViewById(R.id.estbutton).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.est_button).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.estbutton).setEnabled(false);
        if (summary == null || summary.price < 0) {
            rootView.findViewById(R.id.estprice).setVisibility(View.GONE);
            rootView.findViewById(R.id.estpricerabel).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.estprice).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.estpricerabel).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.estprice)).setText(this.formatPrice(String.valueOf(summary.price + summary.tax)) + "円");
            ((TextView) rootView.findViewById(R.id.estprice)).setTextColor(this.activity.getResources().getColor(R.color.price_grey));
        }

        int releaseCategory = ContentUtils.parseIntOrDefault(contentItem.getRelease_category(), 0);
        if ((releaseCategory == 2 || "0".equals(contentItem.getEst_delivery_flag())) && !TextUtils.isEmpty(contentItem.getEst_delivery_start_date())) {
            rootView.findViewById(R.id.est_delivery_start_date).setVisibility(View.VISIBLE);
            String startDate = contentItem.getEst_delivery_start_date();
            ((TextView) rootView.findViewById(R.id.est_delivery_start_date)).setText(this.deliveryStartLabel + TimeUtils.format(startDate, 2));
        } else {
            rootView.findViewById(R.id.est_delivery_start_date).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.estplayperiod).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.estplayperiod)).setText(this.estPlayPeriodText);
        rootView.findViewById(R.id.estplaybutton).setVisibility(View.GONE);
        this.status |= 2;
    }

    // Needs bookmarkList from the bookmark callback and is skipped in kids mode. The first entry's
    // flag decides the check box, 0 or unparsable meaning not bookmarked, and the click listener
    // gets a title carrying that state.
    final void bindBookmark() {
        if (bookmarkList == null) {
            return;
        }
        if (isKidsMode()) {
            return;
        }
        CheckBox markBox = (CheckBox) rootView.findViewById(R.id.mark);
        if (ContentUtils.parseIntOrDefault(bookmarkList.get(0).getBookmark_entry_flag(), 0) == 0) {
            bookmarked = false;
            markBox.setChecked(false);
        } else {
            bookmarked = true;
            markBox.setChecked(true);
        }

        ContentTitleList title = new ContentTitleList();
        title.setBookmark_entry_flag(bookmarked ? "1" : "0");
        title.setContent_title_id(this.contentItem.getContent_title_id());
        markBox.setOnClickListener(new BookmarkToggleListener(activity, title));
    }

    // Precedence: the session rating, drawn as secondary progress, then ratingTotal, drawn as
    // primary progress, and 3.0 when neither exists.
    final void bindRating() {
        this.ratingBar = (RatingBar) rootView.findViewById(R.id.ratingbar);
        TextView scoreView = (TextView) rootView.findViewById(R.id.ratingscore);
        if (this.ratingTotal == null) {
            this.ratingTotal = this.contentItem.getMyrating_total();
        }

        String session = this.sessionRating;
        String scoreText;
        if (session == null && this.ratingTotal == null) {
            this.setRatingBar(this.ratingBar, 3.0F, true);
            this.ratingBar.setVisibility(View.VISIBLE);
            scoreText = String.format("%.1f", Float.valueOf(3.0F));
        } else if (session != null) {
            float score = RatingUtils.parseRating(session);
            this.setRatingBar(this.ratingBar, score, false);
            this.ratingBar.setVisibility(View.VISIBLE);
            scoreText = String.format("%.1f", Float.valueOf(score));
        } else {
            float score = RatingUtils.parseRating(this.ratingTotal);
            this.setRatingBar(this.ratingBar, score, true);
            this.ratingBar.setVisibility(View.VISIBLE);
            scoreText = String.format("%.1f", Float.valueOf(score));
        }
        scoreView.setText(scoreText);
    }

    // A GET request (method 0 in Volley) added to the shared ApiClient queue; it is not tracked in
    // pendingRequests.
    private void fetchMessages(String url) {
        JsonObjectRequest request = new JsonObjectRequest(0, url, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject object = (JSONObject) response;

                try {
                    parseMessages(DetailFragment.this, object);
                    showLoginOrPurchaseMessage();
                    // The message is shown before the flag is set. On bad JSON or a network error
                    // the defaults are shown and the flag stays false, so the next click fetches
                    // again.
                    messageLoaded = true;
                } catch (JSONException e) {
                    showLoginOrPurchaseMessage();
                    messageLoaded = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoginOrPurchaseMessage();
                messageLoaded = false;
            }
        });
        ApiClient.peekInstance().addToQueue(request);
    }

    // The quality dialog lists only free tiers: the first entry fills the HD row and the second
    // the SD row, each shown only when its price is "0". purchaseType 1 marks a rental and adds
    // the period line.
    private void showPurchaseDialog(ContentItemPriceInfo hdInfo, ContentItemPriceInfo sdInfo, int purchaseType) {
        final VideoQualityDialog dialog = new VideoQualityDialog(activity, R.style.FullHeightDialog);
        dialog.show();
        dialog.setTitle(contentItem.getContent_title_id());
        dialog.setContentItemId(contentItemId);
        String contentTitle = contentItem.getContent_item_name();
        dialog.setSource(contentTitle);
        dialog.setRental(purchaseType == 1);
        if (hdInfo != null && !TextUtils.isEmpty(hdInfo.getPrice()) && hdInfo.getPrice().equals("0")) {
            dialog.getHdPrice().setTextSize(15.0F);
            dialog.getHdPrice().setText(R.string.free_view);
        } else {
            dialog.getHdLayout().setVisibility(View.GONE);
            dialog.getHdAttentionText().setVisibility(View.GONE);
        }

        if (sdInfo != null && !TextUtils.isEmpty(sdInfo.getPrice()) && sdInfo.getPrice().equals("0")) {
            dialog.getSdPrice().setTextSize(15.0F);
            dialog.getSdPrice().setText(R.string.free_view);
        } else {
            dialog.getSdLayout().setVisibility(View.GONE);
        }

        // The period text joins the forever-title string and the rental template, then replaces
        // every x with the watch-period value.
        if (purchaseType == 1 && !TextUtils.isEmpty(contentItem.getVod_watch_period_div())) {
            String periodText = (getString(R.string.view_limit_forever_title) + rentalPeriodText)
                    .replaceAll("x", contentItem.getVod_watch_period_div());
            dialog.getPeriod().setText(periodText);
        } else {
            dialog.getPeriod().setVisibility(View.GONE);
        }
    }

    // Besides making the view visible, resets its height to wrap content (-2), replacing any fixed
    // height; the view must already have layout params.
    private void showView(View v) {
        if (v == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = -2;
        v.setLayoutParams(layoutParams);
    }

    // Set true to make the next releasePlayer keep the current player; setupPlayer resets it after
    // its release step.
    public void setKeepPlayer(boolean isKeepPlayer) {
        keepPlayer = isKeepPlayer;
    }

    //評価
    @SuppressLint("DefaultLocale")
    @Override
    public void onRatingSaved(Bundle bundle) {
        // Fetches the item again so the new rating total is shown.
        loadContentItem();
    }

    @Override
    public void onFinished() {
        // Reruns loadRelatedData, which does nothing while logged out and otherwise starts the
        // plan, bookmark and rating requests.
        loadRelatedData();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        PlayerFragment.setStateCallback(playbackStateCallback);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending requests are cancelled here as well as in onDestroy.
        cancelRequests();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Every scroll keeps the header title visible and the menu background set.
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
        actionBar2.gettitle().setVisibility(View.VISIBLE);
        actionBar2.getActionbarLayout().setBackgroundResource(R.drawable.spheader_menu_bg);
    }

    // Local broadcast receiver registered in onCreateView. PLAY_STOP drops the preview presenter
    // and detaches the player from the launchers; any other action, which the filter limits to
    // REQUEST_PRELOAD, frees the player unless keepPlayer is set and, outside kids mode, builds a
    // new preview.
    public class RePreloadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            if (intent.getAction().equals("PLAY_STOP")) {
                releasePreviewPlayer(DetailFragment.this);
                releaseAllPlayers(DetailFragment.this);
            } else {
                releasePlayer();
                if (!isKidsMode()) {
                    setupPlayer();
                }
            }
        }
    }

    // Merged price result of buildPriceSummary; -1 in price or tax means no parsable value, and
    // buyEndDate may be null.
    class PriceSummary {
        String buyEndDate;
        int price = -1;
        int tax = -1;
    }
}
