package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

public class NewInfo implements Serializable {
    /** デフォルトバージョン */
    private static final long serialVersionUID = 1L;
    private String content_title_id = null;
    /**
     * Defaults to an empty string so callers can display the name without a null check, until a
     * setter passes null, which is stored as is.
     */
    private String content_title_name = "";
    private String story = null;
    private String rrating_age_div = null;
    /**
     * Image fields start empty rather than null, but an instance restored by Java deserialization
     * from a stream missing one of these fields gets null instead, because field initializers do
     * not run then.
     */
    private String content_title_image_s = "";
    private String content_title_image_m = "";
    private String content_title_image_l = "";
    private String dummy_image_s = "";
    private String dummy_image_m = "";
    private String dummy_image_l = "";
    private String copyright = null;
    private String release_category = null;
    private String series_flag = null;
    private String free_watch_flag = null;
    private String free_watch_full_flag = null;
    private String free_flag = null;
    /**
     * The count arrives as text and is set independently of content_item_list, so it need not
     * match the list's size.
     */
    private String content_item_count = null;
    /**
     * Has no access modifier, so classes in the same package can read or replace the list
     * directly, bypassing the accessors.
     */
    List<ContentItemList> content_item_list = null;
    public String getContent_title_id() {
        return content_title_id;
    }
    public void setContent_title_id(String content_title_id) {
        this.content_title_id = content_title_id;
    }
    public String getContent_title_name() {
        return content_title_name;
    }
    /**
     * Accepts null, which overwrites the empty-string default, so the no-null behaviour holds only
     * until a setter is called with null.
     */
    public void setContent_title_name(String content_title_name) {
        this.content_title_name = content_title_name;
    }
    public String getStory() {
        return story;
    }
    public void setStory(String story) {
        this.story = story;
    }
    public String getRrating_age_div() {
        return rrating_age_div;
    }
    public void setRrating_age_div(String rrating_age_div) {
        this.rrating_age_div = rrating_age_div;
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
    public String getCopyright() {
        return copyright;
    }
    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }
    public String getRelease_category() {
        return release_category;
    }
    public void setRelease_category(String release_category) {
        this.release_category = release_category;
    }
    public String getSeries_flag() {
        return series_flag;
    }
    public void setSeries_flag(String series_flag) {
        this.series_flag = series_flag;
    }
    public String getFree_watch_flag() {
        return free_watch_flag;
    }
    public void setFree_watch_flag(String free_watch_flag) {
        this.free_watch_flag = free_watch_flag;
    }
    public String getFree_watch_full_flag() {
        return free_watch_full_flag;
    }
    public void setFree_watch_full_flag(String free_watch_full_flag) {
        this.free_watch_full_flag = free_watch_full_flag;
    }
    public String getFree_flag() {
        return free_flag;
    }
    public void setFree_flag(String free_flag) {
        this.free_flag = free_flag;
    }
    public String getContent_item_count() {
        return content_item_count;
    }
    public void setContent_item_count(String content_item_count) {
        this.content_item_count = content_item_count;
    }
    /**
     * Returns the list reference held, which is null unless set; changes made through it alter
     * this object's list.
     */
    public List<ContentItemList> getContent_item_list() {
        return content_item_list;
    }
    public void setContent_item_list(List<ContentItemList> content_item_list) {
        this.content_item_list = content_item_list;
    }
}
