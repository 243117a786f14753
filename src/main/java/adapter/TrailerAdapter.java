/*
 * Lists trailer content items, each row showing a thumbnail and a name, with the footer shown only
 * under the last row. Rows are disabled, so only the thumbnail reacts: it starts playback through
 * PlaybackLauncher with the item's id, name and image. Views are recycled through a
 * TrailerViewHolder kept in each view's tag.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import app.playback2.PlaybackLauncher;

/**
 * <p>予告編一覧のAdapter</p>
 *
 */
@SuppressLint("InflateParams")
public class TrailerAdapter extends BaseAdapter {

    /** アクティビティ */
    private Activity activity;

    /**
     * Trailers in display order, read by position.
     */
    private List<ContentItemList> items;

    /**
     * Constructor
     *
     * @param activity アクテビティ
     * @param items リスト
     */
    public TrailerAdapter(Activity activity, List<ContentItemList> items) {
        this.activity = activity;
        this.items = items;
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
    public long getItemId(int position) {
        // A null item, null id or empty id gives 0; any other id must be a decimal integer or
        // Integer.parseInt throws NumberFormatException.
        if (items.get(position) == null
                || items.get(position).getContent_item_id() == null
                || items.get(position).getContent_item_id().length() <= 0) {
            return 0;
        }
        return Integer.parseInt(items.get(position).getContent_item_id());
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling every row stops list selection and row clicks, while the thumbnail's own
        // listener still works.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContentItemList trailerList = items.get(position);
        TrailerViewHolder holder;

        View view = convertView;
        if (view == null) {
            // Inflated without a parent only when no recycled view is offered.
            view = LayoutInflater.from(activity).inflate(R.layout.trailer_content_items, null);

            holder = new TrailerViewHolder();
            holder.thumbnail = (NetworkImageView) view.findViewById(R.id.trailer_Img);
            holder.trailerName = (TextView) view.findViewById(R.id.trailerName);
            holder.footerView = view.findViewById(R.id.footer_view);

            view.setTag(holder);

        } else {
            holder = (TrailerViewHolder) view.getTag();
        }

        holder.thumbnail.setImageURI(trailerList.getContent_title_image_m());
        holder.thumbnail.setOnClickListener(new PlaybackLauncher(
                activity,
                trailerList.getContent_item_id(),
                trailerList.getContent_item_name(),
                trailerList.getContent_title_image_m(),
                false,
                "2",
                false
        ));
        holder.trailerName.setText("" + trailerList.getContent_item_name());

        // 最後のフッタを表示
        if (position == getCount() - 1) {
            // Set in both branches because a recycled view may still show the footer from another
            // position.
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }

        return view;
    }

    static class TrailerViewHolder {
        NetworkImageView thumbnail;
        TextView trailerName;
        View footerView;
    }
}
