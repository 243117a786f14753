/*
 * Holds one content item from a response as a mutable, Serializable set of string values, six
 * nested lists, a device type list and a boolean image cache switch. Each setter stores its
 * argument as given, including null, and each getter returns the stored value or list reference
 * unchanged, so nothing is checked, converted or copied. Some string fields start as "" and others
 * as null, and every list starts as null, so what a caller sees for an unset value depends on the
 * field. Several accessor names differ from the field they touch, for example getMiddle_genre_id
 * reads medium_genre_id. toLogString reads three fields directly to build a short text summary.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

/**
 * コンテントアイテム情報レスポンスクラス
 */
public class ContentItemList implements Serializable {
    /**
     * A fixed ID means Java serialization does not compute one from the class shape, so a stream
     * written with a different set of fields still loads. Field initializers are not run on
     * deserialization, so a field absent from the stream comes back as null or false, not "" or
     * true; for example, a stream with no episode_number entry reads back with getEpisode_number()
     * returning null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Fields given "" start as empty strings, so a new instance that has not passed through a
     * setter yields "" for them, while fields without an initializer, such as big_genre_id on the
     * next line, yield null.
     */
    private String background_image_l = "";
    private String big_genre_id;
    private String big_genre_name = "";
    private String content_item_id;
    private String content_item_name = "";
    private String content_item_type;
    private String content_poster_image = "";
    private String content_thumbnail_wide;
    private String content_title_id;
    private String content_title_image_back_l = "";
    private String content_title_image_back_m = "";
    private String content_title_image_back_s = "";
    private String content_title_image_l = "";
    private String content_title_image_m = "";
    private String content_title_image_s = "";
    private String copyright;
    private String delivery_buy_flag;
    private String delivery_start_date;
    private String downLoadStatius;
    private String dummy_image_l = "";
    private String dummy_image_m = "";
    private String dummy_image_s = "";
    private String est_delivery_end_date;
    private String est_delivery_flag;
    private String est_delivery_start_date;
    private String free_flag;
    private String free_watch_flag;
    private String free_watch_full_flag;
    private String introduction;
    private String main_audio_title_type;
    private String main_caption_language_type;
    private String made_country;
    private String made_year;
    private String made_year_start;
    private String medium_genre_id;
    private String medium_genre_name = "";
    private String multi_delivery_flag;
    private String myrating_count;
    private String myrating_total;
    private String myrating_total_himo;
    private String preview_flag;
    private String preview_minute;
    private String recently_watch_flag;
    private String release_category;
    private String review_right;
    private String rrating_age_div;
    private String series_flag;
    private String series_id;
    private String staff_cast;
    private String vod_delivery_start_date;
    private String story;
    private String vod_delivery_end_date;
    private String vod_delivery_flag;
    private String vod_watch_period;
    private String watch_complete_time;
    private String watch_end_date;
    private String watch_start_limit_date;
    private String weekly_ranking;
    /**
     * The six lists declared here have package access, so code in this package can read or replace
     * them without the accessors. Each starts as null, because no empty list is created.
     */
    List<ArtistList> artist_list;
    List<ArtistRelationList> artist_relation_list;
    List<ContentItemVideoInfo> content_item_video_list;
    List<ContentItemPriceInfo> content_item_price_list;
    List<ContentTitleList> content_title_list;
    List<ContentTitleRelationInfo> content_title_relation_list;
    /**
     * 画像キャッシュ無効時：false
     */
    private boolean image_cache_enabled = true;
    /**
     * ユーザーのポイント保有／不保有フラグ:保有フラグ
     */
    private String user_point_flag;
    /** サブタイトル */
    private String subtitle = "";
    /** 配信対応端末種類 */
    private List<DeviceType> device_type_list;
    /** エピソード番号 */
    private String episode_number = "";

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * object; it is null until a list is set. The other list getters behave the same way.
     */
    public List<ArtistList> getArtist_list() {
        return artist_list;
    }

    public List<ArtistRelationList> getArtist_relation_list() {
        return artist_relation_list;
    }

    public String getBackground_image_l() {
        return background_image_l;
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

    /**
     * Returns "" until set; toLogString reads the same field directly.
     */
    public String getContent_item_name() {
        return content_item_name;
    }

    /**
     * Reads content_item_price_list; the accessor pair is named *_price_info while the field is
     * *_price_list, so a search by field name will not find it.
     */
    public List<ContentItemPriceInfo> getContent_item_price_info() {
        return this.content_item_price_list;
    }

    public String getContent_item_type() {
        return content_item_type;
    }

    /**
     * Reads content_item_video_list under the *_video_info name, the same split as the price list
     * accessors.
     */
    public List<ContentItemVideoInfo> getContent_item_video_info() {
        return this.content_item_video_list;
    }

    public String getContent_poster_image() {
        return content_poster_image;
    }

    public String getContent_thumbnail_wide() {
        return content_thumbnail_wide;
    }

    /**
     * Null until set, and toLogString then prints it as the text null.
     */
    public String getContent_title_id() {
        return content_title_id;
    }

    public String getContent_title_image_back_l() {
        return content_title_image_back_l;
    }

    public String getContent_title_image_back_m() {
        return content_title_image_back_m;
    }

    public String getContent_title_image_back_s() {
        return content_title_image_back_s;
    }

    public String getContent_title_image_l() {
        return content_title_image_l;
    }

    /**
     * toLogString reads this field directly, not through this getter.
     */
    public String getContent_title_image_m() {
        return content_title_image_m;
    }

    public String getContent_title_image_s() {
        return content_title_image_s;
    }

    public List<ContentTitleList> getContent_title_list() {
        return this.content_title_list;
    }

    /**
     * Reads content_title_relation_list under the *_relation_info name.
     */
    public List<ContentTitleRelationInfo> getContent_title_relation_info() {
        return this.content_title_relation_list;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDelivery_buy_flag() {
        return delivery_buy_flag;
    }

    public String getDelivery_start_date() {
        return delivery_start_date;
    }

    /**
     * Unlike subtitle and episode_number, which start as "", device_type_list has no initializer,
     * so this returns null until set.
     */
    public List<DeviceType> getDevice_type_list() {
        return device_type_list;
    }

    /**
     * Returns null until setDownLoadStatius is called, as the field has no initializer.
     */
    public String getDownLoadStatius() {
        return downLoadStatius;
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

    public String getEpisode_number() {
        return episode_number;
    }

    public String getEst_delivery_end_date() {
        return est_delivery_end_date;
    }

    public String getEst_delivery_flag() {
        return est_delivery_flag;
    }

    public String getEst_delivery_start_date() {
        return est_delivery_start_date;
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

    public String getIntroduction() {
        return introduction;
    }

    public String getMade_country() {
        return made_country;
    }

    public String getMade_year() {
        return made_year;
    }

    public String getMade_year_start() {
        return made_year_start;
    }

    public String getMain_audio_title_type() {
        return main_audio_title_type;
    }

    public String getMain_caption_language_type() {
        return main_caption_language_type;
    }

    /**
     * Returns medium_genre_id: the accessor says Middle while the field says medium, and
     * setMiddle_genre_id writes the same field.
     */
    public String getMiddle_genre_id() {
        return medium_genre_id;
    }

    /**
     * Returns medium_genre_name, which starts as "" rather than null.
     */
    public String getMiddle_genre_name() {
        return medium_genre_name;
    }

    public String getMulti_delivery_flag() {
        return multi_delivery_flag;
    }

    public String getMyrating_count() {
        return myrating_count;
    }

    public String getMyrating_total() {
        return myrating_total;
    }

    public String getMyrating_total_himo() {
        return myrating_total_himo;
    }

    //プレビューフラグ
    public String getPreview_flag() {
        return preview_flag;
    }

    //プレビュー時間
    public String getPreview_minute() {
        return preview_minute;
    }

    public String getRecently_watch_flag() {
        return recently_watch_flag;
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

    public String getSeries_id() {
        return series_id;
    }

    public String getStaff_cast() {
        return staff_cast;
    }

    public String getStory() {
        return story;
    }

    /**
     * Returns "" until set, from the field initializer.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * user_point_flag has no initializer, so this returns null until set.
     */
    public String getUser_point_flag() {
        return user_point_flag;
    }

    public String getVod_delivery_end_date() {
        return vod_delivery_end_date;
    }

    public String getVod_delivery_flag() {
        return vod_delivery_flag;
    }

    public String getVod_delivery_start_date() {
        return vod_delivery_start_date;
    }

    //レンタル期間
    public String getVod_watch_period_div() {
        // Returns vod_watch_period; the _div suffix appears only in the accessor names.
        return vod_watch_period;
    }

    /**
     * Returns watch_complete_time; the _item suffix appears only in the accessor names.
     */
    public String getWatch_complete_time_item() {
        return watch_complete_time;
    }

    public String getWatch_end_date() {
        return watch_end_date;
    }

    public String getWatch_start_limit_date() {
        return watch_start_limit_date;
    }

    public String getWeekly_ranking() {
        return weekly_ranking;
    }

    /**
     * True on a new instance because of the field initializer; it becomes false through
     * setImage_cache_enabled(false), or when a stream lacking the field is deserialized.
     */
    public boolean isImage_cache_enabled() {
        return image_cache_enabled;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getArtist_list, and passing null clears it. All list setters below work the same
     * way.
     */
    public void setArtist_list(List<ArtistList> artist_list) {
        this.artist_list = artist_list;
    }

    public void setArtist_relation_list(List<ArtistRelationList> artist_relation_list) {
        this.artist_relation_list = artist_relation_list;
    }

    /**
     * Accepts null, which replaces the "" default, so afterwards getBackground_image_l returns
     * null; every setter for a field initialized to "" behaves the same way.
     */
    public void setBackground_image_l(String background_image_l) {
        this.background_image_l = background_image_l;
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

    /**
     * Writes content_item_price_list; the parameter and accessor names use *_price_info.
     */
    public void setContent_item_price_info(List<ContentItemPriceInfo> contentItemPriceInfo) {
        this.content_item_price_list = contentItemPriceInfo;
    }

    public void setContent_item_type(String content_item_type) {
        this.content_item_type = content_item_type;
    }

    /**
     * Writes content_item_video_list.
     */
    public void setContent_item_video_info(List<ContentItemVideoInfo> contentItemVideoInfo) {
        this.content_item_video_list = contentItemVideoInfo;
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

    public void setContent_title_image_back_l(String content_title_image_back_l) {
        this.content_title_image_back_l = content_title_image_back_l;
    }

    public void setContent_title_image_back_m(String content_title_image_back_m) {
        this.content_title_image_back_m = content_title_image_back_m;
    }

    public void setContent_title_image_back_s(String content_title_image_back_s) {
        this.content_title_image_back_s = content_title_image_back_s;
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

    public void setContent_title_list(List<ContentTitleList> contentTitleList) {
        this.content_title_list = contentTitleList;
    }

    /**
     * Writes content_title_relation_list.
     */
    public void setContent_title_relation_info(List<ContentTitleRelationInfo> contentTitleRelationInfo) {
        this.content_title_relation_list = contentTitleRelationInfo;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDelivery_buy_flag(String delivery_buy_flag) {
        this.delivery_buy_flag = delivery_buy_flag;
    }

    public void setDelivery_start_date(String delivery_start_date) {
        this.delivery_start_date = delivery_start_date;
    }

    /**
     * Stores the list reference as given. device_type_list is private, unlike the six lists above,
     * so code outside the class must use this setter to change it.
     */
    public void setDevice_type_list(List<DeviceType> device_type_list) {
        this.device_type_list = device_type_list;
    }

    public void setDownLoadStatius(String downLoadStatius) {
        this.downLoadStatius = downLoadStatius;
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

    public void setEpisode_number(String episode_number) {
        this.episode_number = episode_number;
    }

    public void setEst_delivery_end_date(String est_delivery_end_date) {
        this.est_delivery_end_date = est_delivery_end_date;
    }

    public void setEst_delivery_flag(String est_delivery_flag) {
        this.est_delivery_flag = est_delivery_flag;
    }

    public void setEst_delivery_start_date(String est_delivery_start_date) {
        this.est_delivery_start_date = est_delivery_start_date;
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

    /**
     * Stores the flag as given; no other member of this class reads it.
     */
    public void setImage_cache_enabled(boolean image_cache_enabled) {
        this.image_cache_enabled = image_cache_enabled;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMade_country(String made_country) {
        this.made_country = made_country;
    }

    public void setMade_year(String made_year) {
        this.made_year = made_year;
    }

    public void setMade_year_start(String made_year_start) {
        this.made_year_start = made_year_start;
    }

    public void setMain_audio_title_type(String main_audio_title_type) {
        this.main_audio_title_type = main_audio_title_type;
    }

    public void setMain_caption_language_type(String main_caption_language_type) {
        this.main_caption_language_type = main_caption_language_type;
    }

    /**
     * Writes medium_genre_id, the field getMiddle_genre_id reads; the parameter keeps the field's
     * medium spelling.
     */
    public void setMiddle_genre_id(String medium_genre_id) {
        this.medium_genre_id = medium_genre_id;
    }

    /**
     * Writes medium_genre_name; passing null replaces its "" default.
     */
    public void setMiddle_genre_name(String medium_genre_name) {
        this.medium_genre_name = medium_genre_name;
    }

    public void setMulti_delivery_flag(String multi_delivery_flag) {
        this.multi_delivery_flag = multi_delivery_flag;
    }

    public void setMyrating_count(String myrating_count) {
        this.myrating_count = myrating_count;
    }

    public void setMyrating_total(String myrating_total) {
        this.myrating_total = myrating_total;
    }

    public void setMyrating_total_himo(String myrating_total_himo) {
        this.myrating_total_himo = myrating_total_himo;
    }

    public void setPreview_flag(String preview_flag) {
        this.preview_flag = preview_flag;
    }

    public void setPreview_minute(String preview_minute) {
        this.preview_minute = preview_minute;
    }

    public void setRecently_watch_flag(String recently_watch_flag) {
        this.recently_watch_flag = recently_watch_flag;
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

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setStaff_cast(String staff_cast) {
        this.staff_cast = staff_cast;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUser_point_flag(String user_point_flag) {
        this.user_point_flag = user_point_flag;
    }

    public void setVod_delivery_end_date(String vod_delivery_end_date) {
        this.vod_delivery_end_date = vod_delivery_end_date;
    }

    public void setVod_delivery_flag(String vod_delivery_flag) {
        this.vod_delivery_flag = vod_delivery_flag;
    }

    public void setVod_delivery_start_date(String vod_delivery_start_date) {
        this.vod_delivery_start_date = vod_delivery_start_date;
    }

    //レンタル期間
    public void setVod_watch_period_div(String vod_watch_period) {
        // Stores into vod_watch_period, which is read back through getVod_watch_period_div.
        this.vod_watch_period = vod_watch_period;
    }

    //完了時間
    public void setWatch_complete_time_item(String watch_complete_time) {
        // Stores into watch_complete_time, which is read back through getWatch_complete_time_item.
        this.watch_complete_time = watch_complete_time;
    }

    public void setWatch_end_date(String watch_end_date) {
        this.watch_end_date = watch_end_date;
    }

    public void setWatch_start_limit_date(String watch_start_limit_date) {
        this.watch_start_limit_date = watch_start_limit_date;
    }

    public void setWeekly_ranking(String weekly_ranking) {
        this.weekly_ranking = weekly_ranking;
    }

    /**
     * Builds a three-line summary for logging, joined by "\n" with no trailing newline.
     * StringBuilder writes null as the text "null", so a new instance gives "ContentTitleImageM :
     * ", "ContentItemName : " and "ContentTitleId : null". The last ends in "null" because
     * content_title_id has no initializer.
     */
    public String toLogString() {
        // The builder is local, so each call starts empty and calls on one instance share no
        // state.
        StringBuilder sb = new StringBuilder();
        sb.append("ContentTitleImageM : ").append(this.content_title_image_m).append("\n");
        sb.append("ContentItemName : ").append(this.content_item_name).append("\n");
        sb.append("ContentTitleId : ").append(this.content_title_id);
        return sb.toString();
    }
}
