/*
 * Binds a list of BookmarkList entries to list or grid rows, with the mode fixed by listMode, and
 * reuses recycled rows through a BookmarkViewHolder stored as the view tag. For each row, getView
 * decides which single badge to show among release category, plan, point and rental. It also sizes
 * the label area for tablet or phone, and builds the Bundle that BookmarkItemClickListener
 * receives when the jacket is tapped. Tapping the checkbox calls showDeleteDialog, which wires the
 * dialog's two buttons to DialogDismissListener and BookmarkDeleteListener. The static progress
 * helpers need the host activity to be a ResponsiveUIActivity.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ScreenLayoutCalculator;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.BookmarkList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import app.media.TextLayoutUtils.FreeWatchFlag;
import app.media.TextLayoutUtils.ReleaseCategoryLabel;
import util.ResponseCodeUtil;
import app.request.PurchaseListRequest;
import app.util.ContentUtils;

/**
 * お気に入りListView用Adapter.
 *
 */
public class BookmarkAdapter extends BaseAdapter {
	/**
	 * ViewHolderクラス.
	 */
	static class BookmarkViewHolder {
		/** 作品画像 */
		NetworkImageView jacketImage;
		/** タイトル */
		TextView titleText;
		/** キャスティング */
		TextView castText;
		/** お気に入りチェックボックス */
		CheckBox bookmarkCheck;
		/** ラベル領域 */
		LinearLayout labelLayout;
		/** リスト下の区切り線 */
		View footer;
		/** NEW */
		ImageView newLabel;
		/** リリースカテゴリラベル */
		ImageView releaseLabel;
		/** ポイントラベル */
		ImageView pointLabel;
		/** iFree */
	    ImageView freeLabel;
	    /** プランラベル */
	    ImageView planLabel;
	    /** レンタルラベル.*/
	    ImageView rentalLabel;
	}


	/** アクティビティーを管理.*/
	Activity activity;
	/** お気に入りデータ.*/
	List<BookmarkList> bookmarks;
	/** viewレイアウトを管理.*/
	private LayoutInflater inflater;

	/** リスト表示モード. */
	private boolean listMode;

	/**
	 * お気に入り情報を管理
	 *
	 * @param activity
	 *            アクティビティ
	 * @param bookmarks
	 *            お気に入りデータ
	 * @param listMode
	 *            リスト表示モード
	 * @param listener
	 *            リスナー
	 */
	public BookmarkAdapter(Activity activity, List<BookmarkList> bookmarks,
			boolean listMode, BookmarkListener listener) {
		this.activity = activity;
		// The list is kept by reference, and getCount and getView read it on every call, so the
		// rows follow its current contents whenever the ListView rebinds.
		this.bookmarks = bookmarks;
		this.listMode = listMode;
		this.inflater = LayoutInflater.from(activity);
		this.listener = listener;

		TvPlayerApp app = (TvPlayerApp)this.activity.getApplication();
		
	}

	/**
	 * ListView表示データサイズを取得.
	 *
	 * @return View表示可能データサイズを返す。
	 */
	@Override
	public int getCount() {
		return this.bookmarks.size();
	}

	/**
	 * ListView表示データを取得.
	 *
	 * @param position
	 *            データを取得するlistview位置を設定
	 * @return 指定位置のお気に入りデータ
	 */
	@Override
	public Object getItem(int position) {
		return this.bookmarks.get(position);
	}

	/**
	 * positionとItemのIDが一致する前提.
	 *
	 * @param position
	 *            listview位置
	 * @return positionをそのまま返す
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * View作成・表示処理.
	 *
	 * @param position
	 *            View表示可能データのpositionを設定
	 * @return view表示できるviewを作成
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		BookmarkViewHolder holder;
		View view;
		// The bookmark is read before the recycle check because both branches bind from it; a
		// position outside the list throws IndexOutOfBoundsException.
		BookmarkList bookmark = bookmarks.get(position);
		// A row is inflated only when the ListView offers no recycled view, and the holder caches
		// every child lookup so later binds skip findViewById.
		if (convertView == null) {
			holder = new BookmarkViewHolder();
			// リスト
			if (listMode) {
				// castText exists only in the list layout, so grid holders leave it null, and it
				// is touched below only under listMode.
				view = inflater.inflate(R.layout.user_bookmark_item_list, null);
				holder.castText = (TextView) view
						.findViewById(R.id.user_bookmark_item_actorMsg);
			} else {
				view = this.inflater
						.inflate(R.layout.user_bookmark_item_grid, null);
				LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.title_linear);
			}

			holder.labelLayout = (LinearLayout) view.findViewById(R.id.tab_linear);
			holder.jacketImage = (NetworkImageView) view
					.findViewById(R.id.user_bookmark_item_img);
			holder.newLabel = (ImageView) view.findViewById(R.id.user_bookmark_item_new);
			holder.titleText = (TextView) view
					.findViewById(R.id.user_bookmark_item_title);
			holder.releaseLabel = (ImageView) view.findViewById(R.id.user_bookmark_item_releaseContent);
			holder.freeLabel = (ImageView) view.findViewById(R.id.user_bookmark_item_iFree);
			holder.planLabel = (ImageView) view.findViewById(R.id.user_bookmark_item_plan);
			holder.bookmarkCheck = (CheckBox) view
					.findViewById(R.id.user_bookmark_item_collection);
			holder.pointLabel = (ImageView)view.findViewById(R.id.user_bookmark_point_available);
			holder.rentalLabel = (ImageView)view.findViewById(R.id.user_bookmark_item_rental);
			
			
			TvPlayerApp app = (TvPlayerApp)activity.getApplication();
			// The calculator runs once per inflated row with the tablet flag and the current mode.
			// In grid mode its unit size becomes the first height of the label area, which the
			// sizing block near the end of getView replaces on every bind.
			ScreenLayoutCalculator mCalculator = new ScreenLayoutCalculator(
					this.activity);
			mCalculator.computeLayout(app.getTablet(), listMode, false);
			if(!listMode)
			{
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.labelLayout.getLayoutParams();
				layoutParams.height = mCalculator.getUnitSize();
				holder.labelLayout.setLayoutParams(layoutParams);
			}

			holder.footer = view.findViewById(R.id.footer_view);
			// Storing the holder in the tag lets a recycled view recover it in the else branch
			// without new lookups.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (BookmarkViewHolder) view.getTag();
		}

		//
		// ラベルのVisibility 初期化					
		ArrayList<View> viewList = new ArrayList<View>();
		
		
		// viewList gathers the badges this row qualifies for, and updateLabelVisibility later
		// shows only the top-ranked one. Missing or unparsable flags count as 0 through
		// parseIntOrDefault.
		int series_flag = ContentUtils.parseIntOrDefault(bookmark.getSeries_flag(),0);	//シリーズフラグ
		int releaseCategory = ContentUtils.parseIntOrDefault(bookmark.getRelease_category(),0);	//リリースカテゴリ
		// When both the series flag and the release category are 0, neither NEW nor the release
		// badge applies. Otherwise a nonzero free-watch flag still suppresses the release badge.
		if(series_flag == 0 && releaseCategory == 0)
		{
			// シリーズ作品以外は非表示
            holder.newLabel.setVisibility(View.GONE);
            holder.releaseLabel.setVisibility(View.GONE);
		}
		else
		{
            if( ContentUtils.parseIntOrDefault(bookmark.getFree_watch_flag(),0) != 0 )
            {
                //お得もの
                holder.releaseLabel.setVisibility(View.GONE);
            }
            else
            {
                //お得もの以外
            	int iReleaseCategory = ContentUtils.parseIntOrDefault(bookmark.getRelease_category(),0);
    			int iSeriesFlag = ContentUtils.parseIntOrDefault(bookmark.getSeries_flag(), 0);
                // リリースカテゴリのラベル
                int labelRes = ReleaseCategoryLabel.getLabelRes(iReleaseCategory);
                // A result of -1 means the category has no label. The NEW string resource routes
                // to newLabel, which is ranked apart from the four badges, and any other resource
                // routes to releaseLabel.
                if( labelRes != -1 ) {
                    if( labelRes == R.string.release_category_new )
                    {
                        //NEW
                        viewList.add(holder.newLabel);
                    }
                    else
                    {
                        //リリースカテゴリ
                        viewList.add(holder.releaseLabel);
                    }
                }
                else
                {
                    holder.newLabel.setVisibility(View.GONE);
                    holder.releaseLabel.setVisibility(View.GONE);
                }

            }			
		}

        if(listMode)
        {
            //リスト iFree
            //FreeFlag
            int free_flag = ContentUtils.parseIntOrDefault(bookmark.getFree_flag(), 0);
            if(free_flag == 0 ) {
                //無料-なし
                holder.freeLabel.setVisibility(View.GONE);
            }
			else
			{
				// Only a free flag of exactly 1 yields a label; any other nonzero value, such as
				// 2, gives -1 and hides the badge.
				int labelRes = (ContentUtils.parseIntOrDefault(bookmark.getFree_flag(), 0) != 1) ? -1 : R.string.free_flag;
				if (labelRes == -1)
				{
					//無料-なし
					holder.freeLabel.setVisibility(View.GONE);
				} else
				{
					holder.freeLabel.setVisibility(View.VISIBLE);
					// リスト
					viewList.add(holder.freeLabel);

				}
			}
        }

		//お得ものフラグ-プランなど
		int iFreeWatchFlag = ContentUtils.parseIntOrDefault(bookmark.getFree_watch_flag(), 0);
		// The plan badge qualifies only when the free-watch flag is nonzero and FreeWatchFlag maps
		// it to a label. The VISIBLE set here is provisional, because updateLabelVisibility may
		// hide it again.
		if (iFreeWatchFlag == 0 || (FreeWatchFlag.getLabelRes(ContentUtils.parseIntOrDefault(bookmark.getFree_watch_flag(), 0)) == -1))
		{
			holder.planLabel.setVisibility(View.GONE);
		} else
		{
			holder.planLabel.setVisibility(View.VISIBLE);
			viewList.add(holder.planLabel);
		}

        //ポイント消し
        int iUserPointFlag = ContentUtils.parseIntOrDefault(bookmark.getUser_point_flag(), 0);         //ユーザーポイントフラグ
        // Only a user point flag of exactly 1 qualifies the point badge.
        if(iUserPointFlag == 1)
        {
            holder.pointLabel.setVisibility(View.VISIBLE);
            viewList.add(holder.pointLabel);
        }
        else
        {
            holder.pointLabel.setVisibility(View.GONE);
        }

        //レンタル（枠だけ）
        viewList.add(holder.rentalLabel);

		//
		// ラベルのVisibility 更新

        if(listMode)
        {
            //一覧の時はiFreeを非表示
            holder.freeLabel.setVisibility(View.GONE);
            // NEW shows only in list mode, and only when the release category mapped to the NEW
            // label; grid rows always hide it.
            if(viewList.contains(holder.newLabel))
            {
                //NEW
                holder.newLabel.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.newLabel.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.newLabel.setVisibility(View.GONE);
        }
		// rentalLabel is always added, so exactly one of release, plan, point and rental ends
		// visible. For example, a category with a non-NEW label plus point flag 1 gives {release,
		// point, rental}, and only the release badge shows.
		updateLabelVisibility( holder , viewList );

		holder.jacketImage.setImageURI(bookmark.getContent_title_image_s());
		holder.titleText.setText(bookmark.getContent_title_name());

		if (listMode) {
			// List rows cap the cast text at a line count taken from an integer resource.
			holder.castText.setMaxLines(this.activity.getResources().getInteger(R.integer.list_actor_maxlines) );
			holder.castText.setText(bookmark.getStaff_cast());
		}

		/* 詳細画面への遷移処理 */
		int len = ContentUtils.isGreaterThanOne(bookmark.getContent_item_count());
		// len and sub_len feed BaseFragment.resolveLayoutType. sub_len is the item type of the
		// last entry in the content item list, or 0 when that list is null or empty.
		int sub_len;
		List<ContentItemList> item_lists = bookmark.getContent_item_list();
		if (!ContentUtils.isNullOrEmpty(item_lists)) {
			sub_len = ContentUtils.parseIntOrDefault(item_lists.get(item_lists.size() -1).getContent_item_type(), 0);
		} else {
			sub_len = 0;
		}
		int layoutType = BaseFragment.resolveLayoutType(len, sub_len);

		Bundle b = new Bundle();
		// When the layout type matches 3, the detail screen is keyed by title id. Otherwise it
		// takes the first content item's id and name, so that branch needs at least one item in
		// the list.
		if (ResponseCodeUtil.matches(3, layoutType)) {
			b.putString("ContentTitleId", bookmark.getContent_title_id());
		} else {
			b.putString("ContentItemId", (bookmark.getContent_item_list().get(0).getContent_item_id()));
			b.putString("ContentItemName", (bookmark.getContent_item_list().get(0).getContent_item_name()));
		}

		// A new listener is set on every bind, so a recycled jacket opens the detail for the row
		// it now shows.
		holder.jacketImage.setOnClickListener(new BookmarkItemClickListener(this, this.activity, layoutType, b, position));

		// The position travels in the checkbox tag and is read back on click. Because the listener
		// and tag are reset on each bind, a recycled checkbox opens the dialog for its current
		// row.
		holder.bookmarkCheck.setTag(Integer.valueOf(position));
		holder.bookmarkCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = (Integer) v.getTag();
				showDeleteDialog(i);
			}
		});

		// Only the last row shows the footer line; other rows hide it explicitly, since a recycled
		// view may still have it visible.
		if ( position == this.getCount() - 1 ) {
			holder.footer.setVisibility(View.VISIBLE);
		} else {
			holder.footer.setVisibility(View.GONE);
		}

	    // Sizes are reassigned on every bind. Tablet grid rows use the tablet label height for
	    // both the plan badge and the label area. Other rows use the list label height for the
	    // plan badge, and for the label area either the jacket image height in list mode or the
	    // label height in grid mode.
	    if (((TvPlayerApp)this.activity.getApplication()).getTablet() && !this.listMode ) {
			ViewGroup.LayoutParams lp = holder.planLabel.getLayoutParams();
			lp.height = (int) (this.activity.getResources().getDimension(R.dimen.top_tablet_lable_height));
			holder.planLabel.setLayoutParams(lp);

	    	ViewGroup.LayoutParams linearlayoutParams = holder.labelLayout.getLayoutParams();
			linearlayoutParams.height = (int)(this.activity.getResources().getDimension(R.dimen.top_tablet_lable_height));
			holder.labelLayout.setLayoutParams(linearlayoutParams);

	    }else{
			ViewGroup.LayoutParams lp = holder.planLabel.getLayoutParams();
			lp.height = (int) (this.activity.getResources().getDimension(R.dimen.list_lable_height));
			holder.planLabel.setLayoutParams(lp);

	    	ViewGroup.LayoutParams linearlayoutParams = holder.labelLayout.getLayoutParams();
	    	if (this.listMode) {
		    	linearlayoutParams.height = (int)(this.activity.getResources().getDimension(R.dimen.list_jacket_image_height));
	    	}else{
	    		linearlayoutParams.height = (int)(this.activity.getResources().getDimension(R.dimen.list_lable_height));
	    	}
			holder.labelLayout.setLayoutParams(linearlayoutParams);

	    }

		TvPlayerApp app = (TvPlayerApp)this.activity.getApplication();
	    // Only tablet list rows resize the jacket image to the tablet width and height; other rows
	    // keep the size from their layout file.
	    if (app.getTablet() && this.listMode) {
			ViewGroup.LayoutParams lp = holder.jacketImage.getLayoutParams();
			lp.width = (int)(this.activity.getResources().getDimension(R.dimen.list_jacket_image_width_tablet));
			lp.height = (int)(this.activity.getResources().getDimension(R.dimen.list_jacket_image_height_tablet));
			holder.jacketImage.setLayoutParams(lp);
	    }

		return view;
	}
	
	/**
	 * ラベル表示  Visibility更新
	 * 表示優先順位: リリースカテゴリ > プラン > ポイント > レンタル
	 */
	private void updateLabelVisibility( BookmarkViewHolder holder , List<View> viewList )
	{
        // The checks run in the documented priority order: the first badge found in viewList is
        // shown and the other three are hidden. If none of the four were present, visibilities
        // would stay as getView left them.
        if (viewList.contains(holder.releaseLabel)) {
            //リリースカテゴリ先行
            holder.releaseLabel.setVisibility(View.VISIBLE);
            holder.planLabel.setVisibility(View.GONE);
            holder.pointLabel.setVisibility(View.GONE);
            holder.rentalLabel.setVisibility(View.GONE);
        } else if (viewList.contains(holder.planLabel)) {
            //プラン先行
            holder.planLabel.setVisibility(View.VISIBLE);
            holder.releaseLabel.setVisibility(View.GONE);
            holder.pointLabel.setVisibility(View.GONE);
            holder.rentalLabel.setVisibility(View.GONE);
		} else if (viewList.contains(holder.pointLabel)) {
            //ポイント先行
			holder.pointLabel.setVisibility(View.VISIBLE);
            holder.releaseLabel.setVisibility(View.GONE);
            holder.planLabel.setVisibility(View.GONE);
            holder.rentalLabel.setVisibility(View.GONE);
			
		} else if (viewList.contains(holder.rentalLabel)) {
			//レンタル先行
			holder.rentalLabel.setVisibility(View.VISIBLE);
            holder.releaseLabel.setVisibility(View.GONE);
            holder.planLabel.setVisibility(View.GONE);
            holder.pointLabel.setVisibility(View.GONE);
        }

	}

	/**
	 * お気に入り削除ダイアログを表示.
	 *
	 * @param position
	 *            削除するお気に入りの位置
	 */
	public void showDeleteDialog(final int position) {
		// The bookmark is looked up once; its title fills the message, and the same object and
		// position go to the delete listener.
		final BookmarkList bookmark = bookmarks.get(position);
		// AlertDialogを作成
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		DialogTracker.register(dialog);

		dialog.getWindow();
		// show() precedes setContentView because AlertDialog installs its own content when first
		// shown, which would replace a layout set earlier. findViewById below works only once the
		// custom layout is in place.
		dialog.show();
		dialog.setContentView(R.layout.user_bookmark_delete_dialog);
		// Touching outside the dialog cancels it, the same as the left button.
		dialog.setCanceledOnTouchOutside(true);

		TextView messageText = (TextView) dialog
				.findViewById(R.id.dialog_title);
		messageText.setText(this.activity.getString(
				R.string.bookmark_delete_dialog_msg,
				bookmark.getContent_title_name()));

		TextView leftButton = (TextView) dialog.findViewById(R.id.left_button);
		// The left button only closes the dialog and changes nothing in the list.
		leftButton.setOnClickListener(new DialogDismissListener(this ,
				dialog));

		TextView rightButton = (TextView) dialog
				.findViewById(R.id.right_button);
		// The right button gets this adapter, the dialog, the bookmark and its position.
		rightButton.setOnClickListener(new BookmarkDeleteListener(this,
				dialog, bookmark, position));

	}
    /**
     * Both helpers cast the adapter's activity to ResponsiveUIActivity, so they throw
     * ClassCastException for any other host activity.
     */
    static void showHostProgress(BookmarkAdapter adapter) {
        ((ResponsiveUIActivity) adapter.activity).showLoading();
    }
    static void hideHostProgress(BookmarkAdapter adapter) {
        ((ResponsiveUIActivity) adapter.activity).dismissLoading();
    }

	public interface BookmarkListener {
		public void onRefresh();
		public void onError(String message);
	}

	BookmarkListener listener;
	/** The bookmark delete request last started from this adapter's delete dialog. */
	PurchaseListRequest clickHandler;
	
}
