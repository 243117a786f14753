/*
 * Each time the bar's rating changes, writes it with two decimals into the fragment's score text,
 * e.g. 3.5 as "3.50" in the default locale.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.widget.RatingBar;

class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    final RatingFragment fragment;

    RatingBarListener(RatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        String text = String.format("%.2f", ratingBar.getRating());
        this.fragment.scoreText.setText(text);
    }
}
