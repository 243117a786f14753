package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

public class BannerInfo implements Serializable {

    /**
     * Fixed serialization id, so stored copies stay readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    //タイトル
    private String title = null;
    //リンクタイプ
    private String link_type = null;
    //コンテンツタイトルID
    private String content_title_id = null;
    //コンテンツ項目ID
    private String content_item_id = null;
    //大ジャンル区分
    private String big_genre_id = null;
    //中ジャンル区分
    private String middle_genre_id = null;
    //小ジャンル区分
    private String small_genre_id = null;
    //リンク先URL
    private String link_url = null;
    //コンテンツ項目種別コード
    private String content_item_type = null;
    //レーティング・年齢制限
    private String rrating_age_div = null;
    //優先順位
    private String priority = null;
    //大バナー画像(事前読み込み用)
    private String big_banner_image_s = "";
    /**
     * All three sizes start as empty strings, so an unset size reads as "" and not as null.
     */
    private String big_banner_image_m = "";
    private String big_banner_image_l = "";
    //小バナー画像(事前読み込み用)
    private String small_banner_image_s = "";
    private String small_banner_image_m = "";
    private String small_banner_image_l = "";
    //著作権情報
    private String copyright = null;
    //コンテンツ項目数(同レベル内の要素数)
    private String content_item_count = null;
    //メーカー数
    private String maker_count = null;
    //一般的なリスト形式のコンテンツ
    List<ContentItemList> content_item_list = null;

    //********************************************
    //**************getter and setter*************
    //********************************************

    public String getBig_banner_image_l() {
        // An unset image reads as an empty string, but a setter can still store null, so a caller
        // that needs a URL should check for both.
        return big_banner_image_l;
    }

    public String getBig_banner_image_m() {
        return big_banner_image_m;
    }

    public String getBig_banner_image_s() {
        return big_banner_image_s;
    }

    public String getBig_genre_id() {
        // The three genre ids are independent fields; nothing here ties a middle or small id to
        // its big one.
        return big_genre_id;
    }

    public String getContent_item_count() {
        // Kept as text and null when unset, so numeric use means parsing and handling null.
        return content_item_count;
    }

    public String getContent_item_id() {
        return content_item_id;
    }

    public List<ContentItemList> getContent_item_list() {
        // Returns the stored list reference, not a copy, and it is null until set. The field has
        // package access, so this package can also read it directly.
        return content_item_list;
    }

    public String getContent_item_type() {
        return content_item_type;
    }

    public String getContent_title_id() {
        return content_title_id;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        // Null until set; the value is not checked as a URL here.
        return link_url;
    }

    public String getMaker_count() {
        // Kept as text and null until set, like the item count.
        return maker_count;
    }

    public String getMiddle_genre_id() {
        return middle_genre_id;
    }

    public String getPriority() {
        // Priority is a string, so sorting on it directly compares text: "10" would sort before
        // "2".
        return priority;
    }

    public String getRrating_age_div() {
        // Returned exactly as stored; no age range is checked here.
        return rrating_age_div;
    }

    public String getSmall_banner_image_l() {
        return small_banner_image_l;
    }

    public String getSmall_banner_image_m() {
        return small_banner_image_m;
    }

    public String getSmall_banner_image_s() {
        return small_banner_image_s;
    }

    public String getSmall_genre_id() {
        return small_genre_id;
    }

    public String getTitle() {
        return title;
    }

    public void setBig_banner_image_l(String big_banner_image_l) {
        this.big_banner_image_l = big_banner_image_l;
    }

    public void setBig_banner_image_m(String big_banner_image_m) {
        this.big_banner_image_m = big_banner_image_m;
    }

    public void setBig_banner_image_s(String big_banner_image_s) {
        this.big_banner_image_s = big_banner_image_s;
    }

    public void setBig_genre_id(String big_genre_id) {
        this.big_genre_id = big_genre_id;
    }

    public void setContent_item_count(String content_item_count) {
        this.content_item_count = content_item_count;
    }

    public void setContent_item_id(String content_item_id) {
        this.content_item_id = content_item_id;
    }

    public void setContent_item_list(List<ContentItemList> content_item_list) {
        // Stores the caller's list reference, so later edits to that list change this object.
        this.content_item_list = content_item_list;
    }

    public void setContent_item_type(String content_item_type) {
        this.content_item_type = content_item_type;
    }

    public void setContent_title_id(String content_title_id) {
        this.content_title_id = content_title_id;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setMaker_count(String maker_count) {
        this.maker_count = maker_count;
    }

    public void setMiddle_genre_id(String middle_genre_id) {
        this.middle_genre_id = middle_genre_id;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRrating_age_div(String rrating_age_div) {
        this.rrating_age_div = rrating_age_div;
    }

    public void setSmall_banner_image_l(String small_banner_image_l) {
        this.small_banner_image_l = small_banner_image_l;
    }

    public void setSmall_banner_image_m(String small_banner_image_m) {
        this.small_banner_image_m = small_banner_image_m;
    }

    public void setSmall_banner_image_s(String small_banner_image_s) {
        this.small_banner_image_s = small_banner_image_s;
    }

    public void setSmall_genre_id(String small_genre_id) {
        this.small_genre_id = small_genre_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
