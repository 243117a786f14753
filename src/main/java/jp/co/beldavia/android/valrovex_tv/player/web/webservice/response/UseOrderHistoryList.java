/*
 * Holds one order history record: order, title, item and plan identifiers and names, sale and
 * device data, price figures, point values, and a list of usable devices. It is Serializable but,
 * unlike the response classes above, does not extend ApiResponse. Every member is a plain
 * accessor, so no amount is computed or checked here, and every value comes straight from whatever
 * called the setters.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

/**
 * 視聴期限内注文履歴リスト
 */
public class UseOrderHistoryList implements Serializable {
    /**
     * Fixed serialization id. The nested device list must also be serializable for an instance to
     * serialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ユーザ注文履歴データID
     */
    private String user_order_history_id = null;
    /**
     * コンテンツタイトルID
     */
    private String content_title_id = null;
    /**
     * コンテンツタイトル名
     */
    private String content_title_name = "";
    /**
     * 作品詳細コンテンツID
     */
    private String content_item_id = null;
    /**
     * コンテンツアイテム名
     */
    private String content_item_name = "";
    /**
     * 料金体系ID
     */
    private String plan_id = null;
    /**
     * 料金体系名称
     */
    private String plan_name = "";
    /**
     * 画質区分
     */
    private String picture_quality_type = null;
    /**
     * 販売区分
     */
    private String sale_type = null;                                      //販売区分
    /**
     * 注文時デバイス区分
     */
    private String order_device_type = null;
    /**
     * 注文日時
     */
    private String order_date = null;                                     //注文日時
    /**
     * 送信済BOFLG
     */
    private String delivery_bought_flag = null;                           //送信済BOFLG
    /**
     * 視聴デバイス台数
     */
    private String play_usable_device_count = null;                       //視聴デバイス台数
    /**
     * 料金
     */
    private String price = null;
    /**
     * Tax and order price are separate strings; nothing here derives one from price and tax, so
     * they are only consistent if the data they were set from was consistent.
     */
    private String tax = null;
    /**
     * Like tax, this is null until set; any sum or comparison needs parsing first, and that
     * parsing must handle null.
     */
    private String order_price = null;
    /**
     * 利用Tポイント
     */
    private String use_ｔ_point = null;
    /**
     * 注文時Ｔポイント取得数
     */
    private String acquisition_t_point = null;
    /**
     * Ｔポイントピンコード(任意使用)
     */
    private String pin_code = null;

    /**
     * 視聴利用可能デバイスリスト
     */
    private List<PlayUsableDeviceList> play_usable_device_list = null;

    /**
     * Getters return stored values unchanged; every field except the three names is null until
     * set.
     */
    public String getAcquisition_t_point() {
        return acquisition_t_point;
    }
    public String getContent_item_id() {
        return content_item_id;
    }
    public String getContent_item_name() {
        return content_item_name;
    }
    public String getContent_title_id() {
        return content_title_id;
    }
    public String getContent_title_name() {
        return content_title_name;
    }
    public String getDelivery_bought_flag() {
        return delivery_bought_flag;
    }
    public String getOrder_date() {
        return order_date;
    }
    public String getOrder_device_type() {
        return order_device_type;
    }
    public String getOrder_price() {
        return order_price;
    }
    public String getPicture_quality_type() {
        return picture_quality_type;
    }
    /**
     * Returns null until a value is set.
     */
    public String getPin_code() {
        return pin_code;
    }
    public String getPlan_id() {
        return plan_id;
    }
    public String getPlan_name() {
        return plan_name;
    }
    /**
     * A separate string that is not derived from the length of play_usable_device_list, so the two
     * can differ.
     */
    public String getPlay_usable_device_count() {
        return play_usable_device_count;
    }
    /**
     * Returns the stored list itself, or null until one is set.
     */
    public List<PlayUsableDeviceList> getPlay_usable_device_list() {
        return play_usable_device_list;
    }
    public String getPrice() {
        return price;
    }
    public String getSale_type() {
        return sale_type;
    }
    public String getTax() {
        return tax;
    }
    /**
     * The accessor name keeps the same t character as the field, so callers must use this exact
     * spelling.
     */
    public String getUse_ｔ_point() {
        return use_ｔ_point;
    }
    public String getUser_order_history_id() {
        return user_order_history_id;
    }
    public void setAcquisition_t_point(String acquisition_t_point) {
        this.acquisition_t_point = acquisition_t_point;
    }
    public void setContent_item_id(String content_item_id) {
        this.content_item_id = content_item_id;
    }
    public void setContent_item_name(String content_item_name) {
        this.content_item_name = content_item_name;
    }
    public void setContent_title_id(String content_title_id) {
        this.content_title_id = content_title_id;
    }
    public void setContent_title_name(String content_title_name) {
        this.content_title_name = content_title_name;
    }
    public void setDelivery_bought_flag(String delivery_bought_flag) {
        this.delivery_bought_flag = delivery_bought_flag;
    }
    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }
    public void setOrder_device_type(String order_device_type) {
        this.order_device_type = order_device_type;
    }
    /**
     * Stores the given value without comparing it to price plus tax.
     */
    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }
    public void setPicture_quality_type(String picture_quality_type) {
        this.picture_quality_type = picture_quality_type;
    }
    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }
    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }
    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }
    public void setPlay_usable_device_count(String play_usable_device_count) {
        this.play_usable_device_count = play_usable_device_count;
    }
    /**
     * Stores the caller's list without copying it; later changes to that list show through the
     * getter.
     */
    public void setPlay_usable_device_list(List<PlayUsableDeviceList> play_usable_device_list) {
        this.play_usable_device_list = play_usable_device_list;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }
    public void setTax(String tax) {
        this.tax = tax;
    }
    /**
     * Like its getter, this uses the field's exact t character in its name.
     */
    public void setUse_ｔ_point(String use_ｔ_point) {
        this.use_ｔ_point = use_ｔ_point;
    }
    public void setUser_order_history_id(String user_order_history_id) {
        this.user_order_history_id = user_order_history_id;
    }
}
