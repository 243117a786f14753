/*
 * Binds content titles to rows of a list or a grid. For each row it first looks up the matching
 * bookmark by title id. It then reuses or inflates a layout chosen by the list mode and hides the
 * status icons. Next it fills the jacket, title, cast and rating, and wires three listeners: the
 * rating area opens the login or rating flow, the jacket opens a detail screen whose type comes
 * from the item count and the last item's type, and the checkbox toggles the bookmark. The footer
 * shows under the last row, and on tablets the list-mode jacket is resized.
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
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import app.playback2.BookmarkToggleListener;
import app.playback2.ContentDetailLauncher;
import app.playback2.LoginOrRatingClickListener;
import app.util.ContentUtils;
import app.util.GeneralUtils;
import app.util.RatingUtils;
import util.ResponseCodeUtil;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

/**
 * ContentTitle Adapter class
 * 
 *
 */
@SuppressLint("InflateParams")
public class ContentTitleAdapter extends BaseAdapter {

    /**
     * Used for resources, for the application's tablet flag, and as the context handed to every
     * click listener.
     */
    private Activity activity;
	private LayoutInflater inflater;
    private List<ContentTitleList> contentTitles;
    /**
     * May be null; getView scans it linearly for each row, so binding cost grows with its size.
     */
    private List<ContentTitleList> bookmarkTitles;
    /**
     * Selects the layout; the rating text, actor text and free icon exist only in the list layout,
     * so in grid mode those holder fields stay null and each use of them is guarded by this flag.
     */
    private boolean listMode;
    /**
     * Formats ratings with two decimals, e.g. 3.5 becomes "3.50".
     */
    private DecimalFormat ratingFormat = new DecimalFormat("0.00");

    /*
     * ViewHolder pattern
     */
    static class ContentTitleViewHolder {
    	/**
    	 * Content Jacket
    	 */
        NetworkImageView jacketImage;
        /**
    	 * Content Title
    	 */
        TextView titleText;
        /**
    	 *User Rating 
    	 */
        TextView ratingText;
        /**
    	 * Actor name
    	 */
        TextView actorText;
        /**
    	 * Status icons layout
    	 */
        LinearLayout iconLayout;
        /**
    	 * Plan icon
    	 */
        ImageView planIcon;
        /**
    	 * New icon
    	 */
        ImageView newIcon;
        /**
    	 * Electronic Release icon
    	 */
        ImageView releaseIcon;
        /**
    	 * Content Free icon
    	 */
        ImageView freeIcon;
        /**
    	 * Content Rental icon
    	 */
        ImageView rentalIcon;
        /**
    	 * Point Icon
    	 */
        ImageView pointIcon;
        /**
    	 * Rating Bar View
    	 */
        RatingBar ratingBar;
        /**
    	 * Bookmark check box
    	 */
        CheckBox collectionCheck;
        /**
    	 * Rating ratingbar layout
    	 */
        LinearLayout ratingLayout;
        /**
    	 * Footer View
    	 */
        View footerView;
    }

    /**
     * Adapter Constructor
     * 
     * @param context	 		Context
     * @param contentTitles		List<ContentTitleList>
     * @param bookmarkTitles	List<ContentTitleList> of bookmarked titles
     * @param listView	 		true for list, false for grid
     */
    public ContentTitleAdapter(Activity context, List<ContentTitleList> contentTitles,
                               List<ContentTitleList> bookmarkTitles, boolean listView) {
        // Both lists are stored by reference, not copied.
        this.activity = context;
        this.contentTitles = contentTitles;
        this.bookmarkTitles = bookmarkTitles;
        this.listMode = listView;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return contentTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return contentTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a content id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ContentTitleList contentTitle = contentTitles.get(position);
        // A null title leaves the recycled view unbound and returns it as received.
        if (contentTitle == null) {
            return view;
        }
        ContentTitleList bookmark = null;
        // The first bookmark with the same title id is used; a title whose id is null never
        // matches, so it binds with no bookmark.
        if (bookmarkTitles != null) {
	        for (ContentTitleList bookmarkTitle : bookmarkTitles) {
	            if (contentTitle.getContent_title_id() != null
	                    && contentTitle.getContent_title_id().equals(bookmarkTitle.getContent_title_id())) {
	                    bookmark = bookmarkTitle;
	            	break;
	            }
	        }
        }

        ContentTitleViewHolder viewHolder;
        if (view == null) {
        	viewHolder = new ContentTitleViewHolder();
        	// Only list mode looks up the list-only views; the lookups after this branch run for
        	// both layouts.
        	if (listMode) {
	        	view = inflater.inflate(R.layout.genre_item_list, null);
	        	viewHolder.ratingText = (TextView) view.findViewById(R.id.ratingbar_text);
	        	viewHolder.actorText = (TextView) view.findViewById(R.id.genreItem_actorMsg);
	            viewHolder.freeIcon = (ImageView) view.findViewById(R.id.genreItem_iFree);
        	} else {
        		view = inflater.inflate(R.layout.genre_item_grid, null);
        	}
        	viewHolder.jacketImage = (NetworkImageView) view.findViewById(R.id.genreItem_img);
        	viewHolder.iconLayout = (LinearLayout) view.findViewById(R.id.layout_icon);
            viewHolder.newIcon = (ImageView) view.findViewById(R.id.genreItem_new);
            viewHolder.titleText = (TextView) view.findViewById(R.id.genreItem_title);
            viewHolder.releaseIcon = (ImageView) view.findViewById(R.id.genreItem_releaseContent);
            viewHolder.planIcon = (ImageView) view.findViewById(R.id.genreItem_plan);
            viewHolder.pointIcon = (ImageView) view.findViewById(R.id.genreItem_point_available);
            viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.genreItem_ratingBar);
            viewHolder.collectionCheck = (CheckBox) view.findViewById(R.id.genreItem_collection);
            viewHolder.ratingLayout = (LinearLayout) view.findViewById(R.id.layout_item_ratingbar);
            viewHolder.rentalIcon = (ImageView) view.findViewById(R.id.genreItem_rental);
            viewHolder.footerView = view.findViewById(R.id.footer_view);
            view.setTag(viewHolder);
        } 
        else {
            viewHolder = (ContentTitleViewHolder) view.getTag();
        }
        
        // Icons are hidden on every bind because a recycled view keeps its last state; list mode
        // uses INVISIBLE to keep their space, and grid mode uses GONE to drop the icon row.
        if (listMode) {
            viewHolder.freeIcon.setVisibility(View.INVISIBLE);
            viewHolder.iconLayout.setVisibility(View.INVISIBLE);
        }
        else {
        	viewHolder.iconLayout.setVisibility(View.GONE);
        }
        
        viewHolder.newIcon.setVisibility(View.INVISIBLE);
        viewHolder.releaseIcon.setVisibility(View.INVISIBLE);
        viewHolder.planIcon.setVisibility(View.INVISIBLE);
        viewHolder.pointIcon.setVisibility(View.INVISIBLE);
        viewHolder.rentalIcon.setVisibility(View.INVISIBLE);
        
            /* set content image url */
        viewHolder.jacketImage.setImageURI(contentTitle.getContent_title_image_m());
        /* set content title */
        if(viewHolder.titleText != null){
        	viewHolder.titleText.setText(contentTitle.getContent_title_name());
        }
        
        if (listMode) {
        	// The actor text is capped at a line count taken from an integer resource.
        	viewHolder.actorText.setMaxLines(activity.getResources().getInteger(R.integer.list_actor_maxlines));
	        viewHolder.actorText.setText(contentTitle.getStaff_cast());
        }

        // The null check covers layouts without a rating bar.
        if (viewHolder.ratingBar != null) {
        	// Only a review right of "1" shows the rating; any other value hides it and removes
        	// the click handler.
        	if ("1".equals(contentTitle.getReview_right())) {
	            viewHolder.ratingBar.setVisibility(View.VISIBLE);
	            
	            /* set user rating */
	            if (contentTitle.getMyrating_total() == null) {
	            	/* hide rating bar without breaking width */
	            	viewHolder.ratingBar.setVisibility(View.INVISIBLE);
	            	if (listMode) {
	            		viewHolder.ratingText.setVisibility(View.INVISIBLE);
	            	}
	            	// The listener is cleared so a recycled row cannot open the rating flow of the
	            	// title it showed before.
	            	viewHolder.ratingLayout.setOnClickListener(null);
	            } else {
	            	// In list mode the parsed rating is also shown as text, e.g. 4.25 becomes
	            	// "(4.25)".
	            	float rating = RatingUtils.parseRating(contentTitle.getMyrating_total());
	                viewHolder.ratingBar.setRating(rating);
	                if (listMode) {
		            	viewHolder.ratingText.setVisibility(View.VISIBLE);
		            	StringBuilder sb = new StringBuilder("(");
		            	sb.append(ratingFormat.format(rating));
		            	sb.append(")");
		            	viewHolder.ratingText.setText(sb.toString());
	                }
	                /* ratingBar Listener */
	                if(contentTitle.getContent_title_name()== null){
	                	// The listener receives the title id and the title name, or null when
	                	// there is no name.
	                	viewHolder.ratingLayout.setOnClickListener(new LoginOrRatingClickListener(activity, contentTitle.getContent_title_id()
	                			,null));
	                }else{
	                	viewHolder.ratingLayout.setOnClickListener(new LoginOrRatingClickListener(activity, contentTitle.getContent_title_id()
		                			,contentTitle.getContent_title_name()));
	                }
	            }
	        } else {
	        	viewHolder.ratingBar.setVisibility(View.INVISIBLE);
	        	if (listMode) {
	            	viewHolder.ratingText.setVisibility(View.INVISIBLE);
	            }
	        	viewHolder.ratingLayout.setOnClickListener(null);
	        }
        }
        
        /* resolve the detail screen type from the item count and the last item's type */
        int unitFlag = ContentUtils.isGreaterThanOne( contentTitle.getContent_item_count());

        // The last item's type is parsed as an int, e.g. "2" gives 2; an empty item list or an
        // unparsable type leaves 0.
        int layoutFlag = 0;
        if(!ContentUtils.isNullOrEmpty(contentTitle.getContent_item_list())){
        	String itemTypeStr = contentTitle.getContent_item_list().get(
        			contentTitle.getContent_item_list().size() - 1).getContent_item_type();
        	layoutFlag = ContentUtils.parseIntOrDefault(itemTypeStr, 0);
        }
        
        // The combined flag decides both which ids go into the bundle and which screen the
        // launcher opens.
        int FLAG = BaseFragment.resolveLayoutType(unitFlag, layoutFlag);
        
        final Bundle args=new Bundle();
        // When the flag passes checkCode with 3, the title id is sent; otherwise the first item's
        // id and name are sent, while layoutFlag was taken from the last item.
        if(ResponseCodeUtil.checkCode(FLAG, 3)){
        	args.putString("ContentTitleId", contentTitle.getContent_title_id());
        	viewHolder.jacketImage.setEnabled(true);
        }
        else{
	        // With no items to open, the jacket is disabled and the bundle stays empty.
	        if (ContentUtils.isNullOrEmpty(contentTitle.getContent_item_list())) {
                viewHolder.jacketImage.setEnabled(false);
            } else {
            	viewHolder.jacketImage.setEnabled(true);
	            args.putString("ContentItemId", contentTitle.getContent_item_list().get(0).getContent_item_id());
	            args.putString("ContentItemName", contentTitle.getContent_item_list().get(0).getContent_item_name());        			
	        }
        }
        // A new launcher is set on every bind, so a recycled jacket always opens the current row's
        // title.
        viewHolder.jacketImage.setOnClickListener(new ContentDetailLauncher(activity, FLAG, args));
        
        /* Bookmark (collection) checkbox */
        if (viewHolder.collectionCheck != null) {
        	if (bookmark != null) {
	        	// The checkbox reflects the bookmark's entry flag; a title with no matching
	        	// bookmark shows unchecked.
	        	boolean checked = GeneralUtils.parseFlag(bookmark.getBookmark_entry_flag());
	            viewHolder.collectionCheck.setChecked(checked);
        	} else {
        		viewHolder.collectionCheck.setChecked(false);
        	}
        	// The toggle listener receives the matched bookmark, which is null when none matched.
        	viewHolder.collectionCheck.setOnClickListener(new BookmarkToggleListener(activity, bookmark));
        }
        
        /* footer view */
        if(position == getCount() - 1) {
            // Set both ways so a recycled row does not keep a footer from a former last position.
            viewHolder.footerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.footerView.setVisibility(View.GONE);
        }

        /* set size to jacket image for tablet */

        if (((TvPlayerApp) activity.getApplication()).getTablet()) {
            // Only list-mode jackets on tablets are resized, from dimension resources converted to
            // whole pixels.
            if(listMode){
                ViewGroup.LayoutParams tabletParams = viewHolder.jacketImage.getLayoutParams();
                tabletParams.width = (int)activity.getResources().getDimension(R.dimen.list_jacket_image_width_tablet);
                tabletParams.height  = (int)activity.getResources().getDimension(R.dimen.list_jacket_image_height_tablet);
                viewHolder.jacketImage.setLayoutParams(tabletParams);
            }
        }
        return view;      
    }
}
