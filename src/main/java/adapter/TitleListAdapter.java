/*
 * Binds content titles to rows in either a list or a grid layout, chosen once at construction.
 * getView reuses TitleViewHolder instances kept in view tags. It then sets the release, flat-rate
 * and unlimited-viewing labels and decides which of them wins, fits the cast text to the available
 * height, shows ratings, and wires the thumbnail and bookmark listeners. The list-only child views
 * exist only when listLayout is true, so every access to them is guarded by that flag. Label and
 * thumbnail sizes switch between phone and tablet dimensions according to the application's tablet
 * setting.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import app.util.ContentUtils;
import app.util.GeneralUtils;
import app.util.RatingUtils;
import app.playback2.BookmarkToggleListener;
import app.playback2.ContentDetailLauncher;
import app.playback2.LoginOrRatingClickListener;
import util.ResponseCodeUtil;
import app.media.TextLayoutUtils.FreeWatchFlag;
import app.media.TextLayoutUtils.ReleaseCategoryLabel;

public class TitleListAdapter extends BaseAdapter {

	private Activity activity;
	private List<ContentTitleList> titles;
	private LayoutInflater inflater;
	private List<ContentTitleList> bookmarks;
	/**
	 * Fixed for the adapter's life, so every view this adapter hands out uses the same layout.
	 */
	private boolean listLayout;

	public TitleListAdapter(Activity activity, List<ContentTitleList> resultList, List<ContentTitleList> bookmarkList,
							boolean listLayout) {
		this.activity = activity;
		this.titles = resultList;
		this.inflater = LayoutInflater.from(activity);
		this.bookmarks = bookmarkList;
		this.listLayout = listLayout;
	}

	@Override
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public View getView(int position, View convertView, ViewGroup parent) {
		final TitleViewHolder holder;
		ContentTitleList title = (ContentTitleList) titles.get(position);
		// A null entry yields the recycled view, or a blank View that has no tag.
		if (title == null) {
			return convertView != null ? convertView : new View(activity);
		}

		// ID一致のブックマーク情報を取得
		ContentTitleList bookmarkTitle = null;
		if (bookmarks != null) {
			for (ContentTitleList data : bookmarks) {
				if (title.getContent_title_id() != null) {
					if (title.getContent_title_id().equals(data.getContent_title_id())) {
						bookmarkTitle = data;
						break;
					}
				}
			}
		}

		View v = convertView;
		// A view without a tag, such as the blank placeholder above, is inflated afresh instead of
		// being cast to a holder.
		if (v == null || v.getTag() == null) {
			holder = new TitleViewHolder();
			if (listLayout) {
				v = inflater.inflate(R.layout.anim_freewatch_item_list, null);
				holder.ratingText = (TextView) v.findViewById(R.id.ratingbar_text);
				holder.actorMsg = (TextView) v.findViewById(R.id.anim_freewatch_actorMsg);
			} else {
				v = inflater.inflate(R.layout.anim_freewatch_item_grid, null);
			}
			holder.thumbnail = (NetworkImageView) v.findViewById(R.id.anim_freewatch_img);
			holder.releaseIcon = (ImageView) v.findViewById(R.id.release);
			// The icon's inflated layout params are saved so the label layout can be restored
			// after a weighted copy has replaced them.
			holder.releaseParams = holder.releaseIcon.getLayoutParams();
			holder.planIcon = (ImageView) v.findViewById(R.id.plan);
			holder.footer = v.findViewById(R.id.footer_view);
			holder.tabLayout = (LinearLayout) v.findViewById(R.id.tab_linear);
			if (listLayout) {
				holder.title = (TextView) v.findViewById(R.id.anim_freewatch_title);
				holder.newIcon = (ImageView) v.findViewById(R.id.anim_freewatch_new);
				holder.ratingBar = (RatingBar) v.findViewById(R.id.anim_freewatch_ratingBar);
				holder.collectionCheck = (CheckBox) v.findViewById(R.id.anim_freewatch_collection);
				holder.ratingLayout = (LinearLayout) v.findViewById(R.id.layout_item_ratingbar);
			}

			// The tab strip height is set at inflation from the tablet or phone dimension; it is
			// set again below on every bind.
			if (((TvPlayerApp) activity.getApplication()).getTablet()) {
				// タブレットの時の表示調整
				ViewGroup.LayoutParams params = holder.tabLayout.getLayoutParams();
				params.height = (int) activity.getResources().getDimension(R.dimen.top_tablet_lable_height);
				holder.tabLayout.setLayoutParams(params);
			} else {
				ViewGroup.LayoutParams params = holder.tabLayout.getLayoutParams();
				params.height = (int) activity.getResources().getDimension(R.dimen.list_lable_height);
				holder.tabLayout.setLayoutParams(params);
			}

			v.setTag(holder);
		} else {
			holder = (TitleViewHolder) v.getTag();
		}

		// NEW/予約みのアイコン表示
		String releaseCategory = title.getRelease_category() != null ? title.getRelease_category() : "0";
		int releaseCategoryFlag = Integer.valueOf(releaseCategory);
		Integer.valueOf(title.getSeries_flag() == null ? "0" : title.getSeries_flag());
		int resid = ReleaseCategoryLabel.getLabelRes(releaseCategoryFlag);
		String labelText = "";
		boolean releaseDisp = false;
		boolean freeDisp = false;
		boolean planDisp = false;
		// A NEW label shows the new icon and, in list layout, the separate new marker. Any other
		// label shows the release-soon icon and sets releaseDisp.
		if (resid != -1) {
			// releaseCateogry!=0
			// ラベル文言
			labelText = activity.getString(resid);
			// NEWアイコン
			if (resid == R.string.release_category_new) {
				holder.releaseIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.jacket_icon_new, null));
				if (listLayout) {
					holder.newIcon.setVisibility(View.VISIBLE);
				}
			} else {
				holder.releaseIcon.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.jacket_icon_release_soon, null));
				releaseDisp = true;
				if (listLayout) {
					holder.newIcon.setVisibility(View.GONE);
				}
			}
			holder.releaseIcon.setVisibility(View.VISIBLE);

		} else {
			// releaseCategory==0
			holder.releaseIcon.setVisibility(View.GONE);
			if (listLayout) {
				holder.newIcon.setVisibility(View.GONE);
			}
		}

		// 定額アイコン
		String freeFlag = title.getFree_flag() != null ? title.getFree_flag() : "0";
		int freeFlagNum = Integer.valueOf(freeFlag);
		if (freeFlagNum != 0) {
			// Only a flag of exactly 1 marks the flat-rate label as shown; other non-zero values
			// leave freeDisp false.
			int freeFlagRes = freeFlagNum == 1 ? R.string.free_flag : -1;
			if (freeFlagRes != -1) {
				freeDisp = true;
			}
		}
		// 見放題アイコン
		String freeWatchFlag = title.getFree_watch_flag() != null ? title.getFree_watch_flag() : "0";
		int freeWatchFlagNum = Integer.valueOf(freeWatchFlag);
		// The unlimited-viewing icon shows whenever FreeWatchFlag maps the flag to a label.
		if (FreeWatchFlag.getLabelRes(freeWatchFlagNum) != -1) {
			holder.planIcon.setVisibility(View.VISIBLE);
			planDisp = true;
		} else {
			holder.planIcon.setVisibility(View.GONE);
			planDisp = false;
		}

		// ラベルの表示調整
		LinearLayout.LayoutParams param;
		View info = holder.releaseIcon;
		// With a flat-rate label, the release icon gets a copy of its params with weight 1, plus
		// 1-pixel margins on the sides where the release or plan label also shows. Otherwise the
		// saved original params undo any weighting left on a recycled row.
		if (freeDisp) {
			param = (LinearLayout.LayoutParams) new LinearLayout.LayoutParams(info.getLayoutParams());
			// 定額の時はweightを効かせる
			param.weight = 1.0f;
			if (releaseDisp) {
				param.leftMargin = 1;
			}
			if (planDisp) {
				param.rightMargin = 1;
			}
			info.setLayoutParams(param);

		} else {
			info.setLayoutParams(holder.releaseParams);
		}
		// 予約見は定額・見放題より優先度が高いのでそちらを表示する
		if (holder.releaseIcon.getVisibility() == View.VISIBLE
				&& resid == R.string.release_category_release_soon) {
			// A visible release-soon label hides the plan icon; otherwise a visible plan icon
			// hides the release icon, so NEW gives way to the plan icon.
			holder.planIcon.setVisibility(View.GONE);
		} else if(holder.planIcon.getVisibility() == View.VISIBLE){
			holder.releaseIcon.setVisibility(View.GONE);
		}

		// サムネイル画像のセット
		holder.thumbnail.setImageURI(title.getContent_title_image_m());
		if (listLayout) {
			// タイトル名のセット
			holder.title.setText(title.getContent_title_name());
			// キャスト情報をセット
			holder.actorMsg.setText(title.getStaff_cast());

			// Once the view is laid out, max lines become height divided by line height, clamped
			// between 1 and list_actor_maxlines; for example, 95 px tall with 30 px lines gives 3.
			// The listener removes itself after its first pass.
			holder.actorMsg.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							int maxLines = holder.actorMsg.getHeight()
									/ holder.actorMsg.getLineHeight();
							if (1 > maxLines) {
								maxLines = 1;
							} else if (maxLines > activity.getResources().getInteger(
									R.integer.list_actor_maxlines)) {
								maxLines = activity.getResources().getInteger(
										R.integer.list_actor_maxlines);
							}
							holder.actorMsg.setMaxLines(maxLines);
							holder.actorMsg.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
					});
		}

		// Only a review_right of exactly "1" shows the rating bar and text, with the star count
		// parsed from the title's total rating. The rating row then gets a
		// LoginOrRatingClickListener with the title id and name.
		if ("1".equals(title.getReview_right())) {
			// 評価権限あり
			if (listLayout) {
				holder.ratingBar.setVisibility(View.VISIBLE);

				// 評価点数で星の数を表示
				float myTotalRating = RatingUtils.parseRating(title.getMyrating_total_himo());

				// 星の数
				holder.ratingBar.setRating(myTotalRating);

				// テキスト
				holder.ratingText.setVisibility(View.VISIBLE);
				String listRatingText = activity.getString(R.string.list_rating_text, myTotalRating);
				holder.ratingText.setText(listRatingText);
				if (title.getContent_title_name() == null) {
					holder.ratingLayout.setOnClickListener(new LoginOrRatingClickListener(activity, title
							.getContent_title_id(), null));
				} else {
					holder.ratingLayout.setOnClickListener(new LoginOrRatingClickListener(activity, title
							.getContent_title_id(), title.getContent_title_name()));
				}
			}
		} else {
			// 評価権限なし
			if (listLayout) {
				// INVISIBLE keeps the rating space in the row, and clearing the listener stops a
				// recycled row from acting for an earlier title.
				holder.ratingBar.setVisibility(View.INVISIBLE);
				if(listLayout){
					holder.ratingText.setVisibility(View.INVISIBLE);
				}
				holder.ratingLayout.setOnClickListener(null);
			}
		}

		// The user level comes from the last item's type and defaults to 0 when there are no items
		// or the type is not numeric. It and the item count together pick the fragment type.
		int contentItemCount = ContentUtils.isGreaterThanOne(title.getContent_item_count());
		int userLevel;
		if(!ContentUtils.isNullOrEmpty(title.getContent_item_list())) {
			final String itemType = title.getContent_item_list().get(title.getContent_item_list().size()-1).getContent_item_type();
			userLevel = ContentUtils.parseIntOrDefault(itemType, 0);
		} else {
			userLevel = 0;
		}

		int fragmentType = BaseFragment.resolveLayoutType(contentItemCount, userLevel);

		// コンテンツ詳細呼び出しグローバルメニューの値をセット
		Bundle bundle = new Bundle();
		// Fragment type 3 opens by title id. Other types open by the first item's id and name, and
		// when there are no items the thumbnail is disabled.
		if (ResponseCodeUtil.isSameType(
				3,
				fragmentType)) {
			bundle.putString("ContentTitleId", title.getContent_title_id());
			holder.thumbnail.setEnabled(true);
		} else {
			if(ContentUtils.isNullOrEmpty(title.getContent_item_list())) {
				holder.thumbnail.setEnabled(false);
			} else {
				// ITEMだった場合、先頭アイテムのIDと名前をセット
				bundle.putString("ContentItemId", title.getContent_item_list().get(0).getContent_item_id());
				bundle.putString("ContentItemName", title.getContent_item_list().get(0).getContent_item_name());
				holder.thumbnail.setEnabled(true);
			}
		}
		// サムネイルに動画表示仕様に基づく処理を行うリスナーを登録
		holder.thumbnail.setOnClickListener(new ContentDetailLauncher(activity, fragmentType, bundle));
		
		// ブックマークチェックボックスのセット
		if (listLayout) {
			// ブックマークチェックボックスの状態をセット
			CheckBox check = holder.collectionCheck;
			// Without a matching bookmark the box is cleared so a recycled row keeps no earlier
			// state; the toggle listener then receives null.
			if (bookmarkTitle != null) {
				boolean bookmarkEntryFlag = GeneralUtils.parseFlag(bookmarkTitle.getBookmark_entry_flag());
				check.setChecked(bookmarkEntryFlag);
			} else {
				check.setChecked(false);
			}

			// タッチ時のリスナーを登録
			holder.collectionCheck.setOnClickListener(new BookmarkToggleListener(activity, bookmarkTitle));
		}

		// リスト最下部にフッターを表示
		if (position == (getCount() - 1)) {
			// Only the last row shows the footer; both branches set visibility because rows are
			// recycled.
			holder.footer.setVisibility(View.VISIBLE);
		} else {
			holder.footer.setVisibility(View.GONE);
		}

		// タブレットの時の表示調整
		if (((TvPlayerApp) activity.getApplication()).getTablet() && !listLayout) {
			// グリッドレイアウトの表示調整
			ViewGroup.LayoutParams params = holder.planIcon.getLayoutParams();
			// Grid rows on tablets use the tablet label height for both the plan icon and the tab
			// strip. Otherwise labels use the list height, and list rows let the tab strip wrap
			// its content, overriding the height set at inflation.
			params.height = (int) activity.getResources().getDimension(R.dimen.top_tablet_lable_height);
			holder.planIcon.setLayoutParams(params);

			params = holder.tabLayout.getLayoutParams();
			params.height = (int) activity.getResources().getDimension(R.dimen.top_tablet_lable_height);
			holder.tabLayout.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = holder.planIcon.getLayoutParams();
			params.height = (int) activity.getResources().getDimension(R.dimen.list_lable_height);
			holder.planIcon.setLayoutParams(params);
			if (listLayout) {
				params = holder.tabLayout.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.tabLayout.setLayoutParams(params);
			} else {
				params = holder.tabLayout.getLayoutParams();
				params.height = (int) activity.getResources().getDimension(R.dimen.list_lable_height);
				holder.tabLayout.setLayoutParams(params);
			}
		}

		if (((TvPlayerApp) activity.getApplication()).getTablet() && listLayout) {
			//縦リストレイアウトの表示調整
			ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
			// Tablet list rows enlarge the thumbnail to the tablet jacket size; all other cases
			// keep the inflated size.
			params.width = (int) activity.getResources().getDimension(R.dimen.list_jacket_image_width_tablet);
			params.height = (int) activity.getResources().getDimension(R.dimen.list_jacket_image_height_tablet);
			holder.thumbnail.setLayoutParams(params);
		}

		return v;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, not stable across data changes.
		return position;
	}

	/**
	 * Holds a row's child views. In grid layout, title, newIcon, ratingBar, ratingText, actorMsg,
	 * collectionCheck and ratingLayout stay null.
	 */
	class TitleViewHolder {
		NetworkImageView thumbnail;
		ImageView newIcon;
		ImageView releaseIcon;
		ViewGroup.LayoutParams releaseParams;
		ImageView planIcon;
		TextView title;
		TextView ratingText;
		TextView actorMsg;
		LinearLayout ratingLayout;
		RatingBar ratingBar;
		CheckBox collectionCheck;
		View footer;
		LinearLayout tabLayout;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row reports itself disabled, so the list treats no row as clickable and taps reach
		// only the listeners on the row's child views.
		return false;
	}

}
