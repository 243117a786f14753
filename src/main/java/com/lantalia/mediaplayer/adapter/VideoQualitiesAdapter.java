/*
 * Adapts a list of VideoQualitie entries into ListView rows, each showing the entry's name and a
 * radio button. One shared index decides which row is drawn checked. Tapping a row's button stores
 * that row's position as the index and passes the position and the entry's track index to the
 * registered OnItemCheckListener. Callers can set the index from outside, so rows redrawn later
 * show the new choice.
 */
package com.lantalia.mediaplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lantalia.mediaplayer.data.VideoQualitie;
import com.lantalia.mediaplayer.widget.R;

import java.util.List;

public class VideoQualitiesAdapter extends BaseAdapter {
	private static final String TAG = "VideoQualitiesAdapter";
	private LayoutInflater mLayoutInflater;
	private List<VideoQualitie> mList = null;
	private OnItemCheckListener mItemCheckListener;
	private Context mContext;
	/**
	 * Position of the row drawn checked; it starts at 0, so the first row is checked until a click
	 * or setCurrentVideoQualitieIndex changes it.
	 */
	private int mCurrentVideoQualitieIndex = 0;
	
	public VideoQualitiesAdapter(Context context, List<VideoQualitie> list) {
	    mContext = context;
		mLayoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view does not ask this adapter for any row
		// view.
		return (mList != null ? mList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (mList != null ? mList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id.
		return (mList != null ? position : 0);
	}

	static class ViewHolder {
		RadioButton radioButton;
		TextView title;
		int position;
	}

	@Override
    public View getView(final int position, View view, ViewGroup arg2) {
		final VideoQualitie item = (VideoQualitie) this.getItem(position);
		ViewHolder holder = null;
		
		// A recycled view keeps the holder created with it, so lookups happen only once per
		// inflated view.
		if (view == null) {
			holder = new ViewHolder();
			holder.position = position;
			view = mLayoutInflater.inflate(R.layout.list_item_video_qualities, null);
			holder.title = (TextView) view.findViewById(R.id.item_video_qualities_title_textview);
			holder.radioButton = (RadioButton) view.findViewById(R.id.item_video_qualities_radiobutton);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.title.setText(item.getName());
		// The listener is replaced on every bind, so a recycled button reports the position it
		// currently shows rather than the one it was first built for.
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCurrentVideoQualitieIndex = position;
				if (mItemCheckListener != null) {
				    mItemCheckListener.onChecked(position, item.getTrackIndex());
				}
			}
		});
		// This runs on every bind, so a reused row does not carry over the checked state of the
		// row it showed before.
		holder.radioButton.setChecked(position == mCurrentVideoQualitieIndex);
        return view;
    }
	
	public void setOnItemCheckListener(OnItemCheckListener listener) {
		mItemCheckListener = listener;
	}
	
	/**
	 * The index is not range-checked; a value outside 0..getCount()-1 leaves every row unchecked.
	 */
	public void setCurrentVideoQualitieIndex(int index) {
		mCurrentVideoQualitieIndex = index;
	}
	
	public interface OnItemCheckListener {
		public void onChecked(int position, int trackIndex);
	}
}
