/*
 * Holds the decoded result data of a web service response as a flat, mutable record. Whatever
 * builds the object calls the setters, and readers call getters that return each stored value
 * unchanged, with no parsing, validation or copying in between. Scalar values are raw Strings,
 * whether they are counts, points, prices, flags or dates, so each caller parses what it needs and
 * must cope with null. Repeated sections are Lists of element types declared outside this file,
 * and vod and est are single nested objects. Most fields start as null, and the display-name
 * fields start as an empty string.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

import app.network.ApiResponse;

/**
 * Adds the result fields to the inherited ApiResponse state. No constructor is declared, so the
 * implicit no-argument one runs the field initializers below and nothing else. After that, the
 * setters are the only methods that change an instance. Nothing is synchronized, so an instance
 * filled on one thread and read on another needs a hand-off that establishes happens-before, such
 * as a thread-safe queue or a volatile reference.
 */
public class API001_01_ResultDataBean extends ApiResponse implements Serializable {

	/**
	 * Stream version for Java serialization, fixed at 1. Reading a serialized copy needs a class
	 * with the same value, so changing it makes reading copies written earlier fail with an
	 * InvalidClassException. Java serialization here covers the whole object, including every list
	 * and nested object it references.
	 */
	private static final long serialVersionUID = 1L;

	/*
     * ResultData
     */
    private String versionCode = null;
    /**
     * versionName, versionCode and downloadUrl are the only fields spelled wholly in camelCase.
     * Their accessors follow that spelling (getVersionName, setDownloadUrl), while the rest keep
     * the snake_case of their fields, such as getBig_genre_id.
     */
    private String versionName = null;
    private String downloadUrl = null;

    /**
     * Declared apart from the other list fields further down but handled the same way: getCaution
     * returns this exact reference, and setCaution stores the caller's list without copying it.
     */
    private List<Caution> caution = null;
    /**
     * Counts are Strings, so using one as a number means parsing it. For example,
     * Integer.parseInt("12") gives 12, while Integer.parseInt(null) throws NumberFormatException,
     * so an unset count has to be checked first.
     */
    private String count_user_bookmark = null;
    private String attribute_ranking_type = null;
    private String count = null;
    private String content_title_id = null;
    /**
     * Starts as "" rather than null, like every other field here initialised with "". Before
     * anything is set, getContent_title_name().length() therefore returns 0 instead of throwing. A
     * later setContent_title_name(null) still replaces it with null.
     */
    private String content_title_name = "";
    private String rrating_age_div = null;
    /**
     * Flags are Strings, not booleans, so this class fixes no set of allowed values, and callers
     * compare against the exact text they expect. Null means the flag was never set; a comparison
     * written as someConstant.equals(getFree_flag()) returns false for null instead of throwing.
     */
    private String free_flag = null;
    private String release_category = null;
    private String myrating_total = null;
    private String free_watch_flag = null;
    private String free_watch_full_flag = null;
    private String rating_point = null;
    private String series_id = null;
    private String weekly_ranking = null;
    private String myrating = null;
    /**
     * from and to are two independent Strings; nothing here checks that either holds a date or
     * that from comes before to.
     */
    private String ranking_period_from = null;
    private String ranking_period_to = null;

    /**
     * Dates in this class are kept as text with no format enforced, so parsing, choice of format
     * and time zone handling fall to the caller.
     */
    private String birth_date = null;
    private String generation = null;
    private String gender = null;
    private String big_genre_id = null;
    private String big_genre_name = "";
    /**
     * Token and identifier fields are stored verbatim and never checked here. Serializing the
     * object writes them out in full, along with every other non-transient field.
     */
    private String login_token = null;
    private String device_terminal_token = null;
    private String chromecast_login_token = null;
    private String user_type = null;
    private String alliance_type = null;
    private String one_time_id = null;
    private String ttv_id = null;
    private String acquisition_point = null;
    private String discas_id = null;
    private String zip_code = null;
    private String mailaddress = null;
    private String quick_order_flag = null;
    private String parental_lock_flag = null;
    private String r18_button_flag = null;
    private String push_receive_flag = null;
    private String recess_flag = null;
    private String age_type = null;
    private String payment_div = null;
    private String next_update_date = null;
    /**
     * Reachable only through getPrice and setPrice, because those accessor names do not follow the
     * field name; a search for getTax_excluding_price finds nothing.
     */
    private String tax_excluding_price = null;
    /**
     * Kept apart from the price, and no total is derived here. A caller wanting a sum parses both
     * Strings and adds them; for example, "1000" and "100" give 1100.
     */
    private String tax = null;
    /**
     * t_point and tpoint below are separate fields with separate accessors, getT_point and
     * getTpoint; setting one never touches the other.
     */
    private String t_point = null;

    private String credit_card_number = null;
    private String tpoint = null;
    private String expire = null;
    private String balance_point_total = null;
    private String ui_count = null;
    private String banner_count = null;
    private String new_count = null;
    private String balance_point = null;
    private String pin_code_dev = null;
    /**
     * The four posa_campaign_dev flag fields are independent, each with its own getter and setter,
     * so any mix of set and unset values can coexist.
     */
    private String posa_campaign_dev_item_flag = null;
    private String posa_campaign_dev_point_flag = null;
    private String posa_campaign_dev_coupon_flag = null;
    private String posa_campaign_dev_plan_flag = null;
    private String ttv_point_id = null;
    private String ttv_point_name = "";
    private String ttv_point = null;
    private String ttv_point_limited_time = null;
    /**
     * The plan scalars hold one value each. The plan and plan_list sections below can carry
     * several entries, and nothing here keeps the two in step.
     */
    private String plan_id = null;
    private String plan_name = "";
    private String plan_contract_end_date = null;
    private String plan_service_content = null;
    private String content_item_id = null;
    private String content_item_name = "";
    /**
     * These single coupon fields sit next to the coupon and coupon_list lists below; nothing in
     * this class keeps them consistent with those lists.
     */
    private String coupon_id = null;
    private String coupon_name = "";
    private String coupon_point = null;
    private String coupon_limited_time = null;
    private String coupon_count = null;
    private String user_id = null;
    private String entry_site_type = null;
    private String remarks = null;
    private String credit_user_code = null;
    private String alliance_auth_id = null;
    private String top_last_login_date = null;
    private String order_last_login_date = null;
    private String user_status = null;
    private String password_status = null;
    private String tpoint_card_number = null;
    private String use_point_campaign = null;
    private String entry_date = null;
    private String leave_date = null;
    private String request_relation_id = null;
    private String credit_card_expire = null;

    private String alliance_id = null;
    /**
     * Count Strings are not linked to the sizes of the lists they accompany.
     * user_order_history_count can differ from getUser_order_history().size(), so code that walks
     * the list should rely on the list itself.
     */
    private String user_order_history_count = null;
    private String user_order_history_rest_count = null;
    private String user_plan_status_count = null;
    private String count_user_coupon_history = null;
    private String count_user_point_history = null;
    private String content_item_count = null;
    private String point_count = null;
    private String plan_count = null;
    private String template_no = null;
    private String myrating_count = null;
    private String template_count = null;
    private String middle_genre_id = null;
    private String middle_genre_name = "";
    private String locality_id = null;
    private String locality_name = "";
    private String tag_id = null;
    private String tag_name = "";
    private String test_user_type = null;
    private String kopt_use_certify_id = null;
    private String free_trial_history = null;
    private String pin_process_id = null;
    private String campaign_point = null;
    private String excise = null;
    private String acquisition_t_point = null;

    /**
     * Three fixed coupon slots, each with an id, name, limit time and balance. There is no indexed
     * access, so reading all of them means calling the numbered getters one by one. An unset slot
     * reads as a null id with a "" name because of the initializers.
     */
    private String user_coupon1_id = null;
    private String user_coupon1_name = "";
    private String user_coupon1_limit_time = null;
    private String user_coupon1_balance_point = null;
    private String user_coupon2_id = null;
    private String user_coupon2_name = "";
    private String user_coupon2_limit_time = null;
    private String user_coupon2_balance_point = null;
    private String user_coupon3_id = null;
    private String user_coupon3_name = "";
    private String user_coupon3_limit_time = null;
    private String user_coupon3_balance_point = null;

    /**
     * Separate from balance_point and balance_point_total above; none of the three is computed
     * from the others here.
     */
    private String ttv_balance_point = null;

    private String rental_flag = null;
    private String use_t_point = null;
    private String use_point = null;



    /**
     * Every list section starts as null rather than as an empty list, so a section that was never
     * set reads back as null. Check for null before calling size() or iterating.
     */
    private List<ContentItem> content_item = null;
    private List<Coupon> coupon = null;
    private List<Point> point = null;
    private List<Plan> plan = null;
    private List<UserOrderHistory> user_order_history = null;
    private List<UserPlanStatus> user_plan_status = null;
    private List<ContentItemList> content_item_list = null;
    private List<ReviewList> review_list = null;
    private List<GenreInFo> genreinfo = null;
    private List<BrandList> brand_list = null;
    /**
     * Exposed through getFeature_info and setFeature_info rather than under its field name, so
     * lookups keyed on the name feature_list and the accessor pair do not line up.
     */
    private List<FeatureList> feature_list = null;
    private List<ArtistInfo> artist_info = null;
    private List<UserTerminalList> user_terminal_list = null;
    private List<ResponseInfoList> response_info_list = null;
    private List<PlanList> plan_list = null;
    /**
     * Mixed case; its accessors are getOrderedItem_List and setOrderedItem_List, with a capital L
     * that the field name does not have.
     */
    private List<OrderedItemList> orderedItem_list = null;
    private List<UseOrderHistoryList> use_order_history_list = null;
    private List<TtvPointList> ttv_point_list = null;
    private List<CouponList> coupon_list = null;
    private List<InformationList> information_list = null;
    /**
     * Read and written only through getUi_preview_info and setUi_preview_info, whose names do not
     * match the field.
     */
    private List<UiPreviewInfo> ui_preview_list = null;
    private List<BannerInfo> banner_info = null;
    private List<NewInfo> new_info = null;
    /**
     * Read and written only through getWatch_history_info and setWatch_history_info, whose names
     * do not match the field.
     */
    private List<WatchHistoryList> watch_history_list = null;
    /**
     * vod and est each hold one nested object rather than a list; like the lists, they stay null
     * until a setter supplies them.
     */
    private Vod vod = null;
    private Est est = null;
    private List<BookmarkList> bookmark_list = null;
    private List<UserInfoList> user_info_list = null;
    private List<UserPointHistory> user_point_history = null;
    private List<UserCouponHistory> user_coupon_history = null;
    /**
     * Read and written only through getTop_info and setTop_info, whose names do not match the
     * field.
     */
    private List<TopInfo> top_list = null;
    private List<ContentTitleList> content_title_list = null;
    private List<ContentItemVideoInfo> content_item_video_list = null;

    private String vod_watch_period = null;
    private String user_point_flag = null;
    private String review_right = null;
    private String reviewer_flag = null;
    /**
     * Starts as "" like the other name fields, while review_right and reviewer_flag beside it
     * start as null.
     */
    private String reviewer_name = "";


    /**
     * The fields from play_type to file_size sit together but do not depend on one another here.
     * content_url can be set while license_token stays null, and no getter checks for a complete
     * set.
     */
    private String play_type = null;
    private String content_url = null;
    private String license_token = null;
    private String resume_point = null;
    private String notify_play_status_id = null;
    /**
     * As a String, this value has no unit or range fixed by this class. A caller scheduling with
     * it parses it first, for example Long.parseLong("30") gives 30, and decides the unit itself.
     */
    private String polling_interval = null;
    /**
     * As a String it can hold sizes beyond the int range. Integer.parseInt("3000000000") throws
     * NumberFormatException, whereas Long.parseLong on the same text returns 3000000000.
     */
    private String file_size = null;

    /**
     * The only field with no explicit initializer; Java still starts it at null, so it behaves
     * exactly like the fields set to null.
     */
    private String thumbnail_url;

    private String myrating_total_himo = null;
    private String himo_genre_id = null;
    private String discas_user_type = null;

	/**
	 * Static, so it reads the class constant and returns 1 without needing any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Getters from here to getZip_code are arranged by name, and each returns its field as stored,
	 * with no defaulting or copying. An unset field therefore yields null, or "" for the name
	 * fields.
	 */
	public String getAcquisition_point() {
		return acquisition_point;
	}
	public String getAcquisition_t_point() {
		return acquisition_t_point;
	}
	public String getAge_type() {
		return age_type;
	}
	public String getAlliance_auth_id() {
		return alliance_auth_id;
	}
	public String getAlliance_id() {
		return alliance_id;
	}
	public String getAlliance_type() {
		return alliance_type;
	}
	/**
	 * Returns the stored list itself, as every List getter here does. Adding to or removing from
	 * the result changes what every later caller of getArtist_info sees.
	 */
	public List<ArtistInfo> getArtist_info() {
		return artist_info;
	}
	public String getAttribute_ranking_type() {
		return attribute_ranking_type;
	}
	public String getBalance_point() {
		return balance_point;
	}
	public String getBalance_point_total() {
		return balance_point_total;
	}
	public String getBanner_count() {
		return banner_count;
	}
	public List<BannerInfo> getBanner_info() {
		return banner_info;
	}
	public String getBig_genre_id() {
		return big_genre_id;
	}
	/**
	 * Returns "" until a value is set, because of the field initializer; after
	 * setBig_genre_name(null) it returns null instead.
	 */
	public String getBig_genre_name() {
		return big_genre_name;
	}
	public String getBirth_date() {
		return birth_date;
	}
	public List<BookmarkList> getBookmark_list() {
		return bookmark_list;
	}
	public List<BrandList> getBrand_list() {
		return brand_list;
	}
	public String getCampaign_point() {
		return campaign_point;
	}
	public List<Caution> getCaution() {
		return caution;
	}
	public String getChromecast_login_token() {
		return chromecast_login_token;
	}
	public List<ContentItem> getContent_item() {
		return content_item;
	}
	public String getContent_item_count() {
		return content_item_count;
	}
	public String getContent_item_id() {
		return content_item_id;
	}
	public List<ContentItemList> getContent_item_list() {
		return content_item_list;
	}
	public String getContent_item_name() {
		return content_item_name;
	}
	public List<ContentItemVideoInfo> getContent_item_video_list() {
		return content_item_video_list;
	}
	public String getContent_title_id() {
		return content_title_id;
	}
	public List<ContentTitleList> getContent_title_list() {
		return content_title_list;
	}
	public String getContent_title_name() {
		return content_title_name;
	}
	public String getContent_url() {
		return content_url;
	}
	/**
	 * This bare count is not tied to any particular list here, so parse it before comparing it
	 * with a list size.
	 */
	public String getCount() {
		return count;
	}
	public String getCount_user_bookmark() {
		return count_user_bookmark;
	}
	public String getCount_user_coupon_history() {
		return count_user_coupon_history;
	}
	public String getCount_user_point_history() {
		return count_user_point_history;
	}
	public List<Coupon> getCoupon() {
		return coupon;
	}
	public String getCoupon_count() {
		return coupon_count;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	public String getCoupon_limited_time() {
		return coupon_limited_time;
	}
	public List<CouponList> getCoupon_list() {
		return coupon_list;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public String getCoupon_point() {
		return coupon_point;
	}
	public String getCredit_card_expire() {
		return credit_card_expire;
	}
	/**
	 * Returns the full stored String; no formatting is applied in this class.
	 */
	public String getCredit_card_number() {
		return credit_card_number;
	}
	public String getCredit_user_code() {
		return credit_user_code;
	}
	public String getDevice_terminal_token() {
		return device_terminal_token;
	}
	public String getDiscas_id() {
		return discas_id;
	}
	public String getDiscas_user_type() {
		return discas_user_type;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getEntry_date() {
		return entry_date;
	}
	public String getEntry_site_type() {
		return entry_site_type;
	}
	/**
	 * Returns the nested object by reference, so changes made through it are seen by anyone
	 * holding this bean.
	 */
	public Est getEst() {
		return est;
	}
	public String getExcise() {
		return excise;
	}
	public String getExpire() {
		return expire;
	}
	/**
	 * Named after feature_info, although it returns the feature_list field; setFeature_info is its
	 * pair.
	 */
	public List<FeatureList> getFeature_info() {
		return feature_list;
	}
	public String getFile_size() {
		return file_size;
	}
	public String getFree_flag() {
		return free_flag;
	}
	public String getFree_trial_history() {
		return free_trial_history;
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
	public List<GenreInFo> getGenreinfo() {
		return genreinfo;
	}
	public String getHimo_genre_id() {
		return himo_genre_id;
	}
	public List<InformationList> getInformation_list() {
		return information_list;
	}
	public String getKopt_use_certify_id() {
		return kopt_use_certify_id;
	}
	public String getLeave_date() {
		return leave_date;
	}
	public String getLicense_token() {
		return license_token;
	}
	public String getLocality_id() {
		return locality_id;
	}
	public String getLocality_name() {
		return locality_name;
	}
	public String getLogin_token() {
		return login_token;
	}
	public String getMailaddress() {
		return mailaddress;
	}
	public String getMiddle_genre_id() {
		return middle_genre_id;
	}
	public String getMiddle_genre_name() {
		return middle_genre_name;
	}
	public String getMyrating() {
		return myrating;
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
	public String getNew_count() {
		return new_count;
	}
	public List<NewInfo> getNew_info() {
		return new_info;
	}
	public String getNext_update_date() {
		return next_update_date;
	}
	public String getNotify_play_status_id() {
		return notify_play_status_id;
	}
	public String getOne_time_id() {
		return one_time_id;
	}
	public String getOrder_last_login_date() {
		return order_last_login_date;
	}
	/**
	 * Has a capital L in its name, unlike the field orderedItem_list; setOrderedItem_List is its
	 * pair.
	 */
	public List<OrderedItemList> getOrderedItem_List() {
		return orderedItem_list;
	}
	public String getParental_lock_flag() {
		return parental_lock_flag;
	}
	public String getPassword_status() {
		return password_status;
	}
	public String getPayment_div() {
		return payment_div;
	}
	public String getPin_code_dev() {
		return pin_code_dev;
	}
	public String getPin_process_id() {
		return pin_process_id;
	}
	public List<Plan> getPlan() {
		return plan;
	}
	public String getPlan_contract_end_date() {
		return plan_contract_end_date;
	}
	public String getPlan_count() {
		return plan_count;
	}
	public String getPlan_id() {
		return plan_id;
	}
	public List<PlanList> getPlan_list() {
		return plan_list;
	}
	public String getPlan_name() {
		return plan_name;
	}
	public String getPlan_service_content() {
		return plan_service_content;
	}
	public String getPlay_type() {
		return play_type;
	}
	public List<Point> getPoint() {
		return point;
	}
	public String getPoint_count() {
		return point_count;
	}
	public String getPolling_interval() {
		return polling_interval;
	}
	public String getPosa_campaign_dev_coupon_flag() {
		return posa_campaign_dev_coupon_flag;
	}
	public String getPosa_campaign_dev_item_flag() {
		return posa_campaign_dev_item_flag;
	}
	public String getPosa_campaign_dev_plan_flag() {
		return posa_campaign_dev_plan_flag;
	}
	public String getPosa_campaign_dev_point_flag() {
		return posa_campaign_dev_point_flag;
	}
	/**
	 * Returns tax_excluding_price. The separate tax field comes from getTax, and nothing here adds
	 * the two together.
	 */
	public String getPrice() {
		return tax_excluding_price;
	}
	public String getPush_receive_flag() {
		return push_receive_flag;
	}
	public String getQuick_order_flag() {
		return quick_order_flag;
	}
	public String getR18_button_flag() {
		return r18_button_flag;
	}
	public String getRanking_period_from() {
		return ranking_period_from;
	}
	public String getRanking_period_to() {
		return ranking_period_to;
	}
	public String getRating_point() {
		return rating_point;
	}
	public String getRecess_flag() {
		return recess_flag;
	}
	public String getRelease_category() {
		return release_category;
	}
	public String getRemarks() {
		return remarks;
	}
	public String getRental_flag() {
		return rental_flag;
	}
	public String getRequest_relation_id() {
		return request_relation_id;
	}
	public List<ResponseInfoList> getResponse_info_list() {
		return response_info_list;
	}
	public String getResume_point() {
		return resume_point;
	}
	public List<ReviewList> getReview_list() {
		return review_list;
	}
	public String getReview_right() {
		return review_right;
	}
	public String getReviewer_flag() {
		return reviewer_flag;
	}
	public String getReviewer_name() {
		// Returns "" until setReviewer_name is called, so code displaying it never sees null
		// unless null was set explicitly.
		return reviewer_name;
	}
	public String getRrating_age_div() {
		return rrating_age_div;
	}
	public String getSeries_id() {
		return series_id;
	}
	public String getT_point() {
		return t_point;
	}
	public String getTag_id() {
		return tag_id;
	}
	public String getTag_name() {
		return tag_name;
	}
	public String getTax() {
		return tax;
	}
	public String getTemplate_count() {
		return template_count;
	}
	public String getTemplate_no() {
		return template_no;
	}
	public String getTest_user_type() {
		return test_user_type;
	}
	public String getThumbnail_url() {
		return thumbnail_url;
	}
	/**
	 * Returns the top_list field; the method name says info where the field says list.
	 */
	public List<TopInfo> getTop_info() {
		return top_list;
	}
	public String getTop_last_login_date() {
		return top_last_login_date;
	}
	public String getTpoint() {
		return tpoint;
	}
	public String getTpoint_card_number() {
		return tpoint_card_number;
	}
	public String getTtv_balance_point() {
		return ttv_balance_point;
	}
	public String getTtv_id() {
		return ttv_id;
	}
	public String getTtv_point() {
		return ttv_point;
	}
	public String getTtv_point_id() {
		return ttv_point_id;
	}
	public String getTtv_point_limited_time() {
		return ttv_point_limited_time;
	}
	public List<TtvPointList> getTtv_point_list() {
		return ttv_point_list;
	}
	public String getTtv_point_name() {
		return ttv_point_name;
	}
	public String getUi_count() {
		return ui_count;
	}
	/**
	 * Returns ui_preview_list, despite the info in its name.
	 */
	public List<UiPreviewInfo> getUi_preview_info() {
		return ui_preview_list;
	}
	public List<UseOrderHistoryList> getUse_order_history_list() {
		return use_order_history_list;
	}
	public String getUse_point() {
		return use_point;
	}
	public String getUse_point_campaign() {
		return use_point_campaign;
	}
	public String getUse_t_point() {
		return use_t_point;
	}
	/**
	 * Each numbered slot has its own getters. Nothing here moves slot 2 into slot 1 when slot 1 is
	 * empty, so callers must check every slot.
	 */
	public String getUser_coupon1_balance_point() {
		return user_coupon1_balance_point;
	}
	public String getUser_coupon1_id() {
		return user_coupon1_id;
	}
	public String getUser_coupon1_limit_time() {
		return user_coupon1_limit_time;
	}
	public String getUser_coupon1_name() {
		return user_coupon1_name;
	}
	public String getUser_coupon2_balance_point() {
		return user_coupon2_balance_point;
	}
	public String getUser_coupon2_id() {
		return user_coupon2_id;
	}
	public String getUser_coupon2_limit_time() {
		return user_coupon2_limit_time;
	}
	public String getUser_coupon2_name() {
		return user_coupon2_name;
	}
	public String getUser_coupon3_balance_point() {
		return user_coupon3_balance_point;
	}
	public String getUser_coupon3_id() {
		return user_coupon3_id;
	}
	public String getUser_coupon3_limit_time() {
		return user_coupon3_limit_time;
	}
	public String getUser_coupon3_name() {
		return user_coupon3_name;
	}
	public List<UserCouponHistory> getUser_coupon_history() {
		return user_coupon_history;
	}
	public String getUser_id() {
		return user_id;
	}
	public List<UserInfoList> getUser_info_list() {
		return user_info_list;
	}
	public List<UserOrderHistory> getUser_order_history() {
		return user_order_history;
	}
	public String getUser_order_history_count() {
		return user_order_history_count;
	}
	public String getUser_order_history_rest_count() {
		return user_order_history_rest_count;
	}
	public List<UserPlanStatus> getUser_plan_status() {
		return user_plan_status;
	}
	public String getUser_plan_status_count() {
		return user_plan_status_count;
	}
	public String getUser_point_flag() {
		return user_point_flag;
	}
	public List<UserPointHistory> getUser_point_history() {
		return user_point_history;
	}
	public String getUser_status() {
		return user_status;
	}
	public List<UserTerminalList> getUser_terminal_list() {
		return user_terminal_list;
	}
	public String getUser_type() {
		return user_type;
	}
	/**
	 * A String, so compareTo orders versions as text. "10".compareTo("9") is negative, which puts
	 * 10 before 9, so parse to a number before comparing versions.
	 */
	public String getVersionCode() {
		return versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	/**
	 * Returns the stored object itself, or null until setVod has been called with one.
	 */
	public Vod getVod() {
		return vod;
	}
	public String getVod_watch_period() {
		return vod_watch_period;
	}
	/**
	 * Returns watch_history_list; the accessor name uses info where the field uses list.
	 */
	public List<WatchHistoryList> getWatch_history_info() {
		return watch_history_list;
	}
	public String getWeekly_ranking() {
		return weekly_ranking;
	}
	public String getZip_code() {
		return zip_code;
	}
	/**
	 * Setters from here to setZip_code store their argument unchanged; none validates, trims or
	 * copies it, and they may be called in any order. Passing null clears the field and replaces
	 * any "" default.
	 */
	public void setAcquisition_point(String acquisition_point) {
		this.acquisition_point = acquisition_point;
	}
	public void setAcquisition_t_point(String acquisition_t_point) {
		this.acquisition_t_point = acquisition_t_point;
	}
	public void setAge_type(String age_type) {
		this.age_type = age_type;
	}
	public void setAlliance_auth_id(String alliance_auth_id) {
		this.alliance_auth_id = alliance_auth_id;
	}
	public void setAlliance_id(String alliance_id) {
		this.alliance_id = alliance_id;
	}
	public void setAlliance_type(String alliance_type) {
		this.alliance_type = alliance_type;
	}
	/**
	 * Keeps the caller's list object, as every List setter here does, so later changes the caller
	 * makes to that list show through getArtist_info.
	 */
	public void setArtist_info(List<ArtistInfo> artist_info) {
		this.artist_info = artist_info;
	}
	public void setAttribute_ranking_type(String attribute_ranking_type) {
		this.attribute_ranking_type = attribute_ranking_type;
	}
	public void setBalance_point(String balance_point) {
		this.balance_point = balance_point;
	}
	public void setBalance_point_total(String balance_point_total) {
		this.balance_point_total = balance_point_total;
	}
	public void setBanner_count(String banner_count) {
		this.banner_count = banner_count;
	}
	public void setBanner_info(List<BannerInfo> banner_info) {
		this.banner_info = banner_info;
	}
	public void setBig_genre_id(String big_genre_id) {
		this.big_genre_id = big_genre_id;
	}
	/**
	 * Overwrites the "" default; passing null here makes getBig_genre_name return null from then
	 * on.
	 */
	public void setBig_genre_name(String big_genre_name) {
		this.big_genre_name = big_genre_name;
	}
	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}
	public void setBookmark_list(List<BookmarkList> bookmark_list) {
		this.bookmark_list = bookmark_list;
	}
	public void setBrand_list(List<BrandList> brand_list) {
		this.brand_list = brand_list;
	}
	public void setCampaign_point(String campaign_point) {
		this.campaign_point = campaign_point;
	}
	public void setCaution(List<Caution> caution) {
		this.caution = caution;
	}
	public void setChromecast_login_token(String chromecast_login_token) {
		this.chromecast_login_token = chromecast_login_token;
	}
	public void setContent_item(List<ContentItem> content_item) {
		this.content_item = content_item;
	}
	public void setContent_item_count(String content_item_count) {
		this.content_item_count = content_item_count;
	}
	public void setContent_item_id(String content_item_id) {
		this.content_item_id = content_item_id;
	}
	public void setContent_item_list(List<ContentItemList> content_item_list) {
		this.content_item_list = content_item_list;
	}
	public void setContent_item_name(String content_item_name) {
		this.content_item_name = content_item_name;
	}
	public void setContent_item_video_list(
			List<ContentItemVideoInfo> content_item_video_list) {
		this.content_item_video_list = content_item_video_list;
	}
	public void setContent_title_id(String content_title_id) {
		this.content_title_id = content_title_id;
	}
	public void setContent_title_list(List<ContentTitleList> content_title_list) {
		this.content_title_list = content_title_list;
	}
	public void setContent_title_name(String content_title_name) {
		this.content_title_name = content_title_name;
	}
	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setCount_user_bookmark(String count_user_bookmark) {
		this.count_user_bookmark = count_user_bookmark;
	}
	public void setCount_user_coupon_history(String count_user_coupon_history) {
		this.count_user_coupon_history = count_user_coupon_history;
	}
	public void setCount_user_point_history(String count_user_point_history) {
		this.count_user_point_history = count_user_point_history;
	}
	public void setCoupon(List<Coupon> coupon) {
		this.coupon = coupon;
	}
	public void setCoupon_count(String coupon_count) {
		this.coupon_count = coupon_count;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	public void setCoupon_limited_time(String coupon_limited_time) {
		this.coupon_limited_time = coupon_limited_time;
	}
	public void setCoupon_list(List<CouponList> coupon_list) {
		this.coupon_list = coupon_list;
	}
	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
	public void setCoupon_point(String coupon_point) {
		this.coupon_point = coupon_point;
	}
	public void setCredit_card_expire(String credit_card_expire) {
		this.credit_card_expire = credit_card_expire;
	}
	public void setCredit_card_number(String credit_card_number) {
		this.credit_card_number = credit_card_number;
	}
	public void setCredit_user_code(String credit_user_code) {
		this.credit_user_code = credit_user_code;
	}
	public void setDevice_terminal_token(String device_terminal_token) {
		this.device_terminal_token = device_terminal_token;
	}
	public void setDiscas_id(String discas_id) {
		this.discas_id = discas_id;
	}
	public void setDiscas_user_type(String discas_user_type) {
		this.discas_user_type = discas_user_type;
	}
	/**
	 * Stores the text without checking that it is a URL, so a malformed value only fails later,
	 * where it is used.
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setEntry_date(String entry_date) {
		this.entry_date = entry_date;
	}
	public void setEntry_site_type(String entry_site_type) {
		this.entry_site_type = entry_site_type;
	}
	public void setEst(Est est) {
		this.est = est;
	}
	public void setExcise(String excise) {
		this.excise = excise;
	}
	public void setExpire(String expire) {
		this.expire = expire;
	}
	/**
	 * Writes feature_list, although its name says feature_info; it is the only method that assigns
	 * that field.
	 */
	public void setFeature_info(List<FeatureList> feature_list) {
		this.feature_list = feature_list;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public void setFree_flag(String free_flag) {
		this.free_flag = free_flag;
	}
	public void setFree_trial_history(String free_trial_history) {
		this.free_trial_history = free_trial_history;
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
	public void setGenreinfo(List<GenreInFo> genreinfo) {
		this.genreinfo = genreinfo;
	}
	public void setHimo_genre_id(String himo_genre_id) {
		this.himo_genre_id = himo_genre_id;
	}
	public void setInformation_list(List<InformationList> information_list) {
		this.information_list = information_list;
	}
	public void setKopt_use_certify_id(String kopt_use_certify_id) {
		this.kopt_use_certify_id = kopt_use_certify_id;
	}
	public void setLeave_date(String leave_date) {
		this.leave_date = leave_date;
	}
	public void setLicense_token(String license_token) {
		this.license_token = license_token;
	}
	public void setLocality_id(String locality_id) {
		this.locality_id = locality_id;
	}
	public void setLocality_name(String locality_name) {
		this.locality_name = locality_name;
	}
	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}
	public void setMailaddress(String mailaddress) {
		this.mailaddress = mailaddress;
	}
	public void setMiddle_genre_id(String middle_genre_id) {
		this.middle_genre_id = middle_genre_id;
	}
	public void setMiddle_genre_name(String middle_genre_name) {
		this.middle_genre_name = middle_genre_name;
	}
	public void setMyrating(String myrating) {
		this.myrating = myrating;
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
	public void setNew_count(String new_count) {
		this.new_count = new_count;
	}
	public void setNew_info(List<NewInfo> new_info) {
		this.new_info = new_info;
	}
	public void setNext_update_date(String next_update_date) {
		this.next_update_date = next_update_date;
	}
	public void setNotify_play_status_id(String notify_play_status_id) {
		this.notify_play_status_id = notify_play_status_id;
	}
	public void setOne_time_id(String one_time_id) {
		this.one_time_id = one_time_id;
	}
	public void setOrder_last_login_date(String order_last_login_date) {
		this.order_last_login_date = order_last_login_date;
	}
	/**
	 * Pairs with getOrderedItem_List and writes orderedItem_list; callers must match the capital
	 * L.
	 */
	public void setOrderedItem_List(List<OrderedItemList> orderedItem_list) {
		this.orderedItem_list = orderedItem_list;
	}
	public void setParental_lock_flag(String parental_lock_flag) {
		this.parental_lock_flag = parental_lock_flag;
	}
	public void setPassword_status(String password_status) {
		this.password_status = password_status;
	}
	public void setPayment_div(String payment_div) {
		this.payment_div = payment_div;
	}
	public void setPin_code_dev(String pin_code_dev) {
		this.pin_code_dev = pin_code_dev;
	}
	public void setPin_process_id(String pin_process_id) {
		this.pin_process_id = pin_process_id;
	}
	public void setPlan(List<Plan> plan) {
		this.plan = plan;
	}
	public void setPlan_contract_end_date(String plan_contract_end_date) {
		this.plan_contract_end_date = plan_contract_end_date;
	}
	public void setPlan_count(String plan_count) {
		this.plan_count = plan_count;
	}
	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}
	public void setPlan_list(List<PlanList> plan_list) {
		this.plan_list = plan_list;
	}
	public void setPlan_name(String plan_name) {
		this.plan_name = plan_name;
	}
	public void setPlan_service_content(String plan_service_content) {
		this.plan_service_content = plan_service_content;
	}
	public void setPlay_type(String play_type) {
		this.play_type = play_type;
	}
	public void setPoint(List<Point> point) {
		this.point = point;
	}
	public void setPoint_count(String point_count) {
		this.point_count = point_count;
	}
	/**
	 * Accepts any text; a value that does not parse fails only later, when a caller parses it.
	 */
	public void setPolling_interval(String polling_interval) {
		this.polling_interval = polling_interval;
	}
	public void setPosa_campaign_dev_coupon_flag(
			String posa_campaign_dev_coupon_flag) {
		this.posa_campaign_dev_coupon_flag = posa_campaign_dev_coupon_flag;
	}
	public void setPosa_campaign_dev_item_flag(
			String posa_campaign_dev_item_flag) {
		this.posa_campaign_dev_item_flag = posa_campaign_dev_item_flag;
	}
	public void setPosa_campaign_dev_plan_flag(
			String posa_campaign_dev_plan_flag) {
		this.posa_campaign_dev_plan_flag = posa_campaign_dev_plan_flag;
	}
	public void setPosa_campaign_dev_point_flag(
			String posa_campaign_dev_point_flag) {
		this.posa_campaign_dev_point_flag = posa_campaign_dev_point_flag;
	}
	/**
	 * Writes tax_excluding_price; tax is set independently through setTax.
	 */
	public void setPrice(String tax_excluding_price) {
		this.tax_excluding_price = tax_excluding_price;
	}
	public void setPush_receive_flag(String push_receive_flag) {
		this.push_receive_flag = push_receive_flag;
	}
	public void setQuick_order_flag(String quick_order_flag) {
		this.quick_order_flag = quick_order_flag;
	}
	public void setR18_button_flag(String r18_button_flag) {
		this.r18_button_flag = r18_button_flag;
	}
	public void setRanking_period_from(String ranking_period_from) {
		this.ranking_period_from = ranking_period_from;
	}
	public void setRanking_period_to(String ranking_period_to) {
		this.ranking_period_to = ranking_period_to;
	}
	public void setRating_point(String rating_point) {
		this.rating_point = rating_point;
	}
	public void setRecess_flag(String recess_flag) {
		this.recess_flag = recess_flag;
	}
	public void setRelease_category(String release_category) {
		this.release_category = release_category;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public void setRental_flag(String rental_flag) {
		this.rental_flag = rental_flag;
	}
	public void setRequest_relation_id(String request_relation_id) {
		this.request_relation_id = request_relation_id;
	}
	public void setResponse_info_list(List<ResponseInfoList> response_info_list) {
		this.response_info_list = response_info_list;
	}
	public void setResume_point(String resume_point) {
		this.resume_point = resume_point;
	}
	public void setReview_list(List<ReviewList> review_list) {
		this.review_list = review_list;
	}
	public void setReview_right(String review_right) {
		this.review_right = review_right;
	}
	public void setReviewer_flag(String reviewer_flag) {
		this.reviewer_flag = reviewer_flag;
	}
	public void setReviewer_name(String reviewer_name) {
		this.reviewer_name = reviewer_name;
	}
	public void setRrating_age_div(String rrating_age_div) {
		this.rrating_age_div = rrating_age_div;
	}
	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}
	public void setT_point(String t_point) {
		this.t_point = t_point;
	}
	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}
	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public void setTemplate_count(String template_count) {
		this.template_count = template_count;
	}
	public void setTemplate_no(String template_no) {
		this.template_no = template_no;
	}
	public void setTest_user_type(String test_user_type) {
		this.test_user_type = test_user_type;
	}
	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}
	/**
	 * Writes top_list, despite the info in its name.
	 */
	public void setTop_info(List<TopInfo> top_list) {
		this.top_list = top_list;
	}
	public void setTop_last_login_date(String top_last_login_date) {
		this.top_last_login_date = top_last_login_date;
	}
	public void setTpoint(String tpoint) {
		this.tpoint = tpoint;
	}
	public void setTpoint_card_number(String tpoint_card_number) {
		this.tpoint_card_number = tpoint_card_number;
	}
	public void setTtv_balance_point(String ttv_balance_point) {
		this.ttv_balance_point = ttv_balance_point;
	}
	public void setTtv_id(String ttv_id) {
		this.ttv_id = ttv_id;
	}
	public void setTtv_point(String ttv_point) {
		this.ttv_point = ttv_point;
	}
	public void setTtv_point_id(String ttv_point_id) {
		this.ttv_point_id = ttv_point_id;
	}
	public void setTtv_point_limited_time(String ttv_point_limited_time) {
		this.ttv_point_limited_time = ttv_point_limited_time;
	}
	public void setTtv_point_list(List<TtvPointList> ttv_point_list) {
		this.ttv_point_list = ttv_point_list;
	}
	public void setTtv_point_name(String ttv_point_name) {
		this.ttv_point_name = ttv_point_name;
	}
	public void setUi_count(String ui_count) {
		this.ui_count = ui_count;
	}
	/**
	 * Writes ui_preview_list, despite the info in its name.
	 */
	public void setUi_preview_info(List<UiPreviewInfo> ui_preview_list) {
		this.ui_preview_list = ui_preview_list;
	}
	public void setUse_order_history_list(
			List<UseOrderHistoryList> use_order_history_list) {
		this.use_order_history_list = use_order_history_list;
	}
	public void setUse_point(String use_point) {
		this.use_point = use_point;
	}
	public void setUse_point_campaign(String use_point_campaign) {
		this.use_point_campaign = use_point_campaign;
	}
	public void setUse_t_point(String use_t_point) {
		this.use_t_point = use_t_point;
	}
	/**
	 * Sets only slot 1's balance; slots 2 and 3 have their own setters, and clearing one slot
	 * leaves the others as they were.
	 */
	public void setUser_coupon1_balance_point(String user_coupon1_balance_point) {
		this.user_coupon1_balance_point = user_coupon1_balance_point;
	}
	public void setUser_coupon1_id(String user_coupon1_id) {
		this.user_coupon1_id = user_coupon1_id;
	}
	public void setUser_coupon1_limit_time(String user_coupon1_limit_time) {
		this.user_coupon1_limit_time = user_coupon1_limit_time;
	}
	public void setUser_coupon1_name(String user_coupon1_name) {
		this.user_coupon1_name = user_coupon1_name;
	}
	public void setUser_coupon2_balance_point(String user_coupon2_balance_point) {
		this.user_coupon2_balance_point = user_coupon2_balance_point;
	}
	public void setUser_coupon2_id(String user_coupon2_id) {
		this.user_coupon2_id = user_coupon2_id;
	}
	public void setUser_coupon2_limit_time(String user_coupon2_limit_time) {
		this.user_coupon2_limit_time = user_coupon2_limit_time;
	}
	public void setUser_coupon2_name(String user_coupon2_name) {
		this.user_coupon2_name = user_coupon2_name;
	}
	public void setUser_coupon3_balance_point(String user_coupon3_balance_point) {
		this.user_coupon3_balance_point = user_coupon3_balance_point;
	}
	public void setUser_coupon3_id(String user_coupon3_id) {
		this.user_coupon3_id = user_coupon3_id;
	}
	public void setUser_coupon3_limit_time(String user_coupon3_limit_time) {
		this.user_coupon3_limit_time = user_coupon3_limit_time;
	}
	public void setUser_coupon3_name(String user_coupon3_name) {
		this.user_coupon3_name = user_coupon3_name;
	}
	public void setUser_coupon_history(
			List<UserCouponHistory> user_coupon_history) {
		this.user_coupon_history = user_coupon_history;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_info_list(List<UserInfoList> user_info_list) {
		this.user_info_list = user_info_list;
	}
	public void setUser_order_history(List<UserOrderHistory> user_order_history) {
		this.user_order_history = user_order_history;
	}
	public void setUser_order_history_count(String user_order_history_count) {
		this.user_order_history_count = user_order_history_count;
	}
	public void setUser_order_history_rest_count(
			String user_order_history_rest_count) {
		this.user_order_history_rest_count = user_order_history_rest_count;
	}
	public void setUser_plan_status(List<UserPlanStatus> user_plan_status) {
		this.user_plan_status = user_plan_status;
	}
	public void setUser_plan_status_count(String user_plan_status_count) {
		this.user_plan_status_count = user_plan_status_count;
	}
	public void setUser_point_flag(String user_point_flag) {
		this.user_point_flag = user_point_flag;
	}
	public void setUser_point_history(
			List<UserPointHistory> user_point_history) {
		this.user_point_history = user_point_history;
	}
	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}
	public void setUser_terminal_list(List<UserTerminalList> user_terminal_list) {
		this.user_terminal_list = user_terminal_list;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	/**
	 * Stores the text as given with no numeric check, so "abc" is accepted as readily as "12".
	 */
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	/**
	 * Replaces the whole nested object; a null argument removes it, after which getVod returns
	 * null.
	 */
	public void setVod(Vod vod) {
		this.vod = vod;
	}
	public void setVod_watch_period(String vod_watch_period) {
		this.vod_watch_period = vod_watch_period;
	}
	/**
	 * Writes watch_history_list, despite the info in its name.
	 */
	public void setWatch_history_info(List<WatchHistoryList> watch_history_list) {
		this.watch_history_list = watch_history_list;
	}
	public void setWeekly_ranking(String weekly_ranking) {
		this.weekly_ranking = weekly_ranking;
	}
	/**
	 * No constructor takes values, so filling an instance means creating it with new and then
	 * calling each needed setter, this one included.
	 */
	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}
}
