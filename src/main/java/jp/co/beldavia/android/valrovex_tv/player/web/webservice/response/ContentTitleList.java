/*
 * Carries one content title's details as plain string fields, plus a nested list of
 * ContentItemList entries and one boolean image-cache switch. Every value is read and written
 * through a matching getter and setter with no checks or conversions, so numbers, flags and dates
 * stay as whatever text was stored. The only logic is toLogString, which turns the medium image,
 * name and id into a three-line text for the two listed display modes. Instances are Serializable,
 * so they can be passed whole through Java serialization.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ContentTitleList implements Serializable {

    /**
     * Fixed at 1, so a stream written with an older field layout is still accepted after fields
     * are added. On reading, fields absent from the stream are left at Java defaults (null or
     * false) rather than the initializers below, because field initializers do not run during
     * deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept only in source and declares no members, so nothing at run time limits which int reaches
     * toLogString. The switch there handles any value other than RANKING and CATEGORY.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {}
    /**
     * The two mode values toLogString accepts; both produce the same output, so any difference
     * between them matters only to callers.
     */
    public static final int RANKING = 0;
    public static final int CATEGORY = 1;


    /**
     * Text fields start as null, except the title name and the image paths. Those start as an
     * empty string, so a fresh object returns "" for them until a setter runs.
     */
    private String content_title_id = null;
    private String content_title_name = "";
    private String rrating_age_div = null;
    private String story = null;
    private String free_flag = null;
    private String made_year = null;
    private String made_country = null;
    private String staff_cast = null;
    private String release_category = null;
    private String series_flag = null;
    private String free_watch_flag = null;
    private String free_watch_full_flag = null;
    private String myrating_total = null;
    private String myrating_total_himo = null;
    private String review_right = null;
    /**
     * The medium image is the one toLogString prints. Its "" default appends nothing, while a null
     * stored through the setter prints as the text null.
     */
    private String content_title_image_s = "";
    private String content_title_image_m = "";
    private String content_title_image_l = "";
    private String content_thumbnail_wide = null;
    private String content_poster_image = "";
    private String copyright = null;
    private String delivery_end_date = null;
    private String content_item_count = null;
    private String device_info = null;
    private String delivery_start_date = null;
    private String ranking = null;
    private String previous_ranking = null;
    /**
     * Dummy image fields also default to "" rather than null; a setter call with null overrides
     * that.
     */
    private String dummy_image_s = "";
    private String dummy_image_m = "";
    private String dummy_image_l = "";
    private String bookmark_entry_flag = null;
    /**
     * Package-private, so classes in this package can reach the list directly as well as through
     * the getter and setter. It stays null until one of them assigns it.
     */
    List<ContentItemList> content_item_list = null;
    private String user_point_flag = null;

    /**
     * The only field that defaults to true. It is serialized along with the strings and is changed
     * only through setImage_cache_enabled.
     */
    private boolean image_cache_enabled = true;

    public String getBookmark_entry_flag() {
        return bookmark_entry_flag;
    }

    public String getContent_item_count() {
        return content_item_count;
    }

    /**
     * Returns the stored reference itself, or null before setContent_item_list runs. Callers must
     * check for null, and any edit they make changes this object's list.
     */
    public List<ContentItemList> getContent_item_list() {
        return content_item_list;
    }

    public String getContent_poster_image() {
        return content_poster_image;
    }

    public String getContent_thumbnail_wide() {
        return content_thumbnail_wide;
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

    /**
     * Returns "" on a fresh object, but null if null was passed to the setter, so an empty default
     * is not guaranteed.
     */
    public String getContent_title_name() {
        return content_title_name;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDelivery_end_date() {
        return delivery_end_date;
    }

    public String getDelivery_start_date() {
        return delivery_start_date;
    }

    public String getDevice_info() {
        return device_info;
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
        return free_watch_flag;
    }

    public String getFree_watch_full_flag() {
        return free_watch_full_flag;
    }

    public String getMade_country() {
        return made_country;
    }

    public String getMade_year() {
        return made_year;
    }

    public String getMyrating_total() {
        return myrating_total;
    }

    public String getMyrating_total_himo() {
        return myrating_total_himo;
    }

    public String getPrevious_ranking() {
        return previous_ranking;
    }

    /**
     * Kept as text like previous_ranking; any numeric comparison of the two has to parse them
     * first.
     */
    public String getRanking() {
        return ranking;
    }

    public String getRelease_category() {
        return release_category;
    }

    public String getReview_right() {
        return review_right;
    }

    public String getRrating_age_div() {
        return rrating_age_div;
    }

    public String getSeries_flag() {
        return series_flag;
    }

    public String getStaff_cast() {
        return staff_cast;
    }

    public String getStory() {
        return story;
    }

    public String getUser_point_flag() {
        return user_point_flag;
    }

    /**
     * True unless setImage_cache_enabled(false) has been called on this instance.
     */
    public boolean isImage_cache_enabled() {
        return image_cache_enabled;
    }

    public void setBookmark_entry_flag(String bookmark_entry_flag) {
        this.bookmark_entry_flag = bookmark_entry_flag;
    }

    public void setContent_item_count(String content_item_count) {
        this.content_item_count = content_item_count;
    }

    /**
     * Stores the given list reference without copying it, so later changes to that list show
     * through getContent_item_list. Passing null clears it.
     */
    public void setContent_item_list(List<ContentItemList> content_item_list) {
        this.content_item_list = content_item_list;
    }

    public void setContent_poster_image(String content_poster_image) {
        this.content_poster_image = content_poster_image;
    }

    public void setContent_thumbnail_wide(String content_thumbnail_wide) {
        this.content_thumbnail_wide = content_thumbnail_wide;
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

    /**
     * Accepts null, which replaces the "" default and then shows as null in toLogString output.
     */
    public void setContent_title_name(String content_title_name) {
        this.content_title_name = content_title_name;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDelivery_end_date(String delivery_end_date) {
        this.delivery_end_date = delivery_end_date;
    }

    public void setDelivery_start_date(String delivery_start_date) {
        this.delivery_start_date = delivery_start_date;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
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

    public void setImage_cache_enabled(boolean image_cache_enabled) {
        this.image_cache_enabled = image_cache_enabled;
    }

    public void setMade_country(String made_country) {
        this.made_country = made_country;
    }

    public void setMade_year(String made_year) {
        this.made_year = made_year;
    }

    public void setMyrating_total(String myrating_total) {
        this.myrating_total = myrating_total;
    }

    public void setMyrating_total_himo(String myrating_total_himo) {
        this.myrating_total_himo = myrating_total_himo;
    }

    public void setPrevious_ranking(String previous_ranking) {
        this.previous_ranking = previous_ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setRelease_category(String release_category) {
        this.release_category = release_category;
    }

    public void setReview_right(String review_right) {
        this.review_right = review_right;
    }

    public void setRrating_age_div(String rrating_age_div) {
        this.rrating_age_div = rrating_age_div;
    }

    public void setSeries_flag(String series_flag) {
        this.series_flag = series_flag;
    }

    public void setStaff_cast(String staff_cast) {
        this.staff_cast = staff_cast;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setUser_point_flag(String user_point_flag) {
        this.user_point_flag = user_point_flag;
    }

    /**
     * 表示モードごとのログ出力文字列
     *
     * @param mode 表示モード
     * @return 文字列
     */
    public String toLogString(@Mode int mode) {
        // RANKING and CATEGORY fall through to one branch, so both modes log the same fields in
        // the same order.
        switch (mode) {
            case RANKING:
            case CATEGORY:
                // Builds three lines: image, then name, then id. For example, image "a.jpg", name
                // "Title" and id "10" give ContentTitleImageM : a.jpg, a newline, ContentTitleName
                // : Title, a newline, ContentTitleId : 10. Null fields are appended as the text
                // null.
                return new StringBuilder()
                        .append("ContentTitleImageM : ").append(content_title_image_m).append("\n")
                        .append("ContentTitleName : ").append(content_title_name)
                        .append("\nContentTitleId : ").append(content_title_id).toString();
            // Any other mode value returns null, not an empty string, so callers that log the
            // result must allow for it.
            default:
                return null;
        }
    }
}
