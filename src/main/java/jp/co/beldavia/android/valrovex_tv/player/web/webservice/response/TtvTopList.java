/*
 * Holds one listing record: identifiers, names, image paths, viewing state, genre, feature and
 * banner data, mostly kept as strings, plus an int type and two booleans. Every member is a plain
 * getter or setter with no checks, parsing or derived values, so what a getter returns is exactly
 * what was last stored or the field's declared default. A record can nest further data:
 * content_item_list holds item records, bookMarkList holds a title list, and rankingList holds
 * more records of this same class. No call order is needed; any field never set keeps its initial
 * value.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

import app.network.ApiResponse;

public class TtvTopList extends ApiResponse implements Serializable {
	/**
	 * Fixed serialization id: Java serialization accepts added fields under the same id, but
	 * changing a field's type or removing one can make stored or passed instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so it reads 0 until setType is called; there is no null state to tell
	 * "unset" apart from 0.
	 */
	private int type;//CATEGORYTYPE
	/**
	 * Two default styles are mixed below: id, flag and date fields start as null, while name and
	 * image fields start as "". Callers must check for null on the first group, but only for an
	 * empty string on the second, until a setter stores something else.
	 */
	private String content_item_id = null;              //content_item_id 作品詳細コンテンツID
    private String content_item_name = "";            //コンテンツアイテム名
    private String content_item_type = null;            //作品詳細コンテンツ種類
    private String introduction = null;                 //紹介文
    private String rrating_age_div = null;              //年齢制限 区分
    private String priority = null;                     //商品優先度
    private String link_flag = null;                    //販売データ構成フラグ
    private String user_watch_history_id = null;        //視聴履歴データID
    private String out_content_item_id = null;          //外部連携作品詳細コンテンツID
    private String out_content_item_name = "";        //外部連携コンテンツアイテム名
    private String picture_quality_type = null;        //画質区分
    private String watch_device = null;                //視聴可能デバイス区分
    private String watch_right_flag = null;            //視聴許可フラグ
    private String watch_status = null;                //視聴状況
    /**
     * Start, end and limit dates are stored as raw strings; nothing here parses or orders them, so
     * comparing them is the caller's job.
     */
    private String watch_start_date = null;            //視聴開始日時
    private String watch_end_date = null;              //視聴終了日時
    private String watch_limit_date = null;            //視聴限無期限
    /**
     * The stop position and playable time are strings, so any arithmetic on them needs parsing
     * first, and that parsing must handle null.
     */
    private String resume_position = null;             //再生停止位置
    private String play_time = null;                   //再生可能時間
    /**
     * Image paths default to "" rather than null; a check such as !equals("") after a null test
     * then tells "no image" apart from a real path.
     */
    private String content_title_image_s = "";       //コンテンツタイトルイメージ小
    private String content_title_image_m = "";       //コンテンツタイトルイメージ中
    private String content_title_image_l = "";       //コンテンツタイトルイメージ大
    private String copyright = null;                   //著作権
    private String release_category = null;            //番組・作品カテゴリ
    private String free_watch_flag = null;             //無料視聴フラグ
    private String free_watch_full_flag = null;        //無料視聴症視聴フラグ
    private String myrating_total = null;              //マイレーティング合計
    private String multi_delivery_flag = null;         //マルチデリバリー
    private String content_title_id = null;            //コンテンツタイトルID
    private String dummy_image_s = "";                 //ダミー用コンテンツタイトルイメージ小
    private String dummy_image_m = "";                 //ダミー用コンテンツタイトルイメージ中
    private String dummy_image_l = "";                 //ダミー用コンテンツタイトルイメージ大
    private String content_thumbnail_wide = null;      //ワイドサムネイルパス
    private String content_poster_image = "";         //ポスターイメージパス
    /**
     * Has no initializer comment; like the other nullable fields, it stays null until set.
     */
    private String data_type = null;
    private String content_title_name = "";           //コンテンツタイトル名
    private String story = null;
    private String feature_id = null;
    private String feature_name = "";
    private String banner_name = "";
    private String display_name = "";
    private String link_type = null;
    private String link_url = null;
    /**
     * The genre ids are separate strings with no link to the genre name fields further down;
     * setting an id does not fill in its name.
     */
    private String big_genre_id = null;
    private String middle_genre_id = null;
    private String small_genre_id = null;
    /**
     * Ranking is a string, so sorting by it as text gives "10" before "2" unless the caller parses
     * it to a number.
     */
    private String ranking = null;
    private String generation = null;
    private String gender = null;
    private String big_genre_name = "";
    private String middle_genre_name = "";
    private String display_image_m = "";
    private String feature_image_s = "";
    private String feature_image_m = "";
    private String feature_image_l = "";
    private String big_banner_image_s = "";
    private String big_banner_image_m = "";
    private String big_banner_image_l = "";
    private String small_banner_image_s = "";
    private String small_banner_image_m = "";
    private String small_banner_image_l = "";
    private String free_flag = null;
    private String series_flag = null;
    private String locality_name = "";
    private String tag_name = "";
    /**
     * The capital first letter is kept as it stands; the getter and setter below use the same
     * spelling.
     */
    private String Escape_template_no = null;
    private String tag_id = null;
    private String locality_id = null;
    private String himo_genre_id = null;
    /**
     * No initializer, so this is null until setSessionId is called.
     */
    private String sessionId;

    /**
     * Starts as null, not as an empty list, so iterating over it without a null check throws
     * NullPointerException.
     */
    private List<ContentItemList> content_item_list = null;
    /**
     * Kept as a separate string that nothing here derives from content_item_list, so the two can
     * disagree.
     */
    private String content_item_count = null;
    private String user_point_flag = null;

    /**
     * Explicitly false by default; the getter below is isFeature() while the setter is
     * setIsFeature.
     */
    private boolean isFeature = false;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean book_mark;
    /**
     * Null until set. For serialization of this record to succeed, the object held here must
     * itself be serializable.
     */
    private ContentTitleList bookMarkList;
    /**
     * Entries are records of this same class, so a ranking entry can carry its own rankingList.
     * Serialization walks the whole nested structure.
     */
    private List<TtvTopList> rankingList;
    private String review_right;
    private String selection;

    /**
     * Static accessor for the fixed serialization id; it does not depend on any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
    /**
     * Getters from here on return each field as stored, with no copy or fallback. A name or image
     * getter returns "" only while its setter has not been given null.
     */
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
    /**
     * Returns null when no title list has been set.
     */
    public ContentTitleList getBookMarkList() {
        return bookMarkList;
    }

    /**
     * Uses a get prefix rather than is, even though the value is a primitive boolean.
     */
    public boolean getBook_mark() {
        return book_mark;
    }
    public String getContent_item_count() {
        return content_item_count;
    }
    public String getContent_item_id() {
        return content_item_id;
    }
    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this
     * record. Returns null until a list is set.
     */
    public List<ContentItemList> getContent_item_list() {
        return content_item_list;
    }
    public String getContent_item_name() {
        return content_item_name;
    }
    public String getContent_item_type() {
        return content_item_type;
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
    public String getContent_title_name() {
        return content_title_name;
    }
    public String getCopyright() {
        return copyright;
    }
    public String getData_type() {
        return data_type;
    }
    public String getDisplay_image_m() {
        return display_image_m;
    }
    public String getDisplay_name() {
        return display_name;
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
    public String getEscape_template_no() {
        return Escape_template_no;
    }
    public String getFeature_id() {
        return feature_id;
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
    public String getFree_watch_flag() {
        return free_watch_flag;
    }
    public String getFree_watch_full_flag() {
        return free_watch_full_flag;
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
    public String getIntroduction() {
        return introduction;
    }
    /**
     * Reads the isFeature field, which is false unless setIsFeature(true) was called.
     */
    public boolean isFeature() {
        return isFeature;
    }
    public String getLink_flag() {
        return link_flag;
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
    public String getMiddle_genre_id() {
        return middle_genre_id;
    }
    public String getMiddle_genre_name() {
        return middle_genre_name;
    }
    public String getMulti_delivery_flag() {
        return multi_delivery_flag;
    }
    public String getOut_content_item_id() {
        return out_content_item_id;
    }
    public String getOut_content_item_name() {
        return out_content_item_name;
    }
    public String getPicture_quality_type() {
        return picture_quality_type;
    }
    public String getPlay_time() {
        return play_time;
    }
    public String getPriority() {
        return priority;
    }
    public String getRanking() {
        return ranking;
    }
    /**
     * Returns the stored list itself, or null until setRankingList is called.
     */
    public List<TtvTopList> getRankingList() {
		return rankingList;
	}
	public String getRelease_category() {
        return release_category;
    }
    public String getResume_position() {
        return resume_position;
    }
    public String getReview_right() {
        return review_right;
    }
    public String getRrating_age_div() {
        return rrating_age_div;
    }
    public String getSelection() {
        return selection;
    }
    public String getSeries_flag() {
        return series_flag;
    }
    public String getSessionId() {
        return sessionId;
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
    /**
     * Returns 0 for a record whose type was never set.
     */
    public int getType() {
        return type;
    }
    public String getUser_point_flag() {
        return user_point_flag;
    }
    public String getUser_watch_history_id() {
        return user_watch_history_id;
    }
    public String getWatch_device() {
        return watch_device;
    }
    public String getWatch_end_date() {
        return watch_end_date;
    }
    public String getWatch_limit_date() {
        return watch_limit_date;
    }
    public String getWatch_right_flag() {
        return watch_right_flag;
    }
    public String getWatch_start_date() {
        return watch_start_date;
    }
    public String getWatch_status() {
        return watch_status;
    }
    /**
     * Setters from here on store their argument as given. A null passed to a name or image setter
     * replaces that field's "" default, so its getter then returns null.
     */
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
    /**
     * Stores the reference as given; later changes to that object show through getBookMarkList.
     */
    public void setBookMarkList(ContentTitleList bookMarkList) {
        this.bookMarkList = bookMarkList;
    }

    public void setBook_mark(boolean book_mark) {
        this.book_mark = book_mark;
    }
    public void setContent_item_count(String content_item_count) {
        this.content_item_count = content_item_count;
    }
    public void setContent_item_id(String content_item_id) {
        this.content_item_id = content_item_id;
    }
    /**
     * Stores the caller's list without copying it, and does not update content_item_count to match
     * its size.
     */
    public void setContent_item_list(List<ContentItemList> content_item_list) {
        this.content_item_list = content_item_list;
    }
    public void setContent_item_name(String content_item_name) {
        this.content_item_name = content_item_name;
    }
    public void setContent_item_type(String content_item_type) {
        this.content_item_type = content_item_type;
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
    public void setContent_title_name(String content_title_name) {
        this.content_title_name = content_title_name;
    }
    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }
    public void setData_type(String data_type) {
        this.data_type = data_type;
    }
    public void setDisplay_image_m(String display_image_m) {
        this.display_image_m = display_image_m;
    }
    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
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
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment reaches the field without needing this.
     */
    public void setEscape_template_no(String escape_template_no) {
        Escape_template_no = escape_template_no;
    }
    public void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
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
    public void setFeature_name(String feature_name) {
        this.feature_name = feature_name;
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
    public void setGender(String gender) {
        this.gender = gender;
    }
    public void setGeneration(String generation) {
        this.generation = generation;
    }
    public void setHimo_genre_id(String himo_genre_id) {
        this.himo_genre_id = himo_genre_id;
    }
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
    /**
     * The setter name keeps the is prefix from the field name, while the matching getter is
     * isFeature().
     */
    public void setIsFeature(boolean isFeature) {
        this.isFeature = isFeature;
    }
    public void setLink_flag(String link_flag) {
        this.link_flag = link_flag;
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
    public void setMiddle_genre_id(String middle_genre_id) {
        this.middle_genre_id = middle_genre_id;
    }
    public void setMiddle_genre_name(String middle_genre_name) {
        this.middle_genre_name = middle_genre_name;
    }
    public void setMulti_delivery_flag(String multi_delivery_flag) {
        this.multi_delivery_flag = multi_delivery_flag;
    }
    public void setOut_content_item_id(String out_content_item_id) {
        this.out_content_item_id = out_content_item_id;
    }
    public void setOut_content_item_name(String out_content_item_name) {
        this.out_content_item_name = out_content_item_name;
    }
    public void setPicture_quality_type(String picture_quality_type) {
        this.picture_quality_type = picture_quality_type;
    }
    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }
    public void setPriority(String priority) {
        this.priority = priority;
    }
    public void setRanking(String ranking) {
        this.ranking = ranking;
    }
    /**
     * Stores the list reference as given, so later additions by the caller show up in
     * getRankingList.
     */
    public void setRankingList(List<TtvTopList> rankingList) {
		this.rankingList = rankingList;
	}
    public void setRelease_category(String release_category) {
        this.release_category = release_category;
    }
    public void setResume_position(String resume_position) {
        this.resume_position = resume_position;
    }
    public void setReview_right(String review_right) {
        this.review_right = review_right;
    }
    public void setRrating_age_div(String rrating_age_div) {
        this.rrating_age_div = rrating_age_div;
    }
    public void setSelection(String selection) {
        this.selection = selection;
    }
    public void setSeries_flag(String series_flag) {
        this.series_flag = series_flag;
    }
    /**
     * Accepts null, which puts the field back to its initial state.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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
     * Any int is accepted; nothing here checks it against a set of allowed types.
     */
    public void setType(int type) {
        this.type = type;
    }
    public void setUser_point_flag(String user_point_flag) {
        this.user_point_flag = user_point_flag;
    }
    public void setUser_watch_history_id(String user_watch_history_id) {
        this.user_watch_history_id = user_watch_history_id;
    }
    public void setWatch_device(String watch_device) {
        this.watch_device = watch_device;
    }
    public void setWatch_end_date(String watch_end_date) {
        this.watch_end_date = watch_end_date;
    }
    public void setWatch_limit_date(String watch_limit_date) {
        this.watch_limit_date = watch_limit_date;
    }
    public void setWatch_right_flag(String watch_right_flag) {
        this.watch_right_flag = watch_right_flag;
    }
    public void setWatch_start_date(String watch_start_date) {
        this.watch_start_date = watch_start_date;
    }
    /**
     * Stored as a raw string with no check of its value.
     */
    public void setWatch_status(String watch_status) {
        this.watch_status = watch_status;
    }
}
