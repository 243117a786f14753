/*
 * Binds a ranking of content titles to list rows: thumbnail, title, rank number icon, movement
 * arrow, bookmark checkbox, and the plan, rental and point icons. Each row is matched by title id
 * against bookmarkedItems to set the checkbox and to build its BookmarkToggleListener. The
 * thumbnail opens details through ContentDetailLauncher, with a Bundle that depends on how many
 * items the title has. Row views are recycled through a RankingViewHolder kept in each view's tag.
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
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import app.media.TextLayoutUtils.FreeWatchFlag;
import app.playback2.BookmarkToggleListener;
import app.playback2.ContentDetailLauncher;
import app.util.ContentUtils;
import app.util.GeneralUtils;

/**
 * <p>ランキング</p>
 *
 */
public class RankingAdapter extends BaseAdapter {

    /** アクティビティ */
    private Activity activity;
    /**
     * Rows in the order given; getView reads them by position.
     */
    private List<ContentTitleList> items;
    /**
     * May be null, and null entries in it are skipped.
     */
    private List<ContentTitleList> bookmarkedItems;
    private LayoutInflater inflater;

    public RankingAdapter(Activity activity, List<ContentTitleList> items, List<ContentTitleList> bookmarkedItems) {
        this.activity = activity;
        this.items = items;
        this.bookmarkedItems = bookmarkedItems;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ContentTitleList contentTitle = items.get(i);
        RankingViewHolder holder;

        if (view == null) {
            holder = new RankingViewHolder();

            view = inflater.inflate(R.layout.rankinglist_item, null);
            holder.thumbnail = (NetworkImageView) view.findViewById(R.id.genreItem_img);
            holder.rankingCount  = (ImageView) view.findViewById(R.id.rankinglist_count);
            holder.titleText = (TextView) view.findViewById(R.id.genreItem_title);
            holder.collectionCheckBox = (CheckBox) view.findViewById(R.id.genreItem_collection);
            holder.changeStyle = (ImageView) view.findViewById(R.id.change_style);
            holder.footerView = view.findViewById(R.id.footer_view);
            holder.pointAvailableIcon = (ImageView) view.findViewById(R.id.genreItem_point_available);
            holder.rentalIcon = (ImageView) view.findViewById(R.id.genreItem_rental);
            holder.planIcon = (ImageView) view.findViewById(R.id.genreItem_plan);

            view.setTag(holder);
        } else {
            // ViewHolderを取得
            holder = (RankingViewHolder) view.getTag();
        }

        // A null title name is shown as empty text.
        holder.titleText.setText(contentTitle.getContent_title_name() == null ? "" : contentTitle.getContent_title_name());
        holder.thumbnail.setImageURI(contentTitle.getContent_title_image_m());

        ImageView imageView = holder.changeStyle;

        // Missing ranks count as 0.
        int ranking = ContentUtils.parseIntOrDefault(contentTitle.getRanking(), 0);
        int prevRanking = ContentUtils.parseIntOrDefault(contentTitle.getPrevious_ranking(), 0);

        // Smaller numbers are better ranks, so a larger number than last time is a drop: rank 7
        // after 5 shows down, 3 after 5 shows up, and no previous ranking shows new.
        imageView.setImageResource(contentTitle.getPrevious_ranking() == null ?
                R.drawable.ranking_new : ranking > prevRanking ?
                R.drawable.ranking_down : ranking == prevRanking ?
                R.drawable.ranking_no_change : R.drawable.ranking_up);
        // Only ranks 1 to 100 get a number icon.
        if (rankingResourceId(contentTitle) != -1) {
            holder.rankingCount.setImageResource(rankingResourceId(contentTitle));
        }

        // The default is launch type 3 with the title id. A title with exactly one item instead
        // passes that item's name and id and uses the item's resolved type. An empty or null item
        // list falls back to the title id.
        Bundle bundle = new Bundle();
        int launchType = 3;
        String paramName;
        String paramValue;
        if (!ContentUtils.isNullOrEmpty(contentTitle.getContent_item_list())) {
            if (contentTitle.getContent_item_list().size() != 1) {
                paramName = "ContentTitleId";
                paramValue = contentTitle.getContent_title_id();
            } else {
                paramName = "ContentItemName";
                paramValue = ((ContentItemList) contentTitle.getContent_item_list().get(0)).getContent_item_name();
                // A null item type is treated as "0".
                int type = BaseFragment.resolveLayoutType(-1,
                        Integer.valueOf(((ContentItemList) contentTitle.getContent_item_list().get(0)).getContent_item_type() != null ?
                                ((ContentItemList) contentTitle.getContent_item_list().get(0)).getContent_item_type() : "0"));
                launchType = type;
                bundle.putString("ContentItemId", ((ContentItemList) contentTitle.getContent_item_list().get(0)).getContent_item_id());
            }
            bundle.putString(paramName, paramValue);
        } else {
            bundle.putString("ContentTitleId", contentTitle.getContent_title_id());
        }
        holder.thumbnail.setOnClickListener(new ContentDetailLauncher(activity,
                launchType, bundle));

        ContentTitleList myBookmark = null;

        // Linear search where the first match wins; a title with a null id never matches, so its
        // checkbox stays unchecked.
        if (bookmarkedItems != null) {
            for (ContentTitleList bookmark : bookmarkedItems) {
                if (bookmark == null) {
                    continue;
                }
                if (contentTitle.getContent_title_id() != null
                        && contentTitle.getContent_title_id().equals(bookmark.getContent_title_id())) {
                    myBookmark = bookmark;
                    break;
                }
            }
        }

        if (myBookmark != null) {
            holder.collectionCheckBox.setChecked(GeneralUtils.parseFlag(myBookmark.getBookmark_entry_flag()));
        } else {
            holder.collectionCheckBox.setChecked(false);
        }
        // myBookmark is null when no bookmark matched.
        holder.collectionCheckBox.setOnClickListener(new BookmarkToggleListener(this.activity, myBookmark));

        // 最後のフッタを表示
        if (i == getCount() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }

        // Chooses one icon to hide at the end. With no free watch flag only the plan icon is
        // hidden and the other two are left as they were. With a flag that has a label, the plan
        // icon shows and the rental and point icons are hidden. Otherwise the plan icon is hidden,
        // and either the point icon (user point flag 1) or the rental icon shows while the other
        // is hidden. A non-numeric free watch flag makes Integer.valueOf throw.
        ImageView iconView;
        //レンタル
        if (contentTitle.getFree_watch_flag() == null) {
            iconView = holder.planIcon;
        } else {
            if (FreeWatchFlag.getLabelRes(Integer.valueOf(contentTitle.getFree_watch_flag())) != -1) {
                holder.planIcon.setVisibility(View.VISIBLE);
                holder.rentalIcon.setVisibility(View.GONE);
                iconView = holder.pointAvailableIcon;
            } else {
                holder.planIcon.setVisibility(View.GONE);
                if (ContentUtils.parseIntOrDefault(contentTitle.getUser_point_flag(), 0) == 1) {
                    holder.pointAvailableIcon.setVisibility(View.VISIBLE);
                    iconView = holder.rentalIcon;
                } else {
                    holder.rentalIcon.setVisibility(View.VISIBLE);
                    iconView = holder.pointAvailableIcon;
                }
            }
        }
        iconView.setVisibility(View.GONE);

        return view;
    }

    static class RankingViewHolder {
        NetworkImageView thumbnail;
        ImageView rankingCount;
        TextView titleText;
        ImageView changeStyle;
        CheckBox collectionCheckBox;
        View footerView;
        ImageView planIcon;
        ImageView rentalIcon;
        ImageView pointAvailableIcon;
    }

    /**
     * ランキング順位アイコンのリソースIDを取得
     *
     * @param contentTitle ランキング情報
     * @return 順位アイコンのリソースID（該当なしの場合は -1）
     */
    private int rankingResourceId(ContentTitleList contentTitle) {
        // Builds the drawable name with the rank padded to three digits: 7 gives
        // "sp01_icon_rank007", 42 gives "sp01_icon_rank042" and 100 gives "sp01_icon_rank100".
        // Ranks outside 1 to 100 return -1, and getIdentifier returns 0 when no drawable has the
        // name.
        int ranking = ContentUtils.parseIntOrDefault(contentTitle.getRanking(), 0);

        if (ranking <= 100 && ranking > 0) {
            if (ranking < 10) {
                return activity.getResources().getIdentifier("sp01_icon_rank00" + String.valueOf(ranking), "drawable", activity.getPackageName());
            } else if (ranking < 100) {
                return activity.getResources().getIdentifier("sp01_icon_rank0" + String.valueOf(ranking), "drawable", activity.getPackageName());
            } else if (ranking == 100) {
                return activity.getResources().getIdentifier("sp01_icon_rank" + String.valueOf(ranking), "drawable", activity.getPackageName());
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

}
