/*
 * Binds a list of Review objects to reviewlistview_item rows, reusing recycled rows through an
 * ItemViewHolder stored in the view tag. getView fills the title, time, name, rating and spoiler
 * markers. For reviews flagged hidden, it also shows a tappable notice. Tapping the notice calls
 * setShow on that review and then notifyDataSetChanged, so every row is bound again. Rows report
 * themselves as disabled, so taps reach only child views that have their own listeners.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Review;

/**
 * レビュー一覧のアダプター.
 *
 */
public class ReviewAdapter extends BaseAdapter {
	/** コンテキスト.*/
	private Context context = null;
	/** データ.*/
	private ArrayList<Review> reviews = null;
	/** ViewHolder.*/
	private ItemViewHolder holder = null;

	/** フッター表示制御（trueで最終行のフッターを表示しない）.*/
	private boolean showFooter = false;


	/**
	 * コントラクタ.
	 *
	 * @param context
	 *            アクティビティーを設定
	 * @param list
	 *            レビューデータ
	 */
	public ReviewAdapter(Context context, ArrayList<Review> list) {
		this.context = context;
		this.reviews = list;
	}

	/**
	 * コントラクタ.
	 *
	 * @param context
	 *            アクティビティーを設定
	 * @param list
	 *            レビューデータ
	 */
	public ReviewAdapter(Context context, ArrayList<Review> list, ListView listView) {
		this.context = context;
		this.reviews = list;
	}

	/**
	 * フッター表示制御を設定.
	 *
	 * @param setFooter
	 *            true: フッターを表示しない false: 最終行にフッターを表示
	 */
	public void setShowFooter(boolean setFooter) {
		// true hides the last-row divider. The change appears only when rows are next bound,
		// because this setter does not call notifyDataSetChanged.
		showFooter = setFooter;
	}

	/**
	 * listviewに表示されるデータのサイズ.
	 *
	 * @return データのサイス
	 */
	@Override
	public int getCount() {
		return reviews.size();
	}

	/**
	 * listviewに表示されるデータ.
	 *
	 * @return 指定位置のレビュー
	 */
	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	/**
	 * ビューのitemID.
	 *
	 * @param position
	 *            itemID
	 * @return itemID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * listviewに表示されるデータのビューを設定.
	 *
	 * @param convertView
	 *            リユズしたView
	 * @return listviewで表示するビューを設定
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Review review = reviews.get(position);
		// holder is a field, but it is reassigned on every call, either from a new holder or from
		// the recycled view's tag, so a value from an earlier call is never used.
		holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.reviewlistview_item, null);
			holder = new ItemViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.item_hide);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_rating);
			holder.duration = (TextView) convertView.findViewById(R.id.item_time);
			holder.date = (TextView) convertView.findViewById(R.id.item_info);
			holder.container = (LinearLayout) convertView.findViewById(R.id.item_display_space);
			holder.icon = (View) convertView.findViewById(R.id.botted_line);
			holder.label = (TextView) convertView.findViewById(R.id.reviewname);
			holder.badge = (View) convertView.findViewById(R.id.item_hide_marginleft_view);
			holder.divider = convertView.findViewById(R.id.footer_view);
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder) convertView.getTag();
		}
		holder.title.setText(review.getTitle());
		holder.title.setMaxLines(2);
		holder.badge.setVisibility(View.GONE);
		holder.subtitle.setVisibility(View.GONE);
		holder.duration.setText(review.getTime());
		holder.label.setText(review.getname());
		holder.label.setMaxLines(2);

		//rating
		if(review.getRating()>=0){
			// A rating of zero or more is shown. A negative rating hides the bar with INVISIBLE,
			// which keeps its space in the row, unlike GONE.
			holder.ratingBar.setRating(review.getRating());
			holder.ratingBar.setVisibility(View.VISIBLE);
		}else{
			holder.ratingBar.setVisibility(View.INVISIBLE);
		}

		//spoiler
		if(review.getSpoilerFlag()){
			// A spoiler review shows both the badge and the subtitle; any other review hides both.
			holder.badge.setVisibility(View.VISIBLE);
			holder.subtitle.setVisibility(View.VISIBLE);
		}else{
			holder.badge.setVisibility(View.GONE);
			holder.subtitle.setVisibility(View.GONE);
		}

		// A hidden review shows the container and replaces the info text with the red secret
		// notice. The else branch restores the info text and its normal colour, because a recycled
		// view may carry the red notice.
		if(review.isHide()){
			holder.container.setVisibility(View.VISIBLE);

			holder.date.setText(context.getResources().getString(R.string.review_secret_info));
			holder.date.setTextColor(context.getResources().getColor(R.color.red));

			// The click reads the review at the position captured in this bind. The listener is
			// replaced each time a hidden review is bound, and a non-hidden row's container is
			// GONE, so it cannot be tapped.
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Review r = reviews.get(position);
					r.setShow();

					notifyDataSetChanged();
				}
			});

		}else{
			holder.container.setVisibility(View.GONE);

			holder.date.setText(review.getInfo());
			holder.date.setTextColor(context.getResources().getColor(R.color.top_view_content_textcolor));
		}

        // The dotted line is hidden on the last row on phones and shown everywhere else, including
        // the last row on tablets; INVISIBLE keeps its height.
        if(position == getCount() -1 && !((TvPlayerApp)this.context.getApplicationContext()).getTablet())
        	holder.icon.setVisibility(View.INVISIBLE);
        else
        	holder.icon.setVisibility(View.VISIBLE);

		// For example, with five reviews and showFooter false, only position 4 shows the divider;
		// with showFooter true, no row does.
		if ((!showFooter && position == getCount() - 1)) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}


		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes ListView treat rows as neither clickable nor
		// selectable, while the hidden-review container still takes taps through its own listener.
		return false;
	}


}
