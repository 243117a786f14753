package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

public class ArtistInfo implements Serializable {

    /**
     * Fixed serialization id. Without it Java derives one from the class shape, so stored copies
     * would stop reading back after any member change.
     */
    private static final long serialVersionUID = 1L;

    //ランキング
    private String ranking = null;
    //前回ランキング
    private String previous_ranking = null;
    //アーティストID
    private String artist_id = null;
    //アーティスト名
    private String artist_name = "";
    //コンテンツタイトルID
    private String content_title_id = null;
    //バナー画像事前読み込み用(小)
    private String content_title_image_s = "";
    //バナー画像事前読み込み用(中)
    private String content_title_image_m = "";
    //バナー画像事前読み込み用(大)
    private String content_title_image_l = "";
    //ダミー画像事前読み込み用(小)
    private String dummy_image_s = "";
    //ダミー画像事前読み込み用(中)
    private String dummy_image_m = "";
    //ダミー画像事前読み込み用(大)
    private String dummy_image_l = "";
    //著作権情報
    private String copyright = null;
    //コンテンツ項目数(同レベル内の要素数)
    private String content_item_count = null;
    //一般的なリスト形式のコンテンツ
    List<ContentItemList> content_item_list = null;


    //********************************************
    //**************getter and setter*************
    //********************************************

    public String getArtist_id() {
        // Null until set; no format is enforced here.
        return artist_id;
    }

    public String getArtist_name() {
        // Defaults to an empty string rather than null, so an unset name can be used without a
        // null check.
        return artist_name;
    }

    public String getContent_item_count() {
        // Kept as text and null by default, so anything that needs a number must parse it and
        // handle null itself.
        return content_item_count;
    }

    public List<ContentItemList> getContent_item_list() {
        // Returns the stored list itself, not a copy, so the caller's changes show up in this
        // object. The value is null until set. The field has package access, so classes in this
        // package can also read it directly.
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

    public String getCopyright() {
        return copyright;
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

    public String getPrevious_ranking() {
        // Both rankings are strings, so comparing them as text would put "10" before "9".
        return previous_ranking;
    }

    public String getRanking() {
        return ranking;
    }

    public void setArtist_id(String artist_id) {
        this.artist_id = artist_id;
    }

    public void setArtist_name(String artist_name) {
        // Stores null as given, which replaces the empty-string default.
        this.artist_name = artist_name;
    }

    public void setContent_item_count(String content_item_count) {
        this.content_item_count = content_item_count;
    }

    public void setContent_item_list(List<ContentItemList> content_item_list) {
        // Keeps the caller's list reference, so later edits to that list are visible through this
        // object.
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

    public void setCopyright(String copyright) {
        this.copyright = copyright;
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

    public void setPrevious_ranking(String previous_ranking) {
        this.previous_ranking = previous_ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }


}
