/*
 * Holds one content title's details on top of ApiResponse: count, title id and name, rating count
 * and average, review right flag, age rating class, and a list of ContentItemList entries. It is
 * Serializable and keeps every scalar as a String, leaving parsing to callers. SearchContentItem
 * wraps it as its result.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

import app.network.ApiResponse;

public class SearchContentItemResult extends ApiResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text; nothing here checks that it matches the size of content_item_list.
     */
    private String                  count;
    private String                  content_title_id;
    private String                  content_title_name;
    /**
     * The rating count and the rating average are separate strings; neither is derived from the
     * other here.
     */
    private String                  myrating_count;
    private String                  myrating_total_himo;    //HiMoレビュー評価の平均値
    private String                  review_right;           //レビュー予約権利フラグ
    private String                  rrating_age_div;        //レーティング年齢区分
    /**
     * Null until setContent_item_list is called; the getter returns the same list reference that
     * was set, so changes made through it show up here.
     */
    private List<ContentItemList>   content_item_list;

    public String getCount() {
        return count;
    }
    public String getContent_title_id() {
        return content_title_id;
    }
    public String getContent_title_name() {
        return content_title_name;
    }
    public String getMyrating_count() {
        return myrating_count;
    }
    public String getMyrating_total_himo() {
        return myrating_total_himo;
    }
    public String getReview_right() {
        return review_right;
    }
    public String getRrating_age_div() {
        return rrating_age_div;
    }
    public List<ContentItemList> getContent_item_list() {
        return content_item_list;
    }

    public void setCount(String count) {
        this.count = count;
    }
    public void setContent_title_id(String contentTitleId) {
        content_title_id = contentTitleId;
    }
    public void setContent_title_name(String contentTitleName) {
        content_title_name = contentTitleName;
    }
    public void setMyrating_count(String myrating_count) {
        this.myrating_count = myrating_count;
    }
    public void setMyrating_total_himo(String ratingTotalHimo) {
        myrating_total_himo = ratingTotalHimo;
    }
    public void setReview_right(String reviewRight) {
        review_right = reviewRight;
    }
    public void setRrating_age_div(String rratingAgeDiv) {
        rrating_age_div = rratingAgeDiv;
    }
    public void setContent_item_list(List<ContentItemList> contentItemList) {
        content_item_list = contentItemList;
    }
}
