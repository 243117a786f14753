/*
 * Binds a list of content titles either to list rows or to grid cells, chosen by a listMode flag
 * fixed at construction, and reuses each inflated view through a holder stored as the view's tag.
 * For each position, getView first looks up a bookmark entry with the same title id. It then
 * collects candidate badges and lets updateBadgeVisibility keep a single one. In list mode it also
 * fills the title, cast and rating. Every call builds the image's click target from the title's
 * item list and resizes badges and image when the app reports a tablet. Holder fields that exist
 * only in the list layout stay null in grid mode, so every use of them is guarded by listMode.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.playback2.BookmarkToggleListener;
import app.playback2.ContentDetailLauncher;
import app.playback2.LoginOrRatingClickListener;
import app.media.TextLayoutUtils;
import app.util.ContentUtils;
import app.util.GeneralUtils;
import app.util.RatingUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import util.ResponseCodeUtil;

@SuppressLint("InflateParams")
public class GenreItemAdapter extends BaseAdapter {

	// ** メンバー変数 ************************************************************************************
	private List<ContentTitleList> contentList;
	/**
	 * Optional; when null, no row is matched to a bookmark and the list-mode checkbox is always
	 * unchecked.
	 */
	private List<ContentTitleList> bookmarkList;
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Decides which layout getView inflates and which holder fields it fills, so it must not
	 * change while views built under the other value may still be recycled.
	 */
	private boolean listMode;

	@SuppressWarnings("ResourceType")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null entry returns convertView as given, with its previous content left in place, or an
		// empty view when there is none.
		final ContentTitleList content = contentList.get(position);
		if(content == null){
			return convertView != null ? convertView : new View(activity);
		}

		ContentTitleList bookmarkContent = null;

		// Linear scan per bound row; the first bookmark whose title id equals this content's wins,
		// and content with a null title id never matches.
		if(bookmarkList != null){
			for(ContentTitleList bookmark : bookmarkList){
				if(content.getContent_title_id() != null && content.getContent_title_id().equals(bookmark.getContent_title_id())){
					bookmarkContent = bookmark;
					break;
				}
			}
		}

		GenreItemViewHolder holder;

		// A recycled view without a tag is inflated afresh rather than cast, which covers the bare
		// View returned for null entries.
		if (convertView == null || convertView.getTag() == null) {
			holder = new GenreItemViewHolder();
			View view = null;
			if (listMode) {
				// ListViewの描画
				view = inflater.inflate(R.layout.genre_item_list, null);
				holder.ratingText = (TextView) view.findViewById(R.id.ratingbar_text);
				holder.actorMessage = (TextView) view.findViewById(R.id.genreItem_actorMsg);
			} else {
				// ((GridViewの描画
				view = inflater.inflate(R.layout.genre_item_grid, null);
			}

			holder.image = (NetworkImageView) view.findViewById(R.id.genreItem_img);
			holder.newBadge = (ImageView) view.findViewById(R.id.genreItem_new);
			holder.releaseBadge = (ImageView) view.findViewById(R.id.genreItem_releaseContent);
			holder.planBadge = (ImageView) view.findViewById(R.id.genreItem_plan);
			holder.pointBadge = (ImageView) view.findViewById(R.id.genreItem_point_available);
			holder.rentalBadge = (ImageView) view.findViewById(R.id.genreItem_rental);
			holder.footerView = view.findViewById(R.id.footer_view);
			holder.iconLayout = (LinearLayout) view.findViewById(R.id.layout_icon);

			if (listMode) {
				holder.title = (TextView) view.findViewById(R.id.genreItem_title);
				holder.ratingBar = (RatingBar) view.findViewById(R.id.genreItem_ratingBar);
				holder.collectionCheckBox = (CheckBox) view.findViewById(R.id.genreItem_collection);
				holder.ratingLayout = (LinearLayout) view.findViewById(R.id.layout_item_ratingbar);
				holder.freeBadge = (ImageView) view.findViewById(R.id.genreItem_iFree);
			}

			// Storing the holder as the tag lets later rebinds skip every findViewById lookup.
			view.setTag(holder);
			convertView = view;

		} else {
			holder = (GenreItemViewHolder) convertView.getTag();
		}

		ArrayList<View> visibleBadges = new ArrayList<View>();

		// A free_watch_flag that parses to 1 suppresses the new and release badges entirely;
		// ContentUtils.parseIntOrDefault is given 0 as its default.
		if(ContentUtils.parseIntOrDefault(content.getFree_watch_flag(),0) != 1){
			// Null release category and series flag are read as "0"; any other non-numeric text
			// makes Integer.valueOf throw NumberFormatException.
			String releaseCategory = (content.getRelease_category() == null?"0":content.getRelease_category());
			int releaseCategoryVal = Integer.valueOf(releaseCategory);
			String seriesFlagStr = (content.getSeries_flag() == null?"0":content.getSeries_flag());
			int seriesFlag = Integer.valueOf(seriesFlagStr);

			// REL_CATEGORYを参照し、表示するラベルを設定します。

			int resId = TextLayoutUtils.ReleaseCategoryLabel.getLabelRes(releaseCategoryVal);
			// -1 from getLabelRes means the category has no label, so neither the new nor the
			// release badge is a candidate.
			if (resId != -1) {
				// ラベル表示
				boolean isNew = (resId == R.string.release_category_new);
				// Only recorded as a candidate here; the actual visibility is decided further down
				// and in updateBadgeVisibility.
				ImageView target = isNew ? holder.newBadge : holder.releaseBadge;
				visibleBadges.add(target);
			} else {
				// ラベルを非表示
				holder.newBadge.setVisibility(View.GONE);
				holder.releaseBadge.setVisibility(View.GONE);
			}
		}else{
			holder.newBadge.setVisibility(View.GONE);
			holder.releaseBadge.setVisibility(View.GONE);
		}

		// Requires a non-null flag that FreeWatchFlag maps to a label; non-numeric text throws in
		// Integer.valueOf. The VISIBLE set here can still be overridden by updateBadgeVisibility.
		if (content.getFree_watch_flag() != null && TextLayoutUtils.FreeWatchFlag.getLabelRes(Integer.valueOf(content.getFree_watch_flag()))!=-1) {
			holder.planBadge.setVisibility(View.VISIBLE);
			visibleBadges.add(holder.planBadge);
		} else {
			holder.planBadge.setVisibility(View.GONE);
		}

		if (ContentUtils.parseIntOrDefault(content.getUser_point_flag(), 0) == 1) {
			holder.pointBadge.setVisibility(View.VISIBLE);
			visibleBadges.add(holder.pointBadge);
		} else {
			holder.pointBadge.setVisibility(View.GONE);
		}

		// The rental badge is always a candidate and is added last, so it is the fallback, and
		// updateBadgeVisibility always takes one of its branches.
		visibleBadges.add(holder.rentalBadge);

		// In list mode the new badge is shown next to the single badge chosen below, and the free
		// badge is always hidden; in grid mode the new badge is always hidden.
		if(listMode){
			holder.freeBadge.setVisibility(View.GONE);
			if(visibleBadges.contains(holder.newBadge)){
				holder.newBadge.setVisibility(View.VISIBLE);
			}else{
				holder.newBadge.setVisibility(View.GONE);
			}
		}else{
			holder.newBadge.setVisibility(View.GONE);
		}

		// Example: candidates [releaseBadge, pointBadge, rentalBadge] leave only the release badge
		// visible, with plan, point and rental gone.
		updateBadgeVisibility(holder,visibleBadges);

		holder.image.setImageURI(content.getContent_title_image_m());

		if (listMode) {
			holder.title.setText(content.getContent_title_name());
			holder.actorMessage.setMaxLines(activity.getResources().getInteger(R.integer.list_actor_maxlines));
			holder.actorMessage.setText(content.getStaff_cast());
		}

		// Ratings appear only when review_right is exactly "1"; null or any other value takes the
		// else branch. In grid mode neither branch touches a view.
		String reviewright = content.getReview_right();
		if ("1".equals(reviewright)) {
			if (listMode) {
				holder.ratingBar.setVisibility(View.VISIBLE);
				float rating = RatingUtils.parseRating(content.getMyrating_total_himo());
				holder.ratingBar.setRating(rating);

				holder.ratingText.setVisibility(View.VISIBLE);
				holder.ratingText.setText(activity.getString(R.string.list_rating_text,rating));

				if (content.getContent_title_name() == null) {
					holder.ratingLayout.setOnClickListener(new LoginOrRatingClickListener(activity, content.getContent_title_id(), null));
				} else {
					holder.ratingLayout.setOnClickListener(new LoginOrRatingClickListener(activity, content.getContent_title_id(), content.getContent_title_name()));
				}
			}

		} else {
			if (listMode) {
				// INVISIBLE keeps the rating's space so the row does not reflow. Clearing the
				// click listener stops a recycled row from keeping the previous title's rating
				// action.
				holder.ratingBar.setVisibility(View.INVISIBLE);
				if (listMode) {
					holder.ratingText.setVisibility(View.INVISIBLE);
				}
				holder.ratingLayout.setOnClickListener(null);
			}
		}

		// 表示するContentItemの種別を取得
		int lastType = 0;
		// Both inputs to resolveLayoutType come from here. lastType is the type of the last item
		// in the list, and it stays 0 when the list is null or empty.
		final int count= ContentUtils.isGreaterThanOne(content.getContent_item_count());
		if (!ContentUtils.isNullOrEmpty(content.getContent_item_list())) {
			ContentItemList lastElm = content.getContent_item_list().get(content.getContent_item_list().size() - 1);
			lastType = ContentUtils.parseIntOrDefault(lastElm.getContent_item_type(), 0);
		}

		final int layoutType = BaseFragment.resolveLayoutType(count, lastType);


		Bundle data = new Bundle();
		// When ResponseCodeUtil.matches(3, layoutType) holds, the click target gets the title id.
		// Otherwise it gets the first item's id and name.
		if (ResponseCodeUtil.matches(3, layoutType)) {
			data.putString("ContentTitleId", content.getContent_title_id());
			holder.image.setEnabled(true);
		} else {
			// コンテンツIDを取得
			if(ContentUtils.isNullOrEmpty(content.getContent_item_list())){
				// With no items, the image is disabled, yet it still receives a listener below
				// carrying an empty Bundle.
				holder.image.setEnabled(false);
				content.getContent_title_name();
			}else{
				data.putString("ContentItemId", content.getContent_item_list().get(0).getContent_item_id());
				data.putString("ContentItemName", content.getContent_item_list().get(0).getContent_item_name());
				holder.image.setEnabled(true);
			}
		}
		// A fresh listener on every bind replaces the one left on a recycled view.
		holder.image.setOnClickListener(new ContentDetailLauncher(activity, layoutType, data));

		if (listMode) {
			// Set in both branches because a recycled checkbox keeps its last checked state. The
			// toggle listener receives bookmarkContent, which is null when no bookmark matched.
			if (bookmarkContent != null) {
				boolean bookmarkFlag = GeneralUtils.parseFlag(bookmarkContent.getBookmark_entry_flag());
				holder.collectionCheckBox.setChecked(bookmarkFlag);
			} else {
				holder.collectionCheckBox.setChecked(false);
			}
			holder.collectionCheckBox.setOnClickListener(new BookmarkToggleListener(activity, bookmarkContent));

		}

		// Only the last position shows the footer; the else branch hides it on recycled views that
		// were once last.
		if (position == getCount() - 1) {
			holder.footerView.setVisibility(View.VISIBLE);
		} else {
			holder.footerView.setVisibility(View.GONE);
		}

        // On a tablet in grid mode, the plan badge and icon row use the tablet label height.
        // Otherwise the plan badge uses list_lable_height, and the icon row wraps its content in
        // list mode but uses list_lable_height in grid mode. getDimension returns pixels, and the
        // cast truncates them to int.
        if (((TvPlayerApp)activity.getApplication()).getTablet() && listMode == false) {
            // レイアウト修正
            LayoutParams layoutParams = holder.planBadge.getLayoutParams();
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.top_tablet_lable_height);
            holder.planBadge.setLayoutParams(layoutParams);
            layoutParams = holder.iconLayout.getLayoutParams();
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.top_tablet_lable_height);
            holder.iconLayout.setLayoutParams(layoutParams);
        } else {
            // レイアウト修正
            LayoutParams layoutParams = holder.planBadge.getLayoutParams();
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.list_lable_height);
            holder.planBadge.setLayoutParams(layoutParams);

            if (listMode) {
                layoutParams = holder.iconLayout.getLayoutParams();
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                holder.iconLayout.setLayoutParams(layoutParams);
            } else {
                layoutParams = holder.iconLayout.getLayoutParams();
                layoutParams.height = (int) activity.getResources().getDimension(R.dimen.list_lable_height);
                holder.iconLayout.setLayoutParams(layoutParams);
            }
        }
        // On a tablet in list mode, the jacket image is resized to the tablet width and height on
        // every bind.
        if (((TvPlayerApp)activity.getApplication()).getTablet() && listMode) {
            LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.list_jacket_image_width_tablet);
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.list_jacket_image_height_tablet);
            holder.image.setLayoutParams(layoutParams);
        }
		return convertView;
	}

	/**
	 * The lists are kept by reference; getCount and getView read contentList directly, so later
	 * changes to it show up on the next layout pass.
	 */
	public GenreItemAdapter(Activity activity,List<ContentTitleList> contentList,List<ContentTitleList> bookmarkList, boolean listMode) {
		this.activity = activity;
		this.contentList = contentList;
		this.bookmarkList = bookmarkList;
		this.listMode = listMode;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Caches view lookups for one inflated row or cell; title, ratingBar, collectionCheckBox,
	 * ratingLayout, freeBadge, ratingText and actorMessage are filled only in list mode.
	 */
	static class GenreItemViewHolder {
		NetworkImageView image;
		TextView title;
		TextView actorMessage;
		ImageView newBadge;
		ImageView releaseBadge;
		ImageView planBadge;
		ImageView pointBadge;
		ImageView rentalBadge;
		ImageView freeBadge;
		RatingBar ratingBar;
		CheckBox collectionCheckBox;
		LinearLayout ratingLayout;
		View footerView;
		LinearLayout iconLayout;
		TextView ratingText;
	}

	@Override
	public int getCount() {
		return contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the list is reordered or changed.
		return position;
	}

	/**
	 * バッジの表示を表示ラベルと同期させる。
	 */
	private void updateBadgeVisibility ( GenreItemViewHolder holder , List<View> visibleBadges ) {
		// NEWバッジは個別処理行わない
		// releaseバッジ
		if ( visibleBadges.contains( holder.releaseBadge ) ) {
			// Priority is release, then plan, then point, then rental: the first candidate found
			// becomes visible and the other three are set to GONE. Example: candidates [planBadge,
			// pointBadge, rentalBadge] show only the plan badge.
			holder.releaseBadge.setVisibility( View.VISIBLE );
			holder.planBadge.setVisibility( View.GONE );
			holder.pointBadge.setVisibility( View.GONE );
			holder.rentalBadge.setVisibility( View.GONE );
		}
		// planバッジ
		else if ( visibleBadges.contains( holder.planBadge ) ) {
			holder.planBadge.setVisibility( View.VISIBLE );
			holder.releaseBadge.setVisibility( View.GONE );
			holder.pointBadge.setVisibility( View.GONE );
			holder.rentalBadge.setVisibility( View.GONE );
		}
		// pointバッジ
		else if ( visibleBadges.contains( holder.pointBadge ) ) {
			holder.pointBadge.setVisibility( View.VISIBLE );
			holder.releaseBadge.setVisibility( View.GONE );
			holder.planBadge.setVisibility( View.GONE );
			holder.rentalBadge.setVisibility( View.GONE );
		}
		// rentalバッジ
		else if ( visibleBadges.contains( holder.rentalBadge ) ) {
			holder.rentalBadge.setVisibility( View.VISIBLE );
			holder.releaseBadge.setVisibility( View.GONE );
			holder.planBadge.setVisibility( View.GONE );
			holder.pointBadge.setVisibility( View.GONE );
		}
	}
}
