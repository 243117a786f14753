/*
 * Holds a review list and binds it to a ListView through a ReviewAdapter with its footer shown.
 * The list starts empty. A list passed to setReviews reaches the screen only through a later
 * bindAdapter call, because the adapter is built from the field at bind time.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

import adapter.ReviewAdapter;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Review;

public class ReviewListController {

    private ArrayList<Review> reviews;
    private ReviewAdapter adapter;
    private ListView listView;
    private Context context;

    public ReviewListController(ListView list_view, Context context) {
        this.reviews = new ArrayList<Review>();
        this.listView = list_view;
        this.context = context;
    }

    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }

    public void bindAdapter() {
        // Preparación del adaptador
        adapter = new ReviewAdapter(this.context, this.reviews, this.listView);
        adapter.setShowFooter(true);

        // Registro del adaptador
        listView.setAdapter(adapter);
    }
}
