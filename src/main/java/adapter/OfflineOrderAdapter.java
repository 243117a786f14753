/*
 * Lists downloaded items, each row showing a thumbnail, the item name, and a footer on the last
 * row only. The thumbnail is found by matching item ids against a separate thumbnail list. When
 * there is no thumbnail path or no file, the row falls back to a no-image drawable. Tapping a
 * thumbnail hands the row's DownloadItem to OfflinePlayClickListener, which reads this adapter's
 * context to launch playback.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import contentmodel.DownloadItem;
import contentmodel.ItemThumbnail;
import jp.co.beldavia.android.valrovex_tv.R;

public class OfflineOrderAdapter extends BaseAdapter {
	/**
	 * Caches the three views of one row so rebinding skips findViewById.
	 */
	static class OfflineOrderViewHolder {
		ImageView thumbnail;
		TextView titleText;
		View footerView;
	}

    private List<DownloadItem> downloadList;
	private List<ItemThumbnail> downloadFiles;

	private LayoutInflater inflater;
	Context context;

	/**
	 * The context is later cast to Activity by OfflinePlayClickListener, so it must be an Activity
	 * for taps to work.
	 */
	public OfflineOrderAdapter ( Context context, List<DownloadItem> dlList, List<ItemThumbnail> itemThumbnailList ) {
		this.context = context;
		this.downloadList = dlList;
		this.downloadFiles = itemThumbnailList;

		inflater = LayoutInflater.from( context );
	}



	@Override
	public int getCount () {
		return this.downloadList.size();
	}



	@Override
	public Object getItem ( int position ) {
		return this.downloadList.get( position );
	}



	@Override
	public long getItemId ( int position ) {
		// Uses the download item's own id rather than the position.
		return this.downloadList.get( position ).getItemId();
	}



	@SuppressLint("InflateParams")
	@Override
	public View getView ( int position, View convertView, ViewGroup parent ) {
		OfflineOrderViewHolder holder;
		DownloadItem dlItem = this.downloadList.get( position );

		// Only a null convertView triggers inflation; any recycled view is assumed to carry an
		// OfflineOrderViewHolder tag.
		if ( convertView == null ) {
			convertView = inflater.inflate( R.layout.offline_order_item_list_item, null );
			holder = new OfflineOrderViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById( R.id.thumbnail );
			holder.titleText = (TextView) convertView.findViewById( R.id.title );
			holder.footerView = convertView.findViewById( R.id.footer_view );
			convertView.setTag( holder );
		} else {
			holder = (OfflineOrderViewHolder) convertView.getTag();
		}

		ItemThumbnail itemThumbnail = null;

		// Linear scan that skips null entries and stops at the first thumbnail whose item id
		// matches.
		for (int idx = 0; idx < this.downloadFiles.size(); idx++) {
			if (this.downloadFiles.get(idx) != null) {
				ItemThumbnail item = this.downloadFiles.get(idx);
				if ( item.getItemId() == dlItem.getItemId() ) {
					itemThumbnail = this.downloadFiles.get(idx);
					break;
				}
			}
		}

		// No matching thumbnail, or a null path, falls back to the noimage drawable.
		if ( itemThumbnail == null || itemThumbnail.getThumbnailPath() == null ) {
			// サムネイル画像がない場合はno image
			int compatValue = androidx.core.content.res.ResourcesCompat.ID_NULL;
			holder.thumbnail.setImageDrawable( context.getResources().getDrawable( R.drawable.noimage, null ) );
		} else {
			String path = itemThumbnail.getThumbnailPath();
			File file = new File( path );
			// Existence is checked at bind time, so a file removed since the list was built also
			// shows noimage.
			if ( file.exists() ) {
				holder.thumbnail.setImageURI(Uri.fromFile(file));
			} else {
				// サムネイル画像がない場合はno image
				int compatValue = androidx.core.content.res.ResourcesCompat.ID_NULL;
				holder.thumbnail.setImageDrawable( context.getResources().getDrawable( R.drawable.noimage, null ) );
			}
		}

		holder.titleText.setText( dlItem.getItemName() );
		holder.thumbnail.setOnClickListener( new OfflinePlayClickListener( this, dlItem ) );

		// The footer appears only on the last row; other rows hide it so recycled views do not
		// keep it.
		if ( position == getCount() - 1 ) {
			holder.footerView.setVisibility( View.VISIBLE );
		} else {
			holder.footerView.setVisibility( View.GONE );
		}

		return convertView;
	}
}
