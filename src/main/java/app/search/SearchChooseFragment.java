/*
 * Builds a genre picker: an expandable list of big genres, each with its subgenres, plus an 'all'
 * checkbox, which the user taps to choose the genre filter for another screen. Opening the view
 * builds the genre groups and restores any filter passed in the arguments. Group and child clicks
 * keep at most one big genre and at most one subgenre selected, write the choice into genreFilter,
 * and call performSearch. performSearch uses fragmentFlag to pick one path: return the choice to
 * the static listener, or start a search, ranking or trailer request with the matching callback.
 */
package app.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.view.AnimatedExpandableListView;
import jp.co.beldavia.android.valrovex_tv.view.FollowListView;
import jp.co.beldavia.android.valrovex_tv.view.StickyLayout;

import app.media.DataRecord;
import app.media.FragmentNavigator;
import app.media.KeyValue;

import app.request.ItemRequestTask;
import app.request.PlaybackUrlRequest;
import app.request.RecommendRequest;

import app.util.ContentUtils;

import contentmodel.ContentEntry;
import contentmodel.FilterChild;
import contentmodel.GenreInfo;

import app.params.RankingRequest;
import app.params.SearchParams;
import app.params.SearchParams2;

/**
 * Selection state lives in the ContentEntry and FilterChild flags inside genreGroups; both
 * adapters read and change those shared objects.
 */
public class SearchChooseFragment extends BaseFragment{
	TvPlayerApp app;
	FragmentNavigator helper;
	Activity activity;
	ResponsiveUIActivity responsiveActivity3;
	KidsModeTopActivity  kidsActivity2;

	AnimatedExpandableListView expandableList;
	GroupAdapter groupAdapter;
	/**
	 * Built in onCreateView, one entry per id in big_genre_id_array and in that order, so group
	 * positions equal array indexes.
	 */
	List<ContentEntry> genreGroups = new ArrayList<ContentEntry>();
	private String[] bigGenreIds;
	private Map<String,String> genreNameMap;
	
	private StickyLayout stickyLayout;
	ImageView sectionImage;
	CheckBox sectionCheckBox;
	
	PlaybackUrlRequest rankingLoader;
	ItemRequestTask searchLoader;
	RecommendRequest trailerLoader;
	
	/**
	 * Static, so every instance shares one listener until setSearchListener replaces it or
	 * clearSearchListener nulls it.
	 */
	static SearchListener listener;
	/**
	 * Holds the group's display name (ContentEntry id), not the big genre id; performSearch
	 * compares it with the JAPANGENRE string.
	 */
	String selectedGenre;
	String selectedSubGenre;
	String fragmentFlag;
	
    
	private String keyword;
	private String makerId;
	private String artistId;
	private SearchParams searchRequest;
	private RankingRequest rankingRequest;
	private SearchParams2 trailerRequest;
	/**
	 * Key is the big genre id (group title) and value is the subgenre id; a null key means 'all'
	 * and a null value means the whole big genre.
	 */
	KeyValue genreFilter = new KeyValue();
	DataRecord otherFilter = new DataRecord();

	private View contentView;
	private static class GroupViewHolder{
		TextView titleView;
		ImageView badgeView;
		ImageView arrowView;
		ViewGroup leftContainer;
		ViewGroup imageContainer;
	}
	private static class TabletViewHolder{
		TextView titleView;
		ImageView badgeView;
		FollowListView followList;
	}
	private static class ItemViewHolder{
		TextView leftTitle;
		ImageView leftImage;
		RelativeLayout leftLayout;
		TextView rightTitle;
		ImageView rightImage;
		RelativeLayout rightLayout;
	}

	/**
	 * Tablet grid for one group's subgenres, two per row; groupIndex points into genreGroups, so
	 * clicks can update the group and its siblings.
	 */
	class GenreItemAdapter extends BaseAdapter implements View.OnClickListener{
		private Context context;
		private int groupIndex;
		private List<FilterChild>items;
		GenreItemAdapter(Context cxt,int groupIdx,List<FilterChild>items){
			context = cxt;
			groupIndex = groupIdx;
			this.items = items;
		}
		@Override
		public int getCount() {
			// Rounds up so an odd count gets a last row with only a left cell, e.g. 5 items give 3
			// rows.
			return (items.size() + 1) / 2;
		}
		@Override
		public FilterChild getItem(int idx) {
			// Takes an absolute item index, not a row index; returns null past the end so getView
			// can leave the right cell empty.
			int pos = idx;
			if(pos>=items.size()) {
				return null;
			}
			return items.get(pos);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row r shows items 2r and 2r+1; with 5 items row 2 uses index 4 on the left and 5 on
			// the right, which is null. The left index is always below the item count for rows
			// within getCount.
			int leftpos = position * 2;
			FilterChild left = getItem(leftpos);
			int rightpos =position *2 + 1;
			FilterChild right = getItem(rightpos);

			ItemViewHolder vh;
			View view = convertView;
			if(view == null) {
				vh = new ItemViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.sub_list_item, null);
				vh.leftTitle = (TextView)view.findViewById(R.id.textTitle_left);
				vh.leftImage = (ImageView)view.findViewById(R.id.imageview_left);
				vh.leftLayout = (RelativeLayout)view.findViewById(R.id.layout_left);
				
				vh.rightTitle = (TextView)view.findViewById(R.id.textTitle_right);
				vh.rightImage = (ImageView)view.findViewById(R.id.imageview_right);
				vh.rightLayout = (RelativeLayout)view.findViewById(R.id.layout_right);
				
				view.setTag(vh);
			} else {
				vh = (ItemViewHolder)view.getTag();
			}
			
			if(left!=null) {
				vh.leftTitle.setText(left.getName());
				if(left.isSelected()==true) {
					vh.leftImage.setVisibility(View.VISIBLE);
				} else {
					vh.leftImage.setVisibility(View.INVISIBLE);
				}	
				vh.leftLayout.setBackgroundResource(R.color.top_view_content_backcolor);
				// The tag stores the absolute item index that onClick reads back.
				vh.leftLayout.setTag(leftpos);//set tag for later usage
				vh.leftLayout.setOnClickListener(this);
			}
			
			if(right!=null) {
				vh.rightTitle.setText(right.getName());
				if(right.isSelected()==true) {
					vh.rightImage.setVisibility(View.VISIBLE);
				} else {
					vh.rightImage.setVisibility(View.INVISIBLE);
				}
				vh.leftLayout.setBackgroundResource(R.color.top_view_content_backcolor);
				vh.rightLayout.setTag(rightpos);//set tag for later usage
				vh.rightLayout.setOnClickListener(this);
			} else {
				// A recycled row may still carry an old tag and listener on its right cell; a null
				// tag makes onClick ignore taps there.
				vh.rightLayout.setTag(null);
			}
			return view;
		}
		@Override
		public void onClick(View v) {
			// Ignores taps on an empty right cell, whose tag is null.
			if(v.getTag() == null) {
				return;
			}
			int subGenreIndex =(Integer) v.getTag();
			// Tapping the selected subgenre clears it and its group; this branch changes no filter
			// and runs no search, it only redraws.
			if(genreGroups.get(groupIndex).getItems().get(subGenreIndex).isSelected()) {
				genreGroups.get(groupIndex).setSelected(false);
				genreGroups.get(groupIndex).getItems().get(subGenreIndex).setSelected(false);
			} else {
				//If select new genre
				int sel = groupAdapter.findSelectedGroup();
				// Only another group needs clearing; at most one group is selected, so the current
				// group can only match sel if it is already selected.
				if(sel != -1) {
					if(sel != groupIndex) {
						genreGroups.get(sel).setSelected(false);
						groupAdapter.clearGroupChildSelection(sel);
					}
				}
				// Clears the previous subgenre in this group so only one child stays selected.
				groupAdapter.clearGroupChildSelection(groupIndex);
				genreGroups.get(groupIndex).setSelected(true);
				genreGroups.get(groupIndex).getItems().get(subGenreIndex).setSelected(true);

				// Stores the choice both here and in the static LayoutVariant fields; the subgenre
				// is kept by name there but by id in genreFilter.
				selectedGenre = genreGroups.get(groupIndex).getId();
				LayoutVariant.selectedGenre = selectedGenre;
				selectedSubGenre = genreGroups.get(groupIndex).getItems().get(subGenreIndex).getName();
				LayoutVariant.selectedSubGenre = selectedSubGenre;
				genreFilter.setKey(genreGroups.get(groupIndex).getTitle());
				genreFilter.setValue(genreGroups.get(groupIndex).getItems().get(subGenreIndex).getId());

				groupAdapter.notifyDataSetChanged();
				sectionCheckBox.setChecked(false);
				sectionImage.setVisibility(View.GONE);
				// A subgenre choice unchecks 'all' before the search starts.
				performSearch(SearchChooseFragment.this);
			};
			groupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adapter over genreGroups; on tablets each group has one child row holding a GenreItemAdapter
	 * grid, on phones one row per subgenre.
	 */
	class GroupAdapter extends AnimatedExpandableListView.BaseGroupAdapter{

		private LayoutInflater inflater;
		private List<ContentEntry>groups;
		@Override
		public int getGroupTypeCount(){
			// Groups and children each use one layout, so a recycled convertView always holds the
			// expected holder type.
			return 1;
		}
		@Override
		public int getGroupType(int groupPosition){ 
			return 0; 
		}
		@Override
		public int getRealChildTypeCount(){
			return 1;
		}
		@Override
		public int getRealChildType(int groupPosition, int childPosition){ 
			return 0; 
		}

		public GroupAdapter(Context context) { 
			this.inflater = LayoutInflater.from(context); 
		}

		public void setGroups(List<ContentEntry> groups) { 
			this.groups = groups; 
		}

		@Override
		public int getGroupCount() { 
			return groups.size(); 
		}
		@Override
		public Object getGroup(int groupPosition) { 
			return groups.get(groupPosition); 
		}
		@Override
		public long getGroupId(int groupPosition) { 
			return groupPosition; 
		}
		@Override
		public boolean hasStableIds() { 
			return true; 
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
			final ContentEntry entry = (ContentEntry) getGroup(groupPosition);

			GroupViewHolder vh;
			View view = convertView;
			if(view == null) {
				vh = new GroupViewHolder();
				view = inflater.inflate(R.layout.group_item, parent, false);
				vh.titleView = (TextView)view.findViewById(R.id.textTitle);
				vh.badgeView = (ImageView)view.findViewById(R.id.imageview);
				vh.arrowView = (ImageView)view.findViewById(R.id.imageview_left);
				vh.leftContainer = (ViewGroup)view.findViewById(R.id.relativelayout);
				vh.imageContainer = (ViewGroup)view.findViewById(R.id.imageview_container);			
				view.setTag(vh);
			} else {
				vh = (GroupViewHolder)view.getTag();
			}	
			// Shows the display name, which onCreateView stored as the entry id; the title field
			// holds the big genre id.
			vh.titleView.setText(entry.getId());
			View.OnClickListener click = new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// Tapping a selected group clears the group and its children and runs no
					// search.
					if(entry.isSelected()) {//選択済み
						//unselect the item
						entry.setSelected(false);
						clearGroupChildSelection(groupPosition);
						notifyDataSetChanged();
					} else {
						//If select new genre
						int sel = findSelectedGroup();
						if(sel != -1) {
							if(sel != groupPosition) {
								genreGroups.get(sel).setSelected(false);
								clearGroupChildSelection(sel);
								expandableList.collapseGroupAnimated(sel); 
							}
						}
						// Clears every group flag so only the tapped entry ends up selected; its
						// children need no clearing because a child is only selected while its
						// group is.
						clearGroupSelection();

						entry.setSelected(true);
						selectedGenre = entry.getId();
						LayoutVariant.selectedGenre = selectedGenre;
						selectedSubGenre = null;
						LayoutVariant.selectedSubGenre = "";
						
						// A null value sends the search for the whole big genre.
						genreFilter.setKey(entry.getTitle());
						genreFilter.setValue(null);
						
						notifyDataSetChanged();
						sectionCheckBox.setChecked(false);
						sectionImage.setVisibility(View.GONE);
						performSearch(SearchChooseFragment.this);
					}	
				}
			};
			vh.titleView.setOnClickListener(click);
			vh.imageContainer.setOnClickListener(click);
			vh.leftContainer.setOnClickListener(click);
			
			// Ranking and trailer screens never expand groups, so the arrow shows the disabled
			// icon and has no click handler.
			if("trailer_content_list".equals(fragmentFlag) || "ranking_list".equals(fragmentFlag)) {
				vh.arrowView.setOnClickListener(null);
				updateExpandIcon(vh.arrowView,false,expandableList.isGroupExpanded(groupPosition));	
			} else {
				// Groups with no subgenres, including every group when the cache was unavailable
				// at creation, get no expand handler.
				if(ContentUtils.isNullOrEmpty(entry.getItems())) {
					vh.arrowView.setOnClickListener(null);
				} else {
					vh.arrowView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(expandableList.isGroupExpanded(groupPosition)) {
								expandableList.collapseGroupAnimated(groupPosition); 
							} else {
								expandableList.expandGroupAnimated(groupPosition); 
							}
						}
					});
				}
				updateExpandIcon(vh.arrowView,!ContentUtils.isNullOrEmpty(entry.getItems()),expandableList.isGroupExpanded(groupPosition));	
			}
			//show the badge only when the group itself is selected without a selected child
			if(entry.isSelected()) {
				boolean hasSelectedChild = false;
				// Items is never null for groups built in onCreateView; an empty list leaves
				// hasSelectedChild false, so the badge shows.
				for(FilterChild child:entry.getItems()) {
					if(child.isSelected()) {
						hasSelectedChild = true;
						break;
					}				
				}
				if(hasSelectedChild==false) {
					vh.badgeView.setVisibility(View.VISIBLE);
				} else {
					vh.badgeView.setVisibility(View.GONE);
				}
			} else {
				vh.badgeView.setVisibility(View.GONE);
			}
			vh.leftContainer.setBackgroundResource(R.color.top_view_content_backcolor);
			return view;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// On tablets the single child is the whole subgenre list, matching
			// getRealChildrenCount returning 1.
			if(app.getTablet()) {
				return groups.get(groupPosition).getItems();
			}	
			return groups.get(groupPosition).getItems().get(childPosition);
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) { 
			return childPosition; 
		}
		@Override
		public View getRealChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

			// Creates a new GenreItemAdapter on every bind, so the grid always shows the current
			// list and selection flags for this group.
			if(app.getTablet()) {
				List<FilterChild> list = groups.get(groupPosition).getItems();

				TabletViewHolder vh;
				View view = convertView;
				if(view == null) {
					vh = new TabletViewHolder();
					view = inflater.inflate(R.layout.list_item_tablet, parent, false);
					vh.followList= (FollowListView)view.findViewById(R.id.listview);
					view.setTag(vh);
				} else {
					vh = (TabletViewHolder)view.getTag();
				}
				vh.followList.setAdapter(new GenreItemAdapter(activity,groupPosition,list));
				return view;
			} else {
				
				// Phone rows reuse TabletViewHolder and fill only its title and badge; clicks are
				// handled by ChildClickListener, not here.
				FilterChild child = (FilterChild) getChild(groupPosition, childPosition);
				TabletViewHolder vh;
				View view = convertView;
				if(view == null) {
					vh = new TabletViewHolder();
					view = inflater.inflate(R.layout.list_item, parent, false);
					vh.titleView= (TextView)view.findViewById(R.id.textTitle);
					vh.badgeView = (ImageView)view.findViewById(R.id.imageview);			
					view.setTag(vh);			
				} else {
					vh = (TabletViewHolder)view.getTag();
				}
				vh.titleView.setText(child.getName());
				if(child.isSelected()) {
					vh.titleView.setBackgroundResource(R.color.top_view_content_backcolor);
					vh.badgeView.setVisibility(View.VISIBLE);
				} else {
					vh.titleView.setBackgroundResource(R.color.top_view_content_backcolor);
					vh.badgeView.setVisibility(View.GONE);
				}
				return view;
			}					
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition){ 
			return true; 
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			if(app.getTablet()) {
				return 1;
			} else {
				return groups.get(groupPosition).getItems().size();
			}
		}
		
		public void clearGroupSelection() {
			for(int i=0;i<groups.size();i++) {
				groups.get(i).setSelected(false);
			}
		}
		
		/**
		 * Returns the first selected group index, or -1; callers rely on at most one group being
		 * selected.
		 */
		public int findSelectedGroup() {
			for(int i=0;i<groups.size();i++) {
				if(groups.get(i).isSelected()) {
					return i;
				}
			}
			return -1;//none has been selected
		}
		
		/**
		 * Resets every group and child flag and redraws; groups with null items are skipped.
		 */
		public void clearSelection() {
			for(ContentEntry groupEntry:groups) {
				groupEntry.setSelected(false);
				List<FilterChild>items = groupEntry.getItems();
				if(items==null) continue;
				for(FilterChild item:items) {
					item.setSelected(false);
				}
			}
			notifyDataSetChanged();
		}
		/**
		 * Expects a non-null item list, which holds for groups built in onCreateView.
		 */
		public void clearGroupChildSelection(int index) {
			List<FilterChild>items = groups.get(index).getItems();
			for(int i=0;i<items.size();i++) {
				items.get(i).setSelected(false);
			}
		}
	}
	
	public interface SearchListener {
		void accept(Bundle bundle);
	}

	/**
	 * Replaces any earlier listener for all instances; performSearch reads it only on the "search"
	 * path.
	 */
	public static void setSearchListener(SearchListener l) {
		listener = l;
	}
	public static void clearSearchListener() {
		listener = null;
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		RelativeLayout baseLayout = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.search_choose_layout, (LinearLayout)baseLayout.findViewById(R.id.base_content_layout));
		getActionBar().setVisibility(View.GONE);

    	// app and helper must be set before the list is used: getChild, getRealChildrenCount and
    	// performSearch read app.
    	app = (TvPlayerApp) getActivity().getApplication();
		helper = FragmentNavigator.getInstance();

    	HashMap<String, String> data = new HashMap<String, String>();
    	data.put("scAppFlg", "android");
		data.put("en", getResources().getString(R.string.adobe_searchinput));
		getResources().getString(R.string.adobe_searchinput);
		
    	// Without arguments fragmentFlag stays null, so performSearch matches no branch and clicks
    	// only change the selection.
    	Bundle args = getArguments();
    	if(args!=null) {
    		fragmentFlag = (String) args.get("BUNDLE_KEY_FRAGMENT_FLAG");
			keyword = (String)args.get("key_word");
			makerId = (String)args.get("maker_id");

			String adultFlag = (String)args.get("adult_flag");

    		artistId = args.getString("artist_id");
    		try {
				// If a clone throws, the exception is only printed; a field already assigned keeps
				// its clone and the rest keep their empty defaults.
				otherFilter = (DataRecord) ((DataRecord) args.get("BUNDLE_KEY_FILTER_OTHER")).clone();
				genreFilter = (KeyValue) ((KeyValue) args.get("BUNDLE_KEY_FILTER_GENRE")).clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}		
    	}
		bigGenreIds = getResources().getStringArray(R.array.big_genre_id_array);
		genreNameMap = app.getGenreNames();
		boolean isNetAvailable = app.cacheHandler.isAvailable();
		// Clearing first keeps a recreated view from adding the groups a second time.
		genreGroups.clear();
		for(int i=0;i<bigGenreIds.length;i++) {
			ContentEntry entry = new ContentEntry();
			// The title holds the raw id from the resource array and the id holds its display name
			// from app.getGenreNames(), looked up by that id.
			entry.setTitle(bigGenreIds[i]);
			entry.setId(genreNameMap.get(bigGenreIds[i]));
			ArrayList<FilterChild> list = new ArrayList<FilterChild>();
			// Subgenres load only when the cache reports available; otherwise every group gets an
			// empty list and cannot expand.
			if(isNetAvailable) {
				List<GenreInfo> subgenre = app.cacheHandler.getSubGenres(bigGenreIds[i]);
				for(int j=0;j<subgenre.size();j++) {
					FilterChild tmp = new FilterChild();
					tmp.setId(subgenre.get(j).getId());
					tmp.setName(subgenre.get(j).getName());
					list.add(tmp);
				}
			}
			entry.setItems(list);
			genreGroups.add(entry);
		}
		// activity was set in onAttach, which runs before onCreateView.
		groupAdapter = new GroupAdapter(activity);
		groupAdapter.setGroups(genreGroups);

		contentView.findViewById(R.id.button_close).setOnClickListener(new SearchClickListener(this));
		
		
		expandableList = (AnimatedExpandableListView)contentView.findViewById(R.id.expandlist);
		stickyLayout = (StickyLayout)contentView.findViewById(R.id.sticky_layout);
		sectionCheckBox = (CheckBox)contentView.findViewById(R.id.textview_sec);
		sectionImage = (ImageView)contentView.findViewById(R.id.image_view_sec);
	
		expandableList.setAdapter(groupAdapter);			
		//add an empty footer view below the list
		TextView footerTxt = new TextView(activity);
		// The footer is blank space below the last group; passing false as isSelectable stops it
		// from being chosen.
		String footer="\n\n\n";
		footerTxt.setText(footer);
		expandableList.addFooterView(footerTxt, null, false);
		 
		stickyLayout.setOnGiveUpTouchEventListener(new StickyTouchListener(this));
		
		//on biggenre header view updated
		expandableList.setOnHeaderUpdateListener(new GenreGroupViewBinder(this));
		
		//check 'all' when no biggenre is filtered
		if(genreFilter.getKey()==null) {
			// No big genre in the incoming filter means 'all' starts checked.
			sectionCheckBox.setChecked(true);
			sectionImage.setVisibility(View.VISIBLE);
		}	
		int sel = -1;
		//find selected biggenre if have
		if(genreFilter.getKey()!=null) {
			for(int i=0;i<genreGroups.size();i++) {
				// Matches on the title (the big genre id), the same value genreFilter's key
				// stores.
				if(genreGroups.get(i).getTitle().equals(genreFilter.getKey())) {
					sel = i;//find 'item' position
					genreGroups.get(i).setSelected(true);
					break;
				}
			}
		}
		if(sel!=-1) {
			//find selected subgenre if have
			if(genreFilter.getValue()!=null) {
				int subSel = -1;
				for(int i=0;i<genreGroups.get(sel).getItems().size();i++) {
					if(genreFilter.getValue().equals(genreGroups.get(sel).getItems().get(i).getId())) {
						subSel = i;
						genreGroups.get(sel).getItems().get(i).setSelected(true);
						groupAdapter.notifyDataSetChanged();
						// Only this group gets expanded, so earlier groups each take one flat row:
						// the group sits at position sel and its children start at sel+1.
						expandableList.expandGroup(sel);
						// On phones child i sits at sel+1+i, so selecting sel+subSel-1 leaves two
						// rows above it, e.g. sel 3 and subSel 2 give child row 6 and selection 4;
						// when both are 0 the group header (row 0) is selected. On tablets the row
						// above the group is selected.
						if(!app.getTablet()) {
							if(subSel+sel>0) {
								expandableList.setSelection(sel+subSel-1);
							} else {
								expandableList.setSelection(sel+subSel);
							}
						} else {
							if(sel>0) {
								expandableList.setSelection(sel-1);
							} else {
								expandableList.setSelection(sel);
							}
						}
						break;
					}
				}
			}else {
				expandableList.setSelection(sel);
			}
		}
		// In search-input mode the list opens with nothing highlighted and 'all' unchecked, though
		// genreFilter keeps its incoming value until a click changes it.
		if("search".equals(fragmentFlag)) {
			sectionCheckBox.setChecked(false);
			sectionImage.setVisibility(View.GONE);
			groupAdapter.clearSelection();
		}
		
		//on subgenre item clicked
		expandableList.setOnChildClickListener(new ChildClickListener(this));
		//on 'all' checkbox clicked
		sectionCheckBox.setOnClickListener(new FilterCheckListener(this));
		return baseLayout;
	}	

    @Override
    public void onAttach(Context context) {
		// Captures the host before super.onAttach; only the reference that matches the host type
		// is set, and the other stays null.
		this.activity = getActivity();
		if(this.activity instanceof ResponsiveUIActivity) {
			responsiveActivity3 = (ResponsiveUIActivity)this.activity;
		}else if(this.activity instanceof KidsModeTopActivity) {
			kidsActivity2 = (KidsModeTopActivity)this.activity;
		}
		super.onAttach(context);
    }
    @Override
    public boolean canShowStyleButton (){
		((FragmentActivity) activity).getSupportFragmentManager();
		
		// Kids mode uses kidsActivity2, which onAttach sets only for a KidsModeTopActivity host;
		// otherwise the side panel of the responsive host is hidden.
		if(isKidsMode()) {
			kidsActivity2.refresh();
		} else {
			helper.hideSidePanel(responsiveActivity3);
		}

		return true;
	 }

	static void performSearch(SearchChooseFragment self) {
		// Search-input mode pops this picker and hands the choice back as a Bundle; empty ids are
		// left out, and with no listener the picker still closes.
		if("search".equals(self.fragmentFlag)) {//search input
			self.getFragmentManager().popBackStack();
			String biggenre = self.genreFilter.getKey();
			String subgenre = self.genreFilter.getValue();
			if(listener != null) {
				Bundle bundle = new Bundle();
				if(!TextUtils.isEmpty(biggenre)) {
					bundle.putString("biggenreid", biggenre);
				}
				if(!TextUtils.isEmpty(subgenre)) {
					bundle.putString("mediumgenreid", subgenre);
				}
				listener.accept(bundle);
			}
		} else if("foreigngenre".equals(self.fragmentFlag) ||
				"release_newest".equals(self.fragmentFlag)  ||
				"search_result_list".equals(self.fragmentFlag) ||
				"brandlist".equals(self.fragmentFlag) ||
				"anim_free_watch".equals(self.fragmentFlag) ||
				"kids_mode_top".equals(self.fragmentFlag)) {
			// Listing screens start a fresh first-page search built from the stored keyword,
			// maker, artist and filters.
			self.searchRequest = new SearchParams();
			TvPlayerApp.getLoginToken();
			self.searchRequest.setSearchMode(0);

			if(self.makerId!=null && self.makerId.length()>0) {
				self.searchRequest.setMakerId(self.makerId);
			}
			if(!TextUtils.isEmpty(self.keyword)) {
				self.searchRequest.setKeyword(self.keyword);
			}
			self.searchRequest.setBigGenreId(self.genreFilter.getKey());
			self.searchRequest.setMediumGenreId(self.genreFilter.getValue());
			if(self.artistId!=null && self.artistId.length()>0) {
				// Long.parseLong throws NumberFormatException if artistId is not numeric.
				self.searchRequest.setArtistId(Long.parseLong(self.artistId));
			}
			// Empty or unparsable filter strings fall back to the given default: 0 for most, 1 for
			// the director filter.
			self.searchRequest.setTitleFilter(ContentUtils.parseIntOrDefault(self.otherFilter.getTitle(),0));
			self.searchRequest.setSubtitleFilter(ContentUtils.parseIntOrDefault(self.otherFilter.getSubtitle(),0));
			self.searchRequest.setGenreFilter(ContentUtils.parseIntOrDefault(self.otherFilter.getGenre(),0));
			self.searchRequest.setRatingFilter(ContentUtils.parseIntOrDefault(self.otherFilter.getRating(),0));
			self.searchRequest.setDirectorFilter(ContentUtils.parseIntOrDefault(self.otherFilter.getDirector(),1));

			// Restrict mode 1 is used for the hidden subgenre of the JAPANGENRE group (compared by
			// display name and subgenre name) or when a keyword or artist is set; otherwise it is
			// 0.
			if(self.activity.getString(R.string.JAPANGENRE).equals(self.selectedGenre)
					&& self.selectedSubGenre!=null
					&& self.activity.getString(R.string.param_hide_genre).equals(self.selectedSubGenre)) {
				self.searchRequest.setRestrictMode(1);
			} else 	if(!TextUtils.isEmpty(self.keyword)
					|| (self.artistId!=null && self.artistId.length()>0)) {
				self.searchRequest.setRestrictMode(1);
			} else {
				self.searchRequest.setRestrictMode(0);
			}
			self.searchRequest.setPage(1);
			self.searchRequest.setStartIndex(0);
			// The limit is passed as a string here, unlike the int limits in the ranking and
			// trailer requests.
			self.searchRequest.setLimit(self.app.getTablet()?"40":"24");
			
			// The loading indicator goes to whichever host activity onAttach recorded.
			if(self.isKidsMode()){
				self.kidsActivity2.showLoading();
			} else {
				self.responsiveActivity3.showLoading();
			}
			// The task is recorded in the inherited requests list after it starts;
			// GenreSearchCallback receives the result.
			self.searchLoader = new ItemRequestTask(new GenreSearchCallback(self),self.searchRequest);
			self.searchLoader.execute();
			self.requests.add(self.searchLoader);
		} else if("ranking_list".equals(self.fragmentFlag)) {
			self.rankingRequest = new RankingRequest();
			String type = self.otherFilter.getSubtitle();
			// A subtitle filter of "1" picks ranking type 2; any other value, including null,
			// picks 1.
			self.rankingRequest.setRankingType("1".equals(type)?2:1);
			self.rankingRequest.setBigGenreId(self.genreFilter.getKey());
			self.rankingRequest.setMediumGenreId(self.genreFilter.getValue());
			self.rankingRequest.setStartIndex(0);
			self.rankingRequest.setCast(ContentUtils.parseIntOrDefault(self.otherFilter.getCast(),0));
			self.rankingRequest.setSortOrder(0);
			self.rankingRequest.setLimit(self.app.getTablet()?40:20);

			if(self.isKidsMode()){
				self.kidsActivity2.showLoading();
			} else {
				self.responsiveActivity3.showLoading();
			}
			self.rankingLoader = new PlaybackUrlRequest(new RankingSearchCallback(self), self.rankingRequest);
			self.rankingLoader.execute();
			self.requests.add(self.rankingLoader);
		} else if("trailer_content_list".equals(self.fragmentFlag)) {
			self.trailerRequest = new SearchParams2();
			self.trailerRequest.setStartIndex(0);
			self.trailerRequest.setBigGenreId(self.genreFilter.getKey());
			self.trailerRequest.setMediumGenreId(self.genreFilter.getValue());
			// Fixed content type and sort order; only the genre filter and page size change
			// between calls.
			self.trailerRequest.setContentType(6);
			self.trailerRequest.setSortOrder(0);
			self.trailerRequest.setLimit(self.app.getTablet()?40:20);
			
			if(self.isKidsMode()){
				self.kidsActivity2.showLoading();
			} else {
				self.responsiveActivity3.showLoading();
			}
			self.trailerLoader = new RecommendRequest(new TrailerSearchCallback(self), self.trailerRequest);
			self.trailerLoader.execute();
			self.requests.add(self.trailerLoader);
		}
	}
    
    /**
     * Sets the icon, padding and rotation on every call, so a recycled arrow never keeps the state
     * of the group it showed before.
     */
    static void updateExpandIcon(ImageView imageView, boolean enabled, boolean isExpand) {
        int resId;
        int padding = 0;
        int rotation = 0;
        if (enabled) {
        	resId = R.drawable.sp01_btn_more;
          Resources r = imageView.getResources();
          padding = r.getDimensionPixelSize(R.dimen.choose_group_item_more_padding_size);
          // The expand icon is turned 180 degrees while the group is expanded.
          rotation = isExpand ? 0+180: 0;
        } else {
        	resId = R.drawable.btn_not_expand;
        }
        imageView.setImageResource(resId);
        // A disabled arrow gets zero padding and no rotation.
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setRotation(rotation);
    }
}
