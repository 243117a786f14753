package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

public class OrderedItemList implements Serializable {
    /** デフォルトバージョン */
    private static final long serialVersionUID = 1L;
    private String user_order_history_id = null;
    private String content_item_id = null;
    /**
     * The empty default lets callers show a name without a null check, but
     * setContent_item_name(null) stores null.
     */
    private String content_item_name = "";
    private String content_item_type = null;
    private String sale_type = null;
    /**
     * The delivery and watch dates are independent strings; nothing here orders
     * watch_start_limit_date against watch_end_date or checks their format.
     */
    private String delivery_start_date = null;
    private String delivery_start_flag = null;
    private String watch_flag = null;
    private String watch_period_div = null;
    private String watch_end_date = null;
    private String watch_start_limit_date = null;
    private String multi_delivery_flag = null;
    private String content_title_image_s = "";
    private String content_title_image_m = "";
    private String content_title_image_l = "";
    private String copyright = null;
    private String end_soon_flag = null;
    /**
     * This field's name differs from its accessors, getMyrating_total and setMyrating_total, so
     * renaming one side does not rename the other. Anything keyed by field name sees
     * myrating_total_himo, while anything keyed by accessor name sees myrating_total.
     */
    private String myrating_total_himo = null;
    private String picture_quality_type = null;
    private String content_title_id = null;
    /**
     * The dummy image fields match the title image fields in size and start empty in the same way;
     * the two sets are independent, and neither falls back to the other here.
     */
    private String dummy_image_s = "";
    private String dummy_image_m = "";
    private String dummy_image_l = "";
    /**
     * Null until set, so callers must check before looping over device types; an empty list and
     * null are distinct states here.
     */
    private List<PlayUsableDeviceList> play_usable_device_list = null;
    private String review_right = null;
    public String getUser_order_history_id() {
        return user_order_history_id;
    }
    public void setUser_order_history_id(String user_order_history_id) {
        this.user_order_history_id = user_order_history_id;
    }
    public String getContent_item_id() {
        return content_item_id;
    }
    public void setContent_item_id(String content_item_id) {
        this.content_item_id = content_item_id;
    }
    public String getContent_item_name() {
        return content_item_name;
    }
    public void setContent_item_name(String content_item_name) {
        this.content_item_name = content_item_name;
    }
    public String getContent_item_type() {
        return content_item_type;
    }
    public void setContent_item_type(String content_item_type) {
        this.content_item_type = content_item_type;
    }
    public String getSale_type() {
        return sale_type;
    }
    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }
    public String getDelivery_start_date() {
        return delivery_start_date;
    }
    public void setDelivery_start_date(String delivery_start_date) {
        this.delivery_start_date = delivery_start_date;
    }
    public String getDelivery_start_flag() {
        return delivery_start_flag;
    }
    public void setDelivery_start_flag(String delivery_start_flag) {
        this.delivery_start_flag = delivery_start_flag;
    }
    public String getWatch_flag() {
        return watch_flag;
    }
    public void setWatch_flag(String watch_flag) {
        this.watch_flag = watch_flag;
    }
    public String getWatch_period_div() {
        return watch_period_div;
    }
    public void setWatch_period_div(String watch_period_div) {
        this.watch_period_div = watch_period_div;
    }
    public String getWatch_end_date() {
        return watch_end_date;
    }
    public void setWatch_end_date(String watch_end_date) {
        this.watch_end_date = watch_end_date;
    }
    public String getWatch_start_limit_date() {
        return watch_start_limit_date;
    }
    public void setWatch_start_limit_date(String watch_start_limit_date) {
        this.watch_start_limit_date = watch_start_limit_date;
    }
    public String getMulti_delivery_flag() {
        return multi_delivery_flag;
    }
    public void setMulti_delivery_flag(String multi_delivery_flag) {
        this.multi_delivery_flag = multi_delivery_flag;
    }
    public String getContent_title_image_s() {
        return content_title_image_s;
    }
    public void setContent_title_image_s(String content_title_image_s) {
        this.content_title_image_s = content_title_image_s;
    }
    public String getContent_title_image_m() {
        return content_title_image_m;
    }
    public void setContent_title_image_m(String content_title_image_m) {
        this.content_title_image_m = content_title_image_m;
    }
    public String getContent_title_image_l() {
        return content_title_image_l;
    }
    public void setContent_title_image_l(String content_title_image_l) {
        this.content_title_image_l = content_title_image_l;
    }
    public String getCopyright() {
        return copyright;
    }
    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }
    public String getEnd_soon_flag() {
        return end_soon_flag;
    }
    public void setEnd_soon_flag(String end_soon_flag) {
        this.end_soon_flag = end_soon_flag;
    }
    /**
     * Reads myrating_total_himo; the getter and the field do not share a name.
     */
    public String getMyrating_total() {
        return myrating_total_himo;
    }
    /**
     * Writes into myrating_total_himo, the only field this pair touches.
     */
    public void setMyrating_total(String myrating_total) {
        this.myrating_total_himo = myrating_total;
    }
    public String getPicture_quality_type() {
        return picture_quality_type;
    }
    public void setPicture_quality_type(String picture_quality_type) {
        this.picture_quality_type = picture_quality_type;
    }
    public String getContent_title_id() {
        return content_title_id;
    }
    public void setContent_title_id(String content_title_id) {
        this.content_title_id = content_title_id;
    }
    public String getDummy_image_s() {
        return dummy_image_s;
    }
    public void setDummy_image_s(String dummy_image_s) {
        this.dummy_image_s = dummy_image_s;
    }
    public String getDummy_image_m() {
        return dummy_image_m;
    }
    public void setDummy_image_m(String dummy_image_m) {
        this.dummy_image_m = dummy_image_m;
    }
    public String getDummy_image_l() {
        return dummy_image_l;
    }
    public void setDummy_image_l(String dummy_image_l) {
        this.dummy_image_l = dummy_image_l;
    }
    /**
     * Returns the held list reference, not a copy, so changes made through it change this object.
     */
    public List<PlayUsableDeviceList> getPlay_usable_device_list() {
        return play_usable_device_list;
    }
    /**
     * Stores the caller's list reference as is, so later edits by the caller show through the
     * getter.
     */
    public void setPlay_usable_device_list(
            List<PlayUsableDeviceList> play_usable_device_list) {
        this.play_usable_device_list = play_usable_device_list;
    }
    public String getReview_right() {
        return review_right;
    }
    public void setReview_right(String review_right) {
        this.review_right = review_right;
    }
}
