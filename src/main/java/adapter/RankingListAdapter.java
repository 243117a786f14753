/*
 * Binds a ranking list to rows that show a thumbnail, title, rank badge, bookmark checkbox and an
 * optional point icon. getView finds each title's bookmark by title id and reuses row views
 * through a RankingViewHolder kept in the view tag. It then attaches listeners that open the
 * content detail screen or toggle the bookmark. getRankingIconId turns the ranking string into a
 * drawable resource looked up by name. The adapter keeps references to the caller's lists and
 * reads them on every call.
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
import android.widget.TextView;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import app.util.ContentUtils;
import app.util.GeneralUtils;
import app.playback2.BookmarkToggleListener;
import app.playback2.ContentDetailLauncher;

public class RankingListAdapter extends BaseAdapter {
	private Activity activity;
	private List<ContentTitleList> bookmarks;
	/**
	 * Rows are indexed into this list, while bookmarks is only searched and may be null.
	 */
	private List<ContentTitleList> rankings;
	private LayoutInflater inflater;

	public RankingListAdapter(Activity activity, List<ContentTitleList> rankinglist, List<ContentTitleList> bookmarks) {
		this.activity = activity;
		this.rankings = rankinglist;
		this.bookmarks = bookmarks;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		final RankingViewHolder holder;
		ContentTitleList title = (ContentTitleList) rankings.get(position);
		// ID一致のブックマーク情報を取得
		ContentTitleList bookmarkTitle = null;
		// Linear scan where the first match wins; a title with a null id never matches, so
		// bookmarkTitle stays null.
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
		// Only new rows inflate and look up their children; recycled rows reuse the holder from
		// their tag, so every view state below must be set on each call.
		if (v == null) {
			holder = new RankingViewHolder();
			v = inflater.inflate(R.layout.rankinglist_item, null);
			holder.thumbnail = (NetworkImageView) v.findViewById(R.id.genreItem_img);
			holder.rankIcon = (ImageView) v.findViewById(R.id.rankinglist_count);
			holder.title = (TextView) v.findViewById(R.id.genreItem_title);
			holder.collectionCheck = (CheckBox) v.findViewById(R.id.genreItem_collection);
			holder.changeStyleIcon = (ImageView) v.findViewById(R.id.change_style);
			holder.footer = v.findViewById(R.id.footer_view);
			holder.pointIcon = (ImageView) v.findViewById(R.id.genreItem_point_available);
			v.setTag(holder);
		} else {
			holder = (RankingViewHolder) v.getTag();
		}

		// 変わりアイコンを表示しない
		holder.changeStyleIcon.setVisibility(View.GONE);

		// タイトル名のセット
		holder.title.setText(title.getContent_title_name());

		// サムネイル画像のセット
		holder.thumbnail.setImageURI(title.getContent_title_image_m());

		// ランキングアイコンセット
		if (getRankingIconId(title) != -1) {
			holder.rankIcon.setImageResource(getRankingIconId(title));
		}

		// コンテンツ詳細呼び出しグローバルメニューの値をセット
		int fragmentType = 3;
		// With no items or more than one item, the detail screen opens by title id with fragment
		// type 3. With exactly one item, the type is resolved from that item's type (a null type
		// counts as 0), and the item id and name are passed instead.
		Bundle bundle = new Bundle();
		// ContentTitleIDをセット
		if (ContentUtils.isNullOrEmpty(title.getContent_item_list())) {
			bundle.putString("ContentTitleId", title.getContent_title_id());
		} else {
			int contentItemCount = -1;
			if (title.getContent_item_list().size() != 1) {
				bundle.putString("ContentTitleId", title.getContent_title_id());
			} else {
				// ITEMだった場合、先頭アイテムのIDと名前をセット
				final String itemType =
						title.getContent_item_list().get(0).getContent_item_type() == null ? "0" :title.getContent_item_list().get(0).getContent_item_type();
				// contentItemCount is still -1 here, so resolveLayoutType receives -1 together
				// with the item type.
				fragmentType = BaseFragment.resolveLayoutType(contentItemCount, Integer.valueOf(itemType));
				bundle.putString("ContentItemId", title.getContent_item_list().get(0).getContent_item_id());
				bundle.putString("ContentItemName", title.getContent_item_list().get(0).getContent_item_name());
			}
		}

		// サムネイルに動画表示仕様に基づく処理を行うリスナーを登録
		holder.thumbnail.setOnClickListener(new ContentDetailLauncher(activity, fragmentType, bundle));

		// ブックマークチェックボックスの状態をセット
		CheckBox check = holder.collectionCheck;
		// Without a matching bookmark the box is cleared, so a recycled row does not keep an
		// earlier check.
		if (bookmarkTitle != null) {
			boolean bookmarkEntryFlag = GeneralUtils.parseFlag(bookmarkTitle.getBookmark_entry_flag());
			check.setChecked(bookmarkEntryFlag);
		} else {
			check.setChecked(false);
		}

		// タッチ時のリスナーを登録
		holder.collectionCheck.setOnClickListener(new BookmarkToggleListener(activity, bookmarkTitle));

		// リスト最下部にフッターを表示
		if (position == (getCount() - 1)) {
			// Only the last row shows the footer; both branches set visibility because rows are
			// recycled.
			holder.footer.setVisibility(View.VISIBLE);
		} else {
			holder.footer.setVisibility(View.GONE);
		}

		//Point対象動画はアイコンを表示
		if(ContentUtils.parseIntOrDefault(title.getUser_point_flag(), 0) == 1) {
			holder.pointIcon.setVisibility(View.VISIBLE);
		} else {
			holder.pointIcon.setVisibility(View.GONE);
		}

		return v;
	}

	@Override
	public int getCount() {
		return rankings.size();
	}

	@Override
	public Object getItem(int position) {
		return rankings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay stable when the list changes.
		return position;
	}

	/**
	 * ランクオブジェクトよりランクに応る画像のリソースIDを返却する.
	 */
	private int getRankingIconId(ContentTitleList rank) {
		// Returns -1 when the ranking is null, unparsable, 0 or less, or above 100. Ranks are
		// padded to three digits in the drawable name: 7 gives sp01_icon_rank007, 42 gives
		// sp01_icon_rank042 and 100 gives sp01_icon_rank100. getIdentifier returns 0 when no
		// drawable of that name exists.
		int id = -1;

		rank.getContent_item_count();

		// 不正ランク対応 0以下または100より大きい場合アイコンは表示しない
		if (rank.getRanking() != null) {
			int rankInt = ContentUtils.parseIntOrDefault(rank.getRanking(), 0);
			if (rankInt <= 100 && rankInt > 0) {
				if (rankInt < 10) {
					id = activity.getResources().getIdentifier("sp01_icon_rank00" + String.valueOf(rankInt), "drawable",
									activity.getPackageName());
				} else if (rankInt < 100) {
					id = activity.getResources().getIdentifier("sp01_icon_rank0" + String.valueOf(rankInt), "drawable",
									activity.getPackageName());
				} else if (rankInt == 100) {
					id = activity.getResources().getIdentifier("sp01_icon_rank" + String.valueOf(rankInt), "drawable",
									activity.getPackageName());
				}
			}
		}
		return id;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	static class RankingViewHolder {
		NetworkImageView thumbnail;
		ImageView rankIcon;
		ImageView changeStyleIcon;
		TextView title;
		CheckBox collectionCheck;
		View footer;
		ImageView pointIcon;
	}

}
