/*
 * Binds a list of ContentItemList entries to list or grid rows, with the mode fixed by the list
 * flag, and reuses recycled rows through a ReleaseSoonViewHolder kept in the view tag. Each row
 * gets its thumbnail, its name and, in list mode, its cast. The thumbnail opens the item's detail
 * through a ContentDetailLauncher. The bookmark checkbox comes from the entry in titles whose
 * title id matches the item's. Row count and getItem come from items alone; titles is only
 * searched.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import app.playback2.BookmarkToggleListener;
import app.playback2.ContentDetailLauncher;
import app.util.ContentUtils;
import app.util.GeneralUtils;

/**
 * 近日配信作品一覧のAdapter
 * 
 * 
 */
public class ReleaseSoonAdapter extends BaseAdapter
{
	/**
	 * コンストラクタ
	 * @param activity
	 * @param items
	 */
	public ReleaseSoonAdapter(Activity activity, List<ContentItemList> items, List<ContentTitleList> titles, boolean list)
	{
		// Both lists are kept by reference. items must be non-null because getCount reads its
		// size, while titles may be null.
		this.activity = activity;
		this.items = items;
		this.titles = titles;
		this.listMode = list;
		
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}
	
	/**
	 * リスト項目のViewを返す
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ReleaseSoonViewHolder holder;
		View view;
		ContentItemList item = items.get(position);
		ContentTitleList title = null;

		if (convertView == null)
		{
			holder = new ReleaseSoonViewHolder();
			if(listMode)
			{
				// castText exists only in the list layout, so grid holders leave it null, and it
				// is used only under listMode.
				view = inflater.inflate(R.layout.release_soon_list_item, null);
				holder.castText = (TextView) view.findViewById(R.id.user_bookmark_item_actorMsg);
			}
			else
			{
				view = inflater.inflate(R.layout.release_soon_grid_item, null);	
			}
			holder.thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
			holder.titleText = (TextView) view.findViewById(R.id.title);
			holder.bookmarkButton = (CheckBox) view.findViewById(R.id.bookmark_button);
			holder.footer = view.findViewById(R.id.footer_view);

            ImageView iPoint = (ImageView)view.findViewById(R.id.release_soon_point_available);

			holder.iconLayout= (LinearLayout)view.findViewById(R.id.layout_icon);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ReleaseSoonViewHolder) view.getTag();
		}

		ArrayList<View> viewList = new ArrayList<View>();

		//ポイントラベル
		int theIsPointAvailable = ContentUtils.parseIntOrDefault(item.getUser_point_flag(),0);

		holder.thumbnail.setImageURI(item.getContent_title_image_m());
		holder.titleText.setText(item.getContent_item_name());

		if(listMode) {
			// List rows cap the cast text at three lines.
			holder.castText.setMaxLines(3);
			holder.castText.setText(item.getStaff_cast());
		}

		// A null item type counts as 0; a non-numeric type makes Integer.valueOf throw
		// NumberFormatException.
		int layoutType = BaseFragment.resolveLayoutTypeFor( Integer.valueOf(item.getContent_item_type() == null ? "0" : item.getContent_item_type()));
		Bundle b = new Bundle();
		b.putString("ContentItemId", item.getContent_item_id());
		b.putString("ContentItemName", item.getContent_item_name());
		// A new launcher is set on every bind, so a recycled thumbnail opens the item it now
		// shows.
		holder.thumbnail.setOnClickListener(new ContentDetailLauncher(this.activity, layoutType, b));

		// Linear search for the first non-null title whose id equals the item's title id; an item
		// with a null title id never matches. For example, with item title id A and titles [B, A],
		// the second entry is taken.
		if(titles != null) {
			for(ContentTitleList ct : titles) {
				if(ct != null && (item.getContent_title_id() != null) && (item.getContent_title_id().equals(ct.getContent_title_id()))) {
					title = ct;
					break;
				}
			}
		}

		// The checkbox is set both ways on every bind, since a recycled view may keep an old row's
		// state. With no match, it is cleared and the toggle listener gets a null title.
		if(title!=null){
			holder.bookmarkButton.setChecked(GeneralUtils.parseFlag(title.getBookmark_entry_flag()));
		}else{
			holder.bookmarkButton.setChecked(false);
		}

		holder.bookmarkButton.setOnClickListener(new BookmarkToggleListener(this.activity, title));

		// Only the last row shows the footer line; others hide it in case a recycled view had it
		// visible.
		if (position == this.getCount() - 1) {
			holder.footer.setVisibility(View.VISIBLE);
		} else {
			holder.footer.setVisibility(View.GONE);
		}

	    // The icon area height is reset on every bind: the tablet label height for tablet grid
	    // rows, WRAP_CONTENT for list rows, and the list label height for phone grid rows.
	    if (((TvPlayerApp)this.activity.getApplication()).getTablet() && !this.listMode ) {
	    	ViewGroup.LayoutParams linearlayoutParams = holder.iconLayout.getLayoutParams();
			linearlayoutParams.height = (int)(this.activity.getResources().getDimension(R.dimen.top_tablet_lable_height));
			holder.iconLayout.setLayoutParams(linearlayoutParams);
	    }else{
	    	if (listMode){
	    		ViewGroup.LayoutParams linearlayoutParams = holder.iconLayout.getLayoutParams();
				linearlayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.iconLayout.setLayoutParams(linearlayoutParams);
	    	} else {
		    	ViewGroup.LayoutParams linearlayoutParams = holder.iconLayout.getLayoutParams();
				linearlayoutParams.height = (int)(this.activity.getResources().getDimension(R.dimen.list_lable_height));
				holder.iconLayout.setLayoutParams(linearlayoutParams);
	    	}
			
	    }
	    
		TvPlayerApp app = (TvPlayerApp)this.activity.getApplication();
	    // Only tablet list rows resize the thumbnail to the tablet width and height; other rows
	    // keep the size from their layout file.
	    if (app.getTablet() && this.listMode) {
			ViewGroup.LayoutParams lp = holder.thumbnail.getLayoutParams();
			lp.width = (int)(this.activity.getResources().getDimension(R.dimen.list_jacket_image_width_tablet));
			lp.height = (int)(this.activity.getResources().getDimension(R.dimen.list_jacket_image_height_tablet));
			holder.thumbnail.setLayoutParams(lp);
	    }
	    
		return view;
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	// ViewHolderクラス
	static class ReleaseSoonViewHolder
	{
		NetworkImageView thumbnail;
		TextView titleText;
		TextView castText;
		CheckBox bookmarkButton;
		View footer;
		LinearLayout iconLayout;
		
	}

	private LayoutInflater inflater;
	private Activity activity;
	private List<ContentItemList> items;
	private List<ContentTitleList> titles;
	/**
	 * Set once by the constructor; listMode picks the layout for every row this adapter inflates.
	 */
	private boolean listMode;
}
