/*
 * Holds one coupon entry tied to a content item: ids, names, the date and amount of points
 * acquired, points used, the balance, a time limit with its expiry flag, and an item division
 * value. Every value is text, stored and returned unchanged by plain getters and setters, so no
 * arithmetic links acquisition, use and balance here. It is Serializable.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class CouponList implements Serializable {

    /**
     * Fixed at 1. Fields absent from a deserialized stream come back as null, including the two
     * that otherwise default to "".
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only content_item_name and coupon_name default to ""; every other field starts as null and
     * stays so until its setter runs.
     */
    private String content_item_id = null;
    private String content_item_name = "";
    private String acquisition_point_date = null;
    private String user_coupon_id = null;
    private String coupon_name = "";
    private String coupon_id = null;
    private String limited_time = null;
    /**
     * The three point amounts are independent strings. A caller that checks or computes the
     * balance has to parse them and handle null first.
     */
    private String acquisition_point = null;
    private String use_point = null;
    private String balance_point = null;
    /**
     * The expiry flag is stored separately from limited_time and is not derived from it in this
     * class, so the two can disagree if they are set inconsistently.
     */
    private String limited_time_over_flg = null;
    private String item_div = null;

    public String getAcquisition_point() {
        return acquisition_point;
    }

    public String getAcquisition_point_date() {
        return acquisition_point_date;
    }

    public String getBalance_point() {
        return balance_point;
    }

    public String getContent_item_id() {
        return content_item_id;
    }

    public String getContent_item_name() {
        return content_item_name;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getItem_div() {
        return item_div;
    }

    public String getLimited_time() {
        return limited_time;
    }

    public String getLimited_time_over_flg() {
        return limited_time_over_flg;
    }

    public String getUse_point() {
        return use_point;
    }

    public String getUser_coupon_id() {
        return user_coupon_id;
    }

    public void setAcquisition_point(String acquisition_point) {
        this.acquisition_point = acquisition_point;
    }

    public void setAcquisition_point_date(String acquisition_point_date) {
        this.acquisition_point_date = acquisition_point_date;
    }

    public void setBalance_point(String balance_point) {
        this.balance_point = balance_point;
    }

    public void setContent_item_id(String content_item_id) {
        this.content_item_id = content_item_id;
    }

    public void setContent_item_name(String content_item_name) {
        this.content_item_name = content_item_name;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setItem_div(String item_div) {
        this.item_div = item_div;
    }

    public void setLimited_time(String limited_time) {
        this.limited_time = limited_time;
    }

    public void setLimited_time_over_flg(String limited_time_over_flg) {
        this.limited_time_over_flg = limited_time_over_flg;
    }

    public void setUse_point(String use_point) {
        this.use_point = use_point;
    }

    public void setUser_coupon_id(String user_coupon_id) {
        this.user_coupon_id = user_coupon_id;
    }
}
