package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

public class BookmarkList implements Serializable {

    /**
     * Fixed serialization id, so stored copies stay readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    //コンテンツタイトルID
    private String content_title_id = null;
    //コンテンツタイトル名
    private String content_title_name = "";
    //バナー画像（小）
    private String content_title_image_s = "";
    //バナー画像（中）
    private String content_title_image_m = "";
    //バナー画像（大）
    private String content_title_image_l = "";
    //著作権情報
    private String copyright = null;
    //配信開始アラートフラグ
    private String delivery_start_alert_flag = null;
    //配信開始フラグ
    private String bookmark_delivery_start_flag = null;
    //リリース区分
    private String release_category = null;
    //シリーズ有無フラグ
    private String series_flag = null;
    //動画無料視聴有無
    private String free_watch_flag = null;
    //動画無料視聴（完全版のみ）有無
    private String free_watch_full_flag = null;
    //無料有無フラグ
    private String free_flag = null;
    //staff_cast
    private String staff_cast = null;
    //ダミー画像事前読み込み用(小)
    private String dummy_image_s = "";
    //ダミー画像事前読み込み用(中)
    private String dummy_image_m = "";
    //ダミー画像事前読み込み用(大)
    private String dummy_image_l = "";
    //コンテンツ項目数(同レベル内の要素数)
    private String content_item_count = null;
    //コンテンツ項目
    List<ContentItemList> content_item_list = null;
    //ユーザーポイント有無フラグ
    private String user_point_flag = null;

    //********************************************
    //**************getter and setter*************
    //********************************************

    public String getContent_item_count() {
        // Kept as text and null by default, so numeric use needs parsing and a null check.
        return content_item_count;
    }

    public List<ContentItemList> getContent_item_list() {
        // Returns the list reference itself, not a copy, and it is null until set. The
        // package-access field can also be read directly within this package.
        return content_item_list;
    }

    public String getContent_title_id() {
        return content_title_id;
    }

    public String getContent_title_image_l() {
        return content_title_image_l;
    }

    public String getContent_title_image_m() {
        return content_title_image_m;
    }

    public String getContent_title_image_s() {
        return content_title_image_s;
    }

    public String getContent_title_name() {
        // Empty string until set, so a title with no name reads as "".
        return content_title_name;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDelivery_start_alert_flag() {
        // Flags are held as text and are null by default; how their values are interpreted is left
        // to callers.
        return delivery_start_alert_flag;
    }

    public String getDelivery_start_flag() {
        // This accessor pair is named delivery_start_flag but reads and writes the field
        // bookmark_delivery_start_flag, so the property name and field name differ and must be
        // kept in step when either is renamed.
        return bookmark_delivery_start_flag;
    }

    public String getDummy_image_l() {
        return dummy_image_l;
    }

    public String getDummy_image_m() {
        return dummy_image_m;
    }

    public String getDummy_image_s() {
        return dummy_image_s;
    }

    public String getFree_flag() {
        return free_flag;
    }

    public String getFree_watch_flag() {
        // free_watch_flag and free_watch_full_flag are separate values; neither is derived from
        // the other or from free_flag.
        return free_watch_flag;
    }

    public String getFree_watch_full_flag() {
        return free_watch_full_flag;
    }

    public String getRelease_category() {
        return release_category;
    }

    public String getSeries_flag() {
        return series_flag;
    }

    public String getStaff_cast() {
        // Staff and cast come as a single string; no splitting is done here.
        return staff_cast;
    }

    public String getUser_point_flag() {
        // Null until set, like every flag in this class.
        return user_point_flag;
    }

    public void setContent_item_count(String content_item_count) {
        this.content_item_count = content_item_count;
    }

    public void setContent_item_list(List<ContentItemList> content_item_list) {
        // Keeps the caller's list reference, so later edits to that list change this object.
        this.content_item_list = content_item_list;
    }

    public void setContent_title_id(String content_title_id) {
        this.content_title_id = content_title_id;
    }

    public void setContent_title_image_l(String content_title_image_l) {
        this.content_title_image_l = content_title_image_l;
    }

    public void setContent_title_image_m(String content_title_image_m) {
        this.content_title_image_m = content_title_image_m;
    }

    public void setContent_title_image_s(String content_title_image_s) {
        this.content_title_image_s = content_title_image_s;
    }

    public void setContent_title_name(String content_title_name) {
        // Stores null as given, which replaces the empty-string default.
        this.content_title_name = content_title_name;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDelivery_start_alert_flag(String delivery_start_alert_flag) {
        this.delivery_start_alert_flag = delivery_start_alert_flag;
    }

    public void setDelivery_start_flag(String bookmark_delivery_start_flag) {
        // Writes bookmark_delivery_start_flag, the same field getDelivery_start_flag reads.
        this.bookmark_delivery_start_flag = bookmark_delivery_start_flag;
    }

    public void setDummy_image_l(String dummy_image_l) {
        this.dummy_image_l = dummy_image_l;
    }

    public void setDummy_image_m(String dummy_image_m) {
        this.dummy_image_m = dummy_image_m;
    }

    public void setDummy_image_s(String dummy_image_s) {
        this.dummy_image_s = dummy_image_s;
    }

    public void setFree_flag(String free_flag) {
        this.free_flag = free_flag;
    }

    public void setFree_watch_flag(String free_watch_flag) {
        this.free_watch_flag = free_watch_flag;
    }

    public void setFree_watch_full_flag(String free_watch_full_flag) {
        this.free_watch_full_flag = free_watch_full_flag;
    }

    public void setRelease_category(String release_category) {
        this.release_category = release_category;
    }

    public void setSeries_flag(String series_flag) {
        this.series_flag = series_flag;
    }

    public void setStaff_cast(String staff_cast) {
        this.staff_cast = staff_cast;
    }

    public void setUser_point_flag(String user_point_flag) {
        this.user_point_flag = user_point_flag;
    }

}
