/*
 * Flattens a list of brand categories into one list of grid cells, each tagged with the index of
 * its category, and serves them to a sticky-header grid. The constructor walks every category's
 * detail list in order, so cells of one category are contiguous and getHeaderId can return the
 * category index as the header id. getHeaderView uses that same index to look the category up in
 * the kept brand list and show its name and count. getView binds each brand's image and name
 * through a recycled view holder and shows the footer only under the last cell.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.BrandDetailList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.BrandList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

/**
 * Adapter Binding Data to Grid View
 * Grid is used in Brand list screen
 * 
 *
 */
public class BrandGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private  Context context;
	/**
	 * Flattened cells in category order; every position passed to the getters indexes this list,
	 * not the category list.
	 */
	private List<BrandItem> items;
	/**
	 * Categories as given to the constructor, indexed by the section id stored in each cell.
	 */
	private List<BrandList> brands;
	
	/**
	 * Grid item View holder
	 * 
	 *
	 */
	class BrandViewHolder {
		private TextView makerName;
		private NetworkImageView brandImage;
		View footerView;
	}
	
	/**
	 * GridHeader item View holder
	 * 
	 *
	 */

	class HeaderViewHolder {
        private TextView headerName;
    }


	/**
	 * Pairs one brand detail with the index of the category it came from in brands, which doubles
	 * as its header id.
	 */
	public class BrandItem {
		private int sectionId;
		private BrandDetailList brandDetail;
		/**
		 * Returns BrandDetails
		 * @return
		 */
		public BrandDetailList getBrandDetail() {
			return brandDetail;
		}
		/**
		 * Returns Category header
		 * @return
		 */
		public int getSectionId() {
			return sectionId;
		}
		/**
		 * Setter for Brand item
		 * @param brandDetail
		 */
		public void setBrandDetail(BrandDetailList brandDetail) {
			this.brandDetail = brandDetail;
		}
		/**
		 * Setter for header
		 * @param sectionId
		 */
		public void setSectionId(int sectionId) {
			this.sectionId = sectionId;
		}

	}


	@Override
	public long getItemId(int id) {
		// The id is the brand id parsed as an int, e.g. "42" gives 42; a null or empty id gives 0,
		// and a non-numeric one makes Integer.parseInt throw NumberFormatException.
		long itemId = 0;
		BrandDetailList brandDetail = items.get(id).getBrandDetail();
		if (brandDetail.getBrand_id() != null
				&& brandDetail.getBrand_id().length() > 0) {
			itemId = Integer.parseInt(brandDetail.getBrand_id());
		} else {
			itemId = 0;
		}
		return itemId;
	}

	/**
	 * Sets Data to grid items (brand image and name)
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder;
		final BrandDetailList brand = items.get(position).getBrandDetail();
		// When the cell has no brand detail, nothing is inflated or bound and convertView is
		// returned as received.
		if(brand!=null){
		// Inflates without a parent, hence the lint suppression, and caches the child views in a
		// holder stored as the view's tag so recycled views skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.brand_items, null);
			holder = new BrandViewHolder();
			holder.makerName = (TextView) convertView
					.findViewById(R.id.maker_name);
			holder.brandImage = (NetworkImageView) convertView
					.findViewById(R.id.brand_items_img);
			holder.footerView = convertView.findViewById(R.id.footer_view);
			convertView.setTag(holder);

		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}

		/* set brand thumbnail */

		String brandImageUrl = brand.getBrand_image();
		// A null or empty URL is passed as an empty string, so a value is set on every bind of a
		// recycled view.
		holder.brandImage.setImageURI(brandImageUrl != null ? ("".equals(brand
				.getBrand_image()) ? "" : brandImageUrl) : "");
		holder.makerName
				.setText(brand.getBrand_name() != null ? brand.getBrand_name()
						: "");

		// Set in both branches because a recycled view may still show the footer from the position
		// it last held.
		if (position == (getCount() - 1)) {
			holder.footerView.setVisibility(View.VISIBLE);
		} else {
			holder.footerView.setVisibility(View.GONE);
		}
		}

		return convertView;
	}
	/**
	 * The constructor
	 * @param context
	 * @param brandList
	 */

	public BrandGridAdapter(Context context, List<BrandList> brandList) {
		this.context = context;
        items = new ArrayList<BrandItem>();
        
    	// Two categories holding 3 and 2 brands give 5 cells with section ids 0, 0, 0, 1, 1.
    	for (int i = 0; i < brandList.size(); ++i) {
    		BrandList bList = brandList.get(i);
    		int size =  bList.getBrand_detail_list().size();
			for (int j = 0; j < size ; ++j) {
				BrandItem item = new BrandItem();
				item.setSectionId(i);
				item.setBrandDetail(bList.getBrand_detail_list().get(j));
				items.add(item);
			}
		}
		brands = brandList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getHeaderId(int position) {
		// Cells of one category sit next to each other, so equal ids form one run and the grid
		// draws a single header above each run.
		return items.get(position).getSectionId();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		int headerId = items.get(position).sectionId;
		BrandList bList = brands.get(headerId);
		
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.brand_headers, null);
            holder = new HeaderViewHolder();
            holder.headerName = (TextView) convertView.findViewById(R.id.brand_header_name);  
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
 
		// A category with name "Cars" and count 12 shows "Cars(12)".
		String headerName = bList.getBrand_category_name() + "(" + bList.getBrand_count() + ")";
		holder.headerName.setText(headerName);

        return convertView;
	}
}
