/*
 * Shows features as rows with an image and a name. Tapping a row's image navigates through
 * FragmentNavigator to the fragment named by the "featurelist" config value, passing the feature's
 * id and, when present, its name. The activity is kept as a ResponsiveUIActivity only when it is
 * one; otherwise null is handed to the navigator. Row views are recycled through a view holder,
 * and the footer shows only under the last row.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.FeatureList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

/**
 * List Adapter for Feature List screen
 * 
 *
 */
@SuppressLint("InflateParams")
public class FeatureListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<FeatureList> features;
	private FragmentNavigator navigator;
	/**
	 * Stays null unless the constructor's context is a ResponsiveUIActivity.
	 */
	private ResponsiveUIActivity responsiveActivity;

	/**
	 * View holder pattern
	 * 
	 *
	 */
	static class FeatureViewHolder {
		/**
		 * Feature Image
		 */
		NetworkImageView featureImage;
		/**
		 * Feature name
		 */
		TextView featureName;
		/**
		 * Footer view
		 */
		View footerView;
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param featuresList
	 */
	public FeatureListAdapter(Activity context, ArrayList<FeatureList> featuresList) {
		this.activity = context;
		this.features = featuresList;
        navigator = FragmentNavigator.getInstance();
        if (context instanceof ResponsiveUIActivity) {
            responsiveActivity = (ResponsiveUIActivity) context;
        }
	}

	@Override
	public int getCount() {
		return features.size();
	}

	@Override
	public Object getItem(int id) {
        return features.get(id);
	}

	@Override
	public long getItemId(int id) {
		// The id is the feature id parsed as an int, e.g. "7" gives 7; a null entry or a null or
		// empty id gives 0, and a non-numeric id makes Integer.parseInt throw
		// NumberFormatException.
		long itemId = 0;
		if (features.get(id) != null 
				&& features.get(id).getFeature_id() != null
				&& features.get(id).getFeature_id().length() > 0) {
			itemId = Integer.parseInt(features.get(id).getFeature_id());
		} else {
			itemId = 0;
		}
		return itemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeatureViewHolder holder;
		// Unlike getItemId, this method does not check the entry for null before use.
		final FeatureList feature = features.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.searchfeature_items, null);
			holder = new FeatureViewHolder();
			holder.featureImage = (NetworkImageView) convertView
					.findViewById(R.id.featureImg);

			holder.featureName = (TextView) convertView
					.findViewById(R.id.featureName);
			holder.footerView = convertView.findViewById(R.id.footer_view);

			convertView.setTag(holder);
		} else {
			holder = (FeatureViewHolder) convertView.getTag();
		}

		/* set Featured image */
		holder.featureImage.setImageURI(feature.getFeature_image());

		/* featured image click */
		holder.featureImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The tag is read from AppConfig at click time with a null default, and the
				// feature captured from this bind is the one opened.
				String fragmentTag = AppConfig.getValue("featurelist", null);
		        Bundle args=new Bundle();
		        args.putString("FeatureId", feature.getFeature_id());
		        // FeatureName is added only when present, so the bundle always holds FeatureId but
		        // may lack FeatureName.
		        if(feature.getFeature_name()!=null){
		        	args.putString("FeatureName", feature.getFeature_name());
		        }
		        navigator.showBaseFragment(responsiveActivity, fragmentTag, args);
		    }
		});
		
		/* set feature name */
		holder.featureName.setText(feature.getFeature_name() != null ? feature.getFeature_name() : "");
		
		// Set both ways because recycled rows keep their last visibility.
		if (position == (getCount() - 1)) {
			holder.footerView.setVisibility(View.VISIBLE);
		} else {
			holder.footerView.setVisibility(View.GONE);
		}

		return convertView;
	}

}
