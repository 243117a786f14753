/*
 * Builds single-choice Android dialogs for picking a video track, audio track, text track or video
 * quality, plus a non-cancelable error dialog. Each picker turns its data into display labels and
 * preselects an item. On a click it reports the choice through an OnTrackDialogItemClickListener
 * and then dismisses itself. The text and quality pickers put an extra item at position 0, so
 * their click handlers map dialog positions back to list positions. A null listener is allowed,
 * and the dialog still closes.
 */
package com.lantalia.mediaplayer.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.data.TrackMap;
import com.lantalia.playready.DrmException;

import java.util.List;

public class TrackDialogs {
	
	/**
	 * Callbacks receive the clicked dialog position and, for tracks, the TrackMap index; onError
	 * fires only from the error dialog's Ok button.
	 */
	public interface OnTrackDialogItemClickListener {
		void onVideoTrackChanged(int position, int index, String name);

		void onVideoQualityChanged(int position, int count, String name);

		void onAudioTrackChanged(int position, int index, String name);

		void onTextTrackChanged(int position, int index, boolean disabled, String name);

		void onError();
	}

	public static void showVideoTrackList(Context context,
			List<TrackMap> trackList, int selected, final OnTrackDialogItemClickListener listener) {
		// A null or empty list shows no dialog, so no callback fires.
		if (trackList != null && trackList.size() > 0) {
			final List<TrackMap> _trackList = trackList;
			
			String[] items = new String[trackList.size()];
			for (int i=0; i<trackList.size(); i++) {
	    		String name = trackList.get(i).name;
				if (name == null || name.length() == 0)
					name = "noname";
				// Labels read name(lang); an unnamed track with lang en gives noname(en).
				items[i] = name + "(" + trackList.get(i).lang + ")";
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Select video track");
			builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(listener != null) {
						// Reports the raw TrackMap name rather than the label, so the noname
						// fallback and the language are not passed on.
						listener.onVideoTrackChanged(which, _trackList.get(which).index, _trackList.get(which).name);
					}
					dialog.dismiss();
				}
			}); 
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	public static void showAudioTrackList(Context context,
			List<TrackMap> trackList, int selected, final OnTrackDialogItemClickListener listener) {
		if (trackList != null && trackList.size() > 0) {
			final List<TrackMap> _trackList = trackList;
			
			String[] items = new String[trackList.size()];
			for (int i=0; i<trackList.size(); i++) {
	    		String name = trackList.get(i).name;
				if (name == null || name.length() == 0)
					name = "noname";
				items[i] = name + "(" + trackList.get(i).lang + ")";
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Select audio track");
			builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Unlike the video picker, the audio callback gets name(lang), built from the
					// raw name without the noname fallback.
					String name = _trackList.get(which).name + "(" + _trackList.get(which).lang + ")";
					if(listener != null) {
						listener.onAudioTrackChanged(which, _trackList.get(which).index, name);
					}
					dialog.dismiss();
				}
			}); 
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	public static void showTextTrackList(Context context,
			List<TrackMap> trackList, int selected, final OnTrackDialogItemClickListener listener) {
		if (trackList != null && trackList.size() > 0) {
			final List<TrackMap> _trackList = trackList;
					
			// item 0 disables the text track; tracks follow from item 1
			String[] items = new String[trackList.size()+1];
			items[0] = "disable";
			for (int i=0; i<trackList.size(); i++) {
	    		String name = trackList.get(i).name;
				if (name == null || name.length() == 0)
					name = "noname";
				items[i+1] = name + "(" + trackList.get(i).lang + ")";
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Select text track");
			// selected is used as a dialog position, so 0 preselects disable and list track i sits
			// at item i+1.
			builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					boolean disable = false;
					// These defaults stand for the disable item: index -1, disable true and the
					// name disable.
					int index = -1;
					String name = "disable";
					if(which != 0) {
						int position = which - 1;
						index = _trackList.get(position).index;
						name = _trackList.get(position).name + "(" + _trackList.get(position).lang + ")";
					} else {
						disable = true;
					}
					if(listener != null) {
						// which is passed unadjusted, so the position counts the disable item;
						// clicking the second track sends which 2 together with the index of list
						// entry 1.
						listener.onTextTrackChanged(which, index, disable, name);
					}
					dialog.dismiss();
				}
			}); 
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	public static void showVideoQualities(Context context, MediaPlayer player, int selected, final OnTrackDialogItemClickListener listener) {
		try {
			final MediaPlayer.MediaRepresentation[] reps = player.getVideoRepresentations();
			// Item 0 is the automatic-quality entry, followed by one bandwidth label per
			// representation.
			String[] items = new String[reps.length+1];
			items[0] = context.getString(R.string.video_qualities_dialog_menu_item_auto);
			for(int i=0; i<reps.length; i++) {
				items[i+1] = "" + reps[i].getBandwidth();
			}
			// Callers mark automatic as -1 or as reps.length; with 3 representations, selected 3
			// maps to item 0 and selected 1 maps to item 2.
			if (selected == -1 || selected == items.length - 1)
				selected = 0;
			else
				selected++;
			final String[] _items = items;
			final int count = reps.length;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.video_qualities_dialog_title));
			builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int index;
					if(which == 0) {
						// Automatic is reported as an index equal to count (3 with 3
						// representations), the reverse of the mapping above.
						index = _items.length -1;
					} else {
						index = which -1;
					}
						
					if(listener != null) {
						listener.onVideoQualityChanged(index, count, _items[which]);
					}
					dialog.dismiss();
				}
			}); 
			AlertDialog dialog = builder.create();
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void showErrorDialog(Context context, int mediaPlayerError, int extra, final OnTrackDialogItemClickListener listener) {
		String error = "";
		String type = "unknown";
		// Known codes get a label; any other code keeps the label unknown and adds no DRM detail.
		if(mediaPlayerError == 1) {
			type = "MEDIA_ERROR_UNKNOWN";
		} else if(mediaPlayerError == 100) {
			type = "MEDIA_ERROR_SERVER_DIED";
		} else if(mediaPlayerError == 200) {
			type = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
		} else if(mediaPlayerError == 10000) {
			// Only the DRM code decodes extra, through DrmException, into an error name that is
			// later appended after the hex of extra.
			DrmException exception = new DrmException(extra);
			error = exception.getDrmError().getErrorName();
			type = "MEDIA_ERROR_PLAYREADY_DRM";
		} 
		
		if(error.length() > 0) {
			error = ":" + error;
		}
		// Integer.toHexString prints negative values in two's complement, so -1 shows as
		// 0xFFFFFFFF.
		error = "error: " + mediaPlayerError + " (0x" + Integer.toHexString(mediaPlayerError).toUpperCase() + ", " +  type + ")"
				+ "\nwhat: " + extra + " (0x" +  Integer.toHexString(extra).toUpperCase() + error + ")"
				+ "\nError stack:\n---------------\n" + MediaPlayer.getErrorLogs(true);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Error");
		builder.setMessage(error);
		// The dialog is not cancelable, so only the Ok button closes it and triggers onError.
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if(listener != null) {
					listener.onError();
				}
			}
		});
		builder.create().show();
	}
}
