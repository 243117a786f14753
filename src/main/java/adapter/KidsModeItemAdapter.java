/*
 * Binds content titles to list rows or grid cells with the same view-holder reuse as
 * GenreItemAdapter, but without badges, bookmarks or a footer. Each bind tints and loads the
 * image. In list mode it also fills the title, cast and rating. The image click target is built
 * from the title's item list via resolveLayoutType.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import app.playback2.ContentDetailLauncher;
import app.playback2.LoginOrRatingClickListener;
import app.util.ContentUtils;
import app.util.RatingUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import util.ResponseCodeUtil;

@SuppressLint("InflateParams")
public class KidsModeItemAdapter extends BaseAdapter {

	// ** メンバー変数 ************************************************************************************
	private List<ContentTitleList> contentList;
	private Activity activity;
	private LayoutInflater inflater;
	private boolean listMode;


	@SuppressWarnings({"deprecation", "ResourceType"})
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null entry returns convertView as given, unchanged, or an empty view when there is none.
		final ContentTitleList content = contentList.get(position);
		if (content == null) {
			return convertView != null ? convertView : new View(activity);
		}

		KidsModeItemViewHolder holder;

		// Views without a holder tag, including the bare View returned for null entries, are
		// inflated afresh instead of being cast.
		if (convertView == null || convertView.getTag() == null) {
			holder = new KidsModeItemViewHolder();
			View view = null;
			if (listMode) {
				// ListViewの描画
				view = inflater.inflate(R.layout.kidsmode_item_list, null);
				holder.ratingText = (TextView) view.findViewById(R.id.ratingbar_text);
				holder.actorMessage = (TextView) view.findViewById(R.id.kidsmodeItem_actorMsg);
			} else {
				// ((GridViewの描画
				view = inflater.inflate(R.layout.kidsmode_item_grid, null);
			}

			holder.image = (NetworkImageView) view.findViewById(R.id.kidsmodeItem_img);

			if (listMode) {
				holder.title = (TextView) view.findViewById(R.id.kidsmodeItem_title);
				holder.ratingBar = (RatingBar) view.findViewById(R.id.kidsmodeItem_ratingBar);
				holder.ratingLayout = (LinearLayout) view.findViewById(R.id.layout_item_ratingbar);
			}

			view.setTag(holder);
			convertView = view;

		} else {
			holder = (KidsModeItemViewHolder) convertView.getTag();
		}
		// Applied on every bind, so reused and new images get the same background;
		// ResourcesCompat.getColor is passed a null theme.
		holder.image.setBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(activity.getResources(), R.color.kids_mode_content_backcolor, null));

		holder.image.setImageURI(content.getContent_title_image_m());

		if (listMode) {
			holder.title.setText(content.getContent_title_name());
			holder.actorMessage.setMaxLines(activity.getResources().getInteger(R.integer.list_actor_maxlines));
			holder.actorMessage.setText(content.getStaff_cast());
		}

		String reviewright = content.getReview_right();
		// Ratings are shown only when review_right equals "1"; grid mode skips both branches
		// because the rating views are not looked up there.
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
				// INVISIBLE keeps the layout from shifting, and the cleared listener keeps a
				// recycled row from acting for the previous title.
				holder.ratingBar.setVisibility(View.INVISIBLE);
				if (listMode) {
					holder.ratingText.setVisibility(View.INVISIBLE);
				}
				holder.ratingLayout.setOnClickListener(null);
			}
		}

        // On a tablet in list mode, the jacket image is resized to the tablet dimensions; this
        // runs independently of the click setup that follows.
        if (((TvPlayerApp)activity.getApplication()).getTablet() && listMode) {
            LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.list_jacket_image_width_tablet);
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.list_jacket_image_height_tablet);
            holder.image.setLayoutParams(layoutParams);
        }

		// 表示するContentItemの種別を取得
		int lastType = 0;
		// lastType is taken from the last item of the list and stays 0 when the list is null or
		// empty; both values feed resolveLayoutType.
		final int count = ContentUtils.isGreaterThanOne(content.getContent_item_count());
		if (!ContentUtils.isNullOrEmpty(content.getContent_item_list())) {
			ContentItemList lastElm = content.getContent_item_list().get(content.getContent_item_list().size() - 1);
			lastType = ContentUtils.parseIntOrDefault(lastElm.getContent_item_type(), 0);
		}

		final int layoutType = BaseFragment.resolveLayoutType(count, lastType);

		Bundle data = new Bundle();
		// When ResponseCodeUtil.matches(3, layoutType) holds, the title id goes into the Bundle.
		// Otherwise the first item's id and name do, or the image is disabled when there are no
		// items.
		if (ResponseCodeUtil.matches(3, layoutType)) {
			data.putString("ContentTitleId", content.getContent_title_id());
			holder.image.setEnabled(true);
		} else {
			// コンテンツIDを取得
			if (ContentUtils.isNullOrEmpty(content.getContent_item_list())) {
				holder.image.setEnabled(false);
				content.getContent_title_name();
			} else {
				data.putString("ContentItemId", content.getContent_item_list().get(0).getContent_item_id());
				data.putString("ContentItemName", content.getContent_item_list().get(0).getContent_item_name());
				holder.image.setEnabled(true);
			}
		}
		// A new listener replaces any left on a recycled image.
		holder.image.setOnClickListener(new ContentDetailLauncher(activity, layoutType, data));

		return convertView;
	}

	/**
	 * contentList is kept by reference and read on every getCount and getView call.
	 */
	public KidsModeItemAdapter(Activity activity, List<ContentTitleList> contentList, boolean listMode) {
		this.activity = activity;
		this.contentList = contentList;
		this.listMode = listMode;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Caches view lookups; title, ratingBar, ratingLayout, ratingText and actorMessage are set
	 * only for the list layout.
	 */
	static class KidsModeItemViewHolder {
		NetworkImageView image;
		TextView title;
		TextView actorMessage;
		RatingBar ratingBar;
		LinearLayout ratingLayout;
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
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}


}
