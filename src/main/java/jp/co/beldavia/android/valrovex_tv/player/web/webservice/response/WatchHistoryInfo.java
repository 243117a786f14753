/*
 * Holds one watch history entry: content ids and names, watch dates and status, resume position,
 * images and flags. It extends ApiResponse. Every field here is a String. Getters return stored
 * values unchanged, and setters store arguments with no check. Defaults differ: image and name
 * fields start as "", story, free_flag and review_right have no initializer, and the rest start as
 * null. A new instance therefore holds a mix of "" and null.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

import app.network.ApiResponse;

/**
 * The class declares Serializable directly. If ApiResponse is not itself Serializable, Java
 * serialization skips ApiResponse's fields. Deserializing then needs ApiResponse to have an
 * accessible no-argument constructor, which is used to rebuild that part.
 */
public class WatchHistoryInfo extends ApiResponse  implements Serializable{
	/**
	 * This is fixed at 1L, so streams with added or removed fields still deserialize. Fields
	 * missing from the stream are null, including the image fields that a constructed instance
	 * sets to "".
	 */
	private static final long serialVersionUID = 1L;

	private String user_watch_history_id = null;
	private String content_item_id = null;
	private String content_item_name = "";
	private String content_item_type = null;
	private String picture_quality_type = null;
	private String watch_device = null;
	/**
	 * This flag, watch_status and the free-watch and delivery flags below are all text. Callers
	 * must compare them as strings and decide how to treat null.
	 */
	private String watch_right_flag = null;
	private String watch_status = null;

	/**
	 * The start, end and limit dates are independent strings. Nothing checks their order or
	 * format, so a caller comparing against the limit date must parse it and handle null.
	 */
	private String watch_start_date = null;
	private String watch_end_date = null;
	private String watch_limit_date = null;
	/**
	 * The resume position and play time are text. A caller resuming playback must parse them, and
	 * a new instance holds null in both, so parsing without a null check fails.
	 */
	private String resume_position = null;
	private String play_time = null;
	/**
	 * These three image sizes, the three dummy images and the poster image start as "". A new
	 * instance returns "" rather than null for them unless a setter stores null.
	 */
	private String content_title_image_s = "";
	private String content_title_image_m = "";
	private String content_title_image_l = "";
	private String copyright = null;
	private String release_category = null;
	private String free_watch_flag = null;
	private String free_watch_full_flag = null;
	/**
	 * The rating total is text with no numeric parsing here. Treat null and non-numeric text as
	 * possible.
	 */
	private String myrating_total  = null;
	private String multi_delivery_flag  = null;
	private String content_title_id = null;
	private String dummy_image_s = "";
	private String dummy_image_m = "";
	private String dummy_image_l = "";
	/**
	 * With no initializer, this starts as null, just like fields set to null explicitly. The same
	 * holds for free_flag and review_right.
	 */
	private String story;
	/**
	 * This starts as null while content_poster_image starts as "". A caller testing whether either
	 * image exists must check both null and "".
	 */
	private String content_thumbnail_wide = null;
	private String content_poster_image = "";
	private String free_flag;
	private String review_right;

	/**
	 * The constructor runs the field initializers, so the "" defaults hold only for constructed
	 * instances. A deserialized instance has whatever the stream holds, and null for absent
	 * fields.
	 */
	public WatchHistoryInfo() {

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

	public String getFree_flag() {
		return free_flag;
	}

	public String getFree_watch_flag() {
		return free_watch_flag;
	}

	public String getFree_watch_full_flag() {
		return free_watch_full_flag;
	}

	public String getMulti_delivery_flag() {
		return multi_delivery_flag;
	}

	public String getMyrating_total() {
		return myrating_total;
	}

	public String getPicture_quality_type() {
		return picture_quality_type;
	}

	public String getPlay_time() {
		return play_time;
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

	/**
	 * On a new instance this returns null, because story has no initializer.
	 */
	public String getStory() {
		return story;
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

	public void setContent_item_id(String content_item_id) {
		this.content_item_id = content_item_id;
	}

	public void setContent_item_name(String content_item_name) {
		this.content_item_name = content_item_name;
	}

	public void setContent_item_type(String content_item_type) {
		this.content_item_type = content_item_type;
	}

	/**
	 * Passing null here replaces the "" default, so getContent_poster_image then returns null.
	 */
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

	public void setFree_flag(String free_flag) {
		this.free_flag = free_flag;
	}

	public void setFree_watch_flag(String free_watch_flag) {
		this.free_watch_flag = free_watch_flag;
	}

	public void setFree_watch_full_flag(String free_watch_full_flag) {
		this.free_watch_full_flag = free_watch_full_flag;
	}

	public void setMulti_delivery_flag(String multi_delivery_flag) {
		this.multi_delivery_flag = multi_delivery_flag;
	}

	public void setMyrating_total(String myrating_total) {
		this.myrating_total = myrating_total;
	}

	public void setPicture_quality_type(String picture_quality_type) {
		this.picture_quality_type = picture_quality_type;
	}

	public void setPlay_time(String play_time) {
		this.play_time = play_time;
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

	public void setStory(String story) {
		this.story = story;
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

	public void setWatch_status(String watch_status) {
		this.watch_status = watch_status;
	}

}
