/*
 * Holds one record of a response as plain String fields, each with a getter and setter that store
 * and return the value unchanged, with no checks or conversion. Values enter only through the
 * setters and leave through the getters. toLogString is the only method with logic: an int mode
 * equal to BANNER_TYPE_FIRST or BANNER_TYPE_SECOND selects one of two field groups, which it joins
 * into a multi-line text. Any other mode yields null, so callers must handle that result.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.network.ApiResponse;

/**
 * Extends ApiResponse and implements Serializable. Every field declared here is a String, so these
 * fields serialize without extra handling.
 */
public class TopInfo extends ApiResponse implements Serializable {

    /**
     * Pinned at 1 so the stream class descriptor stays stable across builds. Changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** バナー画像（第1）の場合 */
    public static final int BANNER_TYPE_FIRST = 0;
    /** バナー画像（第2）の場合 */
    public static final int BANNER_TYPE_SECOND = 1;

    /**
     * Source retention means this marker is dropped at compile time and does nothing at run time.
     * The switch in toLogString is what actually decides how each int value is handled.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {}

    /**
     * Fields that start at null, such as this one and the other id, flag and code fields, stay
     * null until their setter runs, so their getters can return null and string concatenation
     * turns them into "null".
     */
    private String data_type = null;
    private String content_title_id = null;
    /**
     * Name and image fields start at the empty string instead, so their getters return "" rather
     * than null until a setter stores something else, including null.
     */
    private String content_title_name = "";
    private String rrating_age_div = null;
    private String story = null;
    private String feature_id = null;
    private String feature_name = "";
    private String banner_name = "";
    private String link_type = null;
    private String link_url = null;
    private String big_genre_id = null;
    private String medium_genre_id = null;
    private String small_genre_id = null;
    private String content_item_id = null;
    private String content_item_name = "";
    private String ranking = null;
    private String copyright = null;
    private String generation = null;
    private String gender = null;
    private String big_genre_name = "";
    private String medium_genre_name = "";
    /**
     * Each image group comes in _s, _m and _l variants stored independently; setting one variant
     * does not touch the other two, so callers choosing a size must check that variant itself.
     */
    private String content_title_image_s = "";
    private String content_title_image_m = "";
    private String content_title_image_l = "";
    private String dummy_image_s = "";
    private String dummy_image_m = "";
    private String dummy_image_l = "";
    private String feature_image_s = "";
    private String feature_image_m = "";
    private String feature_image_l = "";
    private String big_banner_image_s = "";
    private String big_banner_image_m = "";
    private String big_banner_image_l = "";
    private String small_banner_image_s = "";
    private String small_banner_image_m = "";
    private String small_banner_image_l = "";
    private String myrating_total = null;
    private String free_flag = null;
    private String release_category = null;
    private String series_flag = null;
    private String locality_name = "";
    private String tag_name = "";
    private String template_no = null;
    private String content_item_type = null;
    private String tag_id = null; // タグID
    private String locality_id = null; // 地域ID
    private String himo_genre_id = null; // 媒体ジャンルID
    private String multi_delivery_flag = null; // 同時配信フラグ
    /**
     * feature_image and banner_image are the only image fields without size variants, and they are
     * the two image values toLogString prints.
     */
    private String feature_image = ""; // フィーチャーイメージ
    private String banner_image = "";  // バナーイメージ

    /**
     * Returns the stored reference as is: "" if never set, or null if setBanner_image(null) was
     * called.
     */
    public String getBanner_image() {
        return banner_image;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public String getBig_banner_image_l() {
        return big_banner_image_l;
    }

    public String getBig_banner_image_m() {
        return big_banner_image_m;
    }

    public String getBig_banner_image_s() {
        return big_banner_image_s;
    }

    public String getBig_genre_id() {
        return big_genre_id;
    }

    public String getBig_genre_name() {
        return big_genre_name;
    }

    public String getContent_item_id() {
        return content_item_id;
    }

    public String getContent_item_name() {
        return content_item_name;
    }

    public String getContent_item_type() {
        return content_item_type;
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
        return content_title_name;
    }

    public String getCopyright() {
        return copyright;
    }

    /**
     * No default is given for data_type, so this returns null until setData_type has run.
     */
    public String getData_type() {
        return data_type;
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

    /**
     * feature_id is the one field printed by both toLogString modes.
     */
    public String getFeature_id() {
        return feature_id;
    }

    public String getFeature_image() {
        return feature_image;
    }

    public String getFeature_image_l() {
        return feature_image_l;
    }

    public String getFeature_image_m() {
        return feature_image_m;
    }

    public String getFeature_image_s() {
        return feature_image_s;
    }

    public String getFeature_name() {
        return feature_name;
    }

    public String getFree_flag() {
        return free_flag;
    }

    public String getGender() {
        return gender;
    }

    public String getGeneration() {
        return generation;
    }

    public String getHimo_genre_id() {
        return himo_genre_id;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getLocality_id() {
        return locality_id;
    }

    public String getLocality_name() {
        return locality_name;
    }

    public String getMedium_genre_id() {
        return medium_genre_id;
    }

    public String getMedium_genre_name() {
        return medium_genre_name;
    }

    public String getMulti_delivery_flag() {
        return multi_delivery_flag;
    }

    public String getMyrating_total() {
        return myrating_total;
    }

    public String getRanking() {
        return ranking;
    }

    public String getRelease_category() {
        return release_category;
    }

    public String getRrating_age_div() {
        return rrating_age_div;
    }

    public String getSeries_flag() {
        return series_flag;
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

    public String getStory() {
        return story;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getTemplate_no() {
        return template_no;
    }

    /**
     * Stores the argument without checks; passing null replaces the "" default, after which
     * toLogString(BANNER_TYPE_SECOND) prints "BannerImage : null".
     */
    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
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

    public void setBig_genre_name(String big_genre_name) {
        this.big_genre_name = big_genre_name;
    }

    public void setContent_item_id(String content_item_id) {
        this.content_item_id = content_item_id;
    }

    public void setContent_item_name(String content_item_name) {
        this.content_item_name = content_item_name;
    }

    public void setContent_item_type(String content_item_type) {
        this.content_item_type = content_item_type;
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
        this.content_title_name = content_title_name;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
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

    /**
     * Because both log formats include feature_id, a null here shows as "FeatureId : null"
     * whichever mode is used.
     */
    public void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }

    /**
     * Stores the argument as is; it is the first value printed by toLogString(BANNER_TYPE_FIRST).
     */
    public void setFeature_image(String feature_image) {
        this.feature_image = feature_image;
    }

    public void setFeature_image_l(String feature_image_l) {
        this.feature_image_l = feature_image_l;
    }

    public void setFeature_image_m(String feature_image_m) {
        this.feature_image_m = feature_image_m;
    }

    public void setFeature_image_s(String feature_image_s) {
        this.feature_image_s = feature_image_s;
    }

    /**
     * feature_name is printed on the last line of the BANNER_TYPE_FIRST log text; passing null
     * makes that line read "FeatureName : null".
     */
    public void setFeature_name(String feature_name) {
        this.feature_name = feature_name;
    }

    /**
     * Stored as a String, not a boolean; any interpretation of the flag is left to callers.
     */
    public void setFree_flag(String free_flag) {
        this.free_flag = free_flag;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGeneration(String generation) {
        this.generation = generation;
    }

    public void setHimo_genre_id(String himo_genre_id) {
        this.himo_genre_id = himo_genre_id;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setLocality_id(String locality_id) {
        this.locality_id = locality_id;
    }

    public void setLocality_name(String locality_name) {
        this.locality_name = locality_name;
    }

    public void setMedium_genre_id(String medium_genre_id) {
        this.medium_genre_id = medium_genre_id;
    }

    public void setMedium_genre_name(String medium_genre_name) {
        this.medium_genre_name = medium_genre_name;
    }

    public void setMulti_delivery_flag(String multi_delivery_flag) {
        this.multi_delivery_flag = multi_delivery_flag;
    }

    public void setMyrating_total(String myrating_total) {
        this.myrating_total = myrating_total;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setRelease_category(String release_category) {
        this.release_category = release_category;
    }

    public void setRrating_age_div(String rrating_age_div) {
        this.rrating_age_div = rrating_age_div;
    }

    public void setSeries_flag(String series_flag) {
        this.series_flag = series_flag;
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

    public void setStory(String story) {
        this.story = story;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    /**
     * Stores the value unchanged; template_no starts at null and has no other use in this class.
     */
    public void setTemplate_no(String template_no) {
        this.template_no = template_no;
    }

    /**
     * Builds a three-line text from the current field values. Mode 0 (BANNER_TYPE_FIRST) prints
     * feature_image, feature_id and feature_name; mode 1 (BANNER_TYPE_SECOND) prints banner_image,
     * feature_id and banner_name. The fields are read at call time, so calling it before the
     * setters reflects the defaults.
     */
    public String toLogString(@Mode int mode) {
        // Starts as null so that a mode matching neither case falls through and the method returns
        // null.
        String strLog = null;
        switch (mode) {
            case BANNER_TYPE_FIRST:
                // With defaults only (feature_image "", feature_id null, feature_name ""), this
                // yields "FeatureImage : \nFeatureId : null\nFeatureName : ".
                strLog = "FeatureImage : " + feature_image +
                         "\nFeatureId : " + feature_id +
                         "\nFeatureName : " + feature_name;
                break;
            case BANNER_TYPE_SECOND:
                // For example, with banner_image "x.png", feature_id "12" and banner_name "" the
                // result is "BannerImage : x.png\nFeatureId : 12\nBannerName : ".
                strLog = "BannerImage : " + banner_image +
                        "\nFeatureId : " + feature_id +
                        "\nBannerName : " + banner_name;
                break;
            // Any mode other than 0 or 1, such as 2 or -1, leaves strLog null.
            default:
        }
        return strLog;
    }
}
