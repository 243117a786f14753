/*
 * Holds one review entry as text fields: reviewer id, title, body, reviewer name, entry date,
 * rating and spoiler flag. Every value is a String, including the rating and the flag, so callers
 * must convert them. Each field is null until set, except reviewer_name, which starts as an empty
 * string.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class ReviewList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String customer_reviewer_id = null;
    private String review_title         = null;
    private String review_text          = null;
    private String reviewer_name        = "";
    private String review_entry_date    = null;
    /**
     * Reached through getMyrating_total and setMyrating_total; the accessor names differ from the
     * field name.
     */
    private String myrating             = null;
    /**
     * Kept as raw text; this class does not interpret it as a boolean.
     */
    private String spoiler_flag         = null;

    public String getCustomer_reviewer_id() { return customer_reviewer_id; }
    public String getReview_title() { return review_title; }
    public String getReview_text() { return review_text; }
    public String getReviewer_name() { return reviewer_name; }

    /**
     * @return review_entry_date
     */
    public String getEntry_date(){
        return review_entry_date;
    }

    public String getMyrating_total() { return myrating; }

    public String getSpoiler_flag() {
        return spoiler_flag;
    }

    public void setCustomer_reviewer_id(String customerReviewerId) { customer_reviewer_id = customerReviewerId; }
    public void setReview_title(String reviewTitle) { review_title = reviewTitle; }
    public void setReview_text(String reviewText) { review_text = reviewText; }
    /**
     * Passing null here replaces the empty-string default with null.
     */
    public void setReviewer_name(String reviewerName) { reviewer_name = reviewerName; }

    /**
     * @param review_entry_date review_entry_date
     */
    public void setEntry_date(String review_entry_date) {
        this.review_entry_date = review_entry_date;
    }

    public void setMyrating_total(String myrating_total) {
        myrating = myrating_total;

    }

    public void setSpoiler_flag(String spoiler_flag) {
        this.spoiler_flag = spoiler_flag;

    }
}
