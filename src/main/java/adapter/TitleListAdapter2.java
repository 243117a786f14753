/*
 * Binds a list of content titles to list rows or grid cells, reusing inflated views through a
 * ViewHolder stored in each view's tag. For each position getView finds the matching bookmark
 * entry by title id and collects candidate badges. applyLabelVisibility then picks which badge to
 * show. getView also fills image, text and rating, builds the detail-screen bundle and click
 * handler, sets the bookmark checkbox and adjusts label and image sizes on tablets. listMode is
 * fixed at construction and decides which layout is inflated and which holder fields are looked
 * up.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.playback2.BookmarkToggleListener;
import app.playback2.ContentDetailLauncher;
import app.playback2.LoginOrRatingClickListener;
import app.media.TextLayoutUtils;
import app.util.ContentUtils;
import app.util.GeneralUtils;
import app.util.RatingUtils;
import util.ResponseCodeUtil;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

@SuppressLint("InflateParams")
public class TitleListAdapter2 extends BaseAdapter {
	
	private List<ContentTitleList> titles;
	private List<ContentTitleList> bookmarkTitles;
	private LayoutInflater inflater;
	/**
	 * In grid mode ratingText, actorText and iFreeIcon are never looked up and stay null, so only
	 * code guarded by listMode touches them.
	 */
	private boolean listMode;
	private Activity activity;
	/**
	 * Always two decimal places, e.g. a rating of 3.5 is shown as 3.50.
	 */
	private DecimalFormat ratingFormat = new DecimalFormat("0.00");
	
	public TitleListAdapter2(final Activity activity, final List<ContentTitleList> titles, final List<ContentTitleList> bookmarkTitles, final boolean listMode) {
		this.activity = activity;
		this.titles = titles;
		this.bookmarkTitles = bookmarkTitles;
		this.listMode = listMode;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// Positions map straight to list indexes, and getItemId returns the index itself, so ids
		// are not stable across changes to the list.
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ContentTitleList contentTitle = titles.get(position);
		// A null entry yields a blank view, or the recycled view returned unchanged with whatever
		// it last showed.
		if (contentTitle == null) {
			return convertView != null ? convertView : new View(activity);
		}
		
		ContentTitleList contentBookMarkTitle = null;
		// Linear scan where the first match by title id wins; a title with a null id never
		// matches, and a null bookmark list leaves the match null so the checkbox shows unchecked.
		List<ContentTitleList> itemList = bookmarkTitles;
		if (itemList != null) {
			Iterator<ContentTitleList> bookmarkItemList = itemList.iterator();
			while (bookmarkItemList.hasNext()) {
				ContentTitleList contentTitleCollection = bookmarkItemList.next();
				if (contentTitle.getContent_title_id() != null
						&& contentTitle.getContent_title_id().equals(contentTitleCollection.getContent_title_id())) {
					contentBookMarkTitle = contentTitleCollection;
					break;
				}
			}
		}
		
		ViewHolder viewHolder;
		// A recycled view without a holder tag is treated like a new one and re-inflated rather
		// than reused.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			if (listMode) {
				convertView = inflater.inflate(R.layout.genre_item_list, null);
				viewHolder.ratingText = (TextView)convertView.findViewById(R.id.ratingbar_text);
				viewHolder.actorText = (TextView)convertView.findViewById(R.id.genreItem_actorMsg);
				int lines = activity.getResources().getInteger(R.integer.list_actor_maxlines);
				viewHolder.actorText.setMaxLines(lines);
				viewHolder.iFreeIcon = (ImageView)convertView.findViewById(R.id.genreItem_iFree);
			} else {
				convertView = inflater.inflate(R.layout.genre_item_grid, null);
			}
			viewHolder.thumbnail = (NetworkImageView)convertView.findViewById(R.id.genreItem_img);
			viewHolder.newIcon =  (ImageView)convertView.findViewById(R.id.genreItem_new);
			viewHolder.titleText =  (TextView)convertView.findViewById(R.id.genreItem_title);
			viewHolder.releaseIcon =  (ImageView)convertView.findViewById(R.id.genreItem_releaseContent);
			viewHolder.planIcon =  (ImageView)convertView.findViewById(R.id.genreItem_plan);
			viewHolder.pointIcon =  (ImageView)convertView.findViewById(R.id.genreItem_point_available);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.genreItem_ratingBar);
			viewHolder.collectionBox = (CheckBox) convertView.findViewById(R.id.genreItem_collection);
			viewHolder.ratingLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_ratingbar);
			viewHolder.rentalIcon = (ImageView) convertView.findViewById(R.id.genreItem_rental);
			viewHolder.footerView = convertView.findViewById(R.id.footer_view);
			viewHolder.iconLayout = (LinearLayout) convertView.findViewById(R.id.layout_icon);
			// The holder is cached in the tag so later binds skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Collects the badges this title qualifies for; the order they are added in does not
		// matter because applyLabelVisibility checks them in its own fixed order.
		final ArrayList<View> availableIcons = new ArrayList<View>();
		// Null becomes "0" so the Integer.valueOf call in the free-logo check below has a value to
		// parse.
		final String freeWatchFlag = contentTitle.getFree_watch_flag() != null ? contentTitle.getFree_watch_flag() : "0";

		//NEW/新着ロゴの判定
		if(ContentUtils.parseIntOrDefault(contentTitle.getFree_watch_flag(), 0) == 1){
			viewHolder.newIcon.setVisibility(View.GONE);
			viewHolder.releaseIcon.setVisibility(View.GONE);
		}else{
			int releaseCategory = Integer.valueOf(contentTitle.getRelease_category() != null ? contentTitle.getRelease_category() : "0");
			int seriesFlag = Integer.valueOf(contentTitle.getSeries_flag() != null ? contentTitle.getSeries_flag() : "0");
			// A result of -1 means the category has no label, so neither badge qualifies.
			int labelRes = TextLayoutUtils.ReleaseCategoryLabel.getLabelRes(releaseCategory);
			if (labelRes != -1) {
				if (labelRes == R.string.release_category_new) {
					// New ラベルの場合
					availableIcons.add(viewHolder.newIcon);
				} else {
					// New以外 ラベルの場合
					availableIcons.add(viewHolder.releaseIcon);
				}
			} else {
				// Newでも新着でもない
				viewHolder.newIcon.setVisibility(View.GONE);
				viewHolder.releaseIcon.setVisibility(View.GONE);
			}
		}

		//無料ロゴの判定
		if (TextLayoutUtils.FreeWatchFlag.getLabelRes(Integer.valueOf(freeWatchFlag)) != -1) {
			viewHolder.planIcon.setVisibility(View.VISIBLE);
			availableIcons.add(viewHolder.planIcon);
		} else {
			viewHolder.planIcon.setVisibility(View.GONE);
		}

		//ポイントロゴ
		String userPointFlag = contentTitle.getUser_point_flag();
		if (userPointFlag != null) {
			// The flag is inverted into point: user_point_flag "1" gives "0" and shows the point
			// badge, while any other value gives "1" and hides it.
			String point = ContentUtils.parseIntOrDefault(userPointFlag, 0) == 1 ? "0" : "1";
			if ("0".equals(point)) {
				viewHolder.pointIcon.setVisibility(View.VISIBLE);
				availableIcons.add(viewHolder.pointIcon);
			} else {
				viewHolder.pointIcon.setVisibility(View.GONE);
			}
		} else {
			viewHolder.pointIcon.setVisibility(View.GONE);
		}


		// レンタルアイコンを追加
		availableIcons.add(viewHolder.rentalIcon);

		// applyLabelVisibility never touches newIcon, so this block decides it: shown only in list
		// mode when it qualified, always hidden in grid mode.
		if (listMode) {
			// iFreeロゴを非表示に
			viewHolder.iFreeIcon.setVisibility(View.GONE);

			// newロゴが表示可能な場合
			if (availableIcons.contains(viewHolder.newIcon)) {
				viewHolder.newIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.newIcon.setVisibility(View.GONE);
			}
		} else {
			// グリッドモードの場合
			viewHolder.newIcon.setVisibility(View.GONE);
		}


		// Because rental is always in the list, exactly one of release, plan, point and rental
		// ends up visible.
		applyLabelVisibility(viewHolder, availableIcons);

		viewHolder.thumbnail.setImageURI(contentTitle.getContent_title_image_m());
		if (viewHolder.titleText != null) {
			viewHolder.titleText.setText(contentTitle.getContent_title_name());
		}
		if (listMode) {
			viewHolder.actorText.setText(contentTitle.getStaff_cast());
		}

		// The rating bar, its text and the click handler are active only when review_right is
		// exactly "1".
		if (viewHolder.ratingBar != null) {

				if ("1".equals(contentTitle.getReview_right())) {

					viewHolder.ratingBar.setVisibility(View.VISIBLE);

					float rating = 0;
					String myrating_total = contentTitle.getMyrating_total();
					if(myrating_total != null){
						rating = RatingUtils.parseRating(myrating_total);
					}
					// The value shown comes from this parse of myrating_total, whatever the check
					// just above found.
					rating = RatingUtils.parseRating(contentTitle.getMyrating_total());
					viewHolder.ratingBar.setRating(rating);

					if (listMode) {
						viewHolder.ratingText.setVisibility(View.VISIBLE);
						StringBuilder ratingTextSb = new StringBuilder();
						ratingTextSb.append("(");
						// E.g. a rating of 4.2 is rendered as "(4.20)".
						ratingTextSb.append(ratingFormat.format(rating));
						ratingTextSb.append(")");
						viewHolder.ratingText.setText(ratingTextSb.toString());
					}

					if (contentTitle.getContent_title_name() == null) {
						viewHolder.ratingLayout.setOnClickListener(new LoginOrRatingClickListener(activity, contentTitle.getContent_title_id(), null));
					} else {
						viewHolder.ratingLayout.setOnClickListener(new LoginOrRatingClickListener(activity, contentTitle.getContent_title_id(), contentTitle.getContent_title_name()));
					}
				} else {
					// INVISIBLE keeps the rating's space so rows stay aligned, and clearing the
					// listener stops a recycled row from keeping an earlier title's handler.
					viewHolder.ratingBar.setVisibility(View.INVISIBLE);
					if (listMode) {
						viewHolder.ratingText.setVisibility(View.INVISIBLE);
					}
					viewHolder.ratingLayout.setOnClickListener(null);
				}
		}

		// 詳細画面に何をおくるか決める
		int itemCount = ContentUtils.isGreaterThanOne(contentTitle.getContent_item_count());
		List<ContentItemList> contentItemList = contentTitle.getContent_item_list();
		int singleItemType;
		if (!ContentUtils.isNullOrEmpty(contentItemList)) {
			ContentItemList lastItem = contentItemList.get(contentItemList.size() - 1);
			singleItemType =  ContentUtils.parseIntOrDefault(lastItem.getContent_item_type(), 0);
		} else {
			singleItemType = 0;
		}

		final int layoutResourceId = BaseFragment.resolveLayoutType(itemCount, singleItemType); //詳細画面のId
		final Bundle detailBundle = new Bundle(); //詳細画面に引き渡すためのバンドル
		// For layout 3 the detail screen gets the title id. Otherwise it gets the first item's id
		// and name. With no items the thumbnail is disabled, although a launcher is still attached
		// below.
		if (ResponseCodeUtil.isEqual(3, layoutResourceId)) {
			detailBundle.putString("ContentTitleId", contentTitle.getContent_title_id());
			viewHolder.thumbnail.setEnabled(true);
		} else {
			if (ContentUtils.isNullOrEmpty(contentTitle.getContent_item_list())) {
				viewHolder.thumbnail.setEnabled(false);
			} else {
				detailBundle.putString("ContentItemId", contentTitle.getContent_item_list().get(0).getContent_item_id());
				detailBundle.putString("ContentItemName", contentTitle.getContent_item_list().get(0).getContent_item_name());
				viewHolder.thumbnail.setEnabled(true);
			}
		}
		// 詳細画面へ飛ばす処理
		viewHolder.thumbnail.setOnClickListener(new ContentDetailLauncher(activity, layoutResourceId, detailBundle));

		// The checked state comes from the matched bookmark's entry flag, and the toggle listener
		// receives that bookmark, which may be null.
		if (viewHolder.collectionBox != null) {
			if (contentBookMarkTitle != null) {
				boolean bookmarked = GeneralUtils.parseFlag(contentBookMarkTitle.getBookmark_entry_flag());
				viewHolder.collectionBox.setChecked(bookmarked);
			} else {
				viewHolder.collectionBox.setChecked(false);
			}
			viewHolder.collectionBox.setOnClickListener(new BookmarkToggleListener(activity, contentBookMarkTitle));
		}

		// Only the last row shows the footer; the else branch matters because a recycled view may
		// have been the last row before.
		if (position == (getCount() - 1)) {
			viewHolder.footerView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.footerView.setVisibility(View.GONE);
		}
		
		// Tablet grid cells use the tablet label height. Everything else uses the list label
		// height, and in list mode the icon row wraps its content.
		if (((TvPlayerApp)activity.getApplication()).getTablet() && !listMode) {
			ViewGroup.LayoutParams params = viewHolder.planIcon.getLayoutParams();
			params.height = (int) activity.getResources().getDimension(R.dimen.top_tablet_lable_height);
			viewHolder.planIcon.setLayoutParams(params);
			params = viewHolder.iconLayout.getLayoutParams();
			params.height = (int) activity.getResources().getDimension(R.dimen.top_tablet_lable_height);
			viewHolder.iconLayout.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = viewHolder.planIcon.getLayoutParams();
			params.height = (int) activity.getResources().getDimension(R.dimen.list_lable_height);
			viewHolder.planIcon.setLayoutParams(params);
			if (listMode) {
				params = viewHolder.iconLayout.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				viewHolder.iconLayout.setLayoutParams(params);
			} else {
				params = viewHolder.iconLayout.getLayoutParams();
				params.height = (int) activity.getResources().getDimension(R.dimen.list_lable_height);
				viewHolder.iconLayout.setLayoutParams(params);
			}
		}

		// On tablets in list mode the thumbnail takes the tablet jacket width and height from
		// resources.
		if (((TvPlayerApp)activity.getApplication()).getTablet() && listMode) {
			ViewGroup.LayoutParams lParams = viewHolder.thumbnail.getLayoutParams();
			lParams.width = (int) activity.getResources().getDimension(R.dimen.list_jacket_image_width_tablet);
			lParams.height = (int) activity.getResources().getDimension(R.dimen.list_jacket_image_height_tablet);
			viewHolder.thumbnail.setLayoutParams(lParams);
		}

		return convertView;
	}

	/**
	 * Shows one badge in priority order release, plan, point, rental, hiding the other three;
	 * earlier visibility settings for plan and point are overridden here. E.g. when plan and point
	 * both qualify, plan is shown and point hidden. newIcon is left as getView set it.
	 */
	private void applyLabelVisibility(final ViewHolder viewHolder, final List<View> availableIcons) {
		// 新着ロゴが使用可能な場合
		if (availableIcons.contains(viewHolder.releaseIcon)) {
			viewHolder.releaseIcon.setVisibility(View.VISIBLE);
			viewHolder.planIcon.setVisibility(View.GONE);
			viewHolder.pointIcon.setVisibility(View.GONE);
			viewHolder.rentalIcon.setVisibility(View.GONE);
			return;
		}

		// プランロゴが使用可能な場合
		if (availableIcons.contains(viewHolder.planIcon)) {
			viewHolder.planIcon.setVisibility(View.VISIBLE);
			viewHolder.releaseIcon.setVisibility(View.GONE);
			viewHolder.pointIcon.setVisibility(View.GONE);
			viewHolder.rentalIcon.setVisibility(View.GONE);
			return;
		}

		// ポイントロゴが使用可能な場合
		if (availableIcons.contains(viewHolder.pointIcon)) {
			viewHolder.pointIcon.setVisibility(View.VISIBLE);
			viewHolder.releaseIcon.setVisibility(View.GONE);
			viewHolder.planIcon.setVisibility(View.GONE);
			viewHolder.rentalIcon.setVisibility(View.GONE);
			return;
		}

		// レンタルロゴが使用可能な場合
		if (availableIcons.contains(viewHolder.rentalIcon)) {
			viewHolder.rentalIcon.setVisibility(View.VISIBLE);
			viewHolder.releaseIcon.setVisibility(View.GONE);
			viewHolder.planIcon.setVisibility(View.GONE);
			viewHolder.pointIcon.setVisibility(View.GONE);
			return;
		}
	}
	
	/**
	 * Caches a row's child views. titleText, ratingBar and collectionBox are null-checked before
	 * use because the inflated layout may not contain them.
	 */
	static class ViewHolder {
		NetworkImageView thumbnail;
		TextView titleText;
		TextView ratingText;
		TextView actorText;
		ImageView planIcon;
		ImageView newIcon;
		ImageView releaseIcon;
		ImageView rentalIcon;
		ImageView pointIcon;
		ImageView iFreeIcon;
		LinearLayout ratingLayout;
		RatingBar ratingBar;
		View footerView;
		LinearLayout iconLayout;
		CheckBox collectionBox;
	}
}
