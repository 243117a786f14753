/*
 * Plain holder for the child views of one list row — text fields, a rating bar and marker views —
 * so they can be looked up once and kept with the row.
 */
package adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class ItemViewHolder {
    LinearLayout container;
    TextView title;
    TextView date;
    TextView label;
    TextView duration;
    TextView subtitle;
    RatingBar ratingBar;
    View divider;
    View badge;
    View icon;
}
