/*
 * Holds one order history record: order identity, amounts, validity window, item, plan and status.
 * Every field is a String. Ids, codes and amounts default to null, while the three name fields
 * default to "". Getters return stored values unchanged, and setters store arguments with no
 * check. Nothing in the class links fields together, so it does not derive totals, compare dates
 * or check flags.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class UserOrderHistory implements Serializable{
	/**
	 * This is fixed at 1L, so Java serialization accepts streams with more or fewer fields.
	 * Missing fields are read as null, even the name fields that a constructed instance sets to
	 * "".
	 */
	private static final long serialVersionUID = 1L;

	private String user_order_history_id = null;
	private String order_no = null;
	private String order_datetime = null;
	/**
	 * The point values here and the price, tax, discount and cancel amounts below are all text. No
	 * arithmetic happens in this class. A caller that totals them must parse each one and handle
	 * null or non-numeric input. For example, null from getTax must not reach a numeric parse
	 * without a check.
	 */
	private String use_point = null;
	private String use_own_point = null;
	/**
	 * This flag and sell_cancel_flag are stored as strings, not booleans. Whatever values mark
	 * them as set, callers must compare them as text and treat null as its own case.
	 */
	private String disp_flg = null;
	/**
	 * The start and end of this window are independent fields. No setter checks that the start is
	 * before the end, or that both are present.
	 */
	private String apply_start_datetime = null;
	private String apply_end_datetime = null;
	private String vod_watch_period = null;
	private String price = null;
	private String tax = null;
	private String discount_after_price = null;
	private String discount_after_tax = null;
	private String content_item_id = null;
	/**
	 * This defaults to "", as do plan_name and order_site_type_name, while the matching ids and
	 * codes default to null. A caller testing for an absent value must check for "" on the names
	 * and for null on the ids.
	 */
	private String content_item_name = "";
	private String vod_sale_kbn = null;
	private String picture_quality_type = null;
	/**
	 * Keeping this as a String keeps its exact text. For example, "0123" stays "0123", whereas
	 * storing it as an int would drop the leading zero.
	 */
	private String pin_code = null;
	private String order_type = null;
	private String order_device_type = null;
	private String order_status = null;
	private String discas_order_no = null;
	private String plan_id = null;
	private String plan_name = "";
	private String order_site_type = null;
	private String order_site_type_name = "";
	private String sell_cancel_price = null;
	private String sell_cancel_flag = null;

	/**
	 * The no-argument constructor leaves every field at its initializer, so the instance is filled
	 * only through the setters.
	 */
	public UserOrderHistory() {}

	public String getApply_end_datetime() {
		return apply_end_datetime;
	}

	public String getApply_start_datetime() {
		return apply_start_datetime;
	}

	public String getContent_item_id() {
		return content_item_id;
	}

	public String getContent_item_name() {
		return content_item_name;
	}

	public String getDiscas_order_no() {
		return discas_order_no;
	}

	public String getDiscount_after_price() {
		return discount_after_price;
	}

	public String getDiscount_after_tax() {
		return discount_after_tax;
	}

	public String getDisp_flg() {
		return disp_flg;
	}

	public String getOrder_datetime() {
		return order_datetime;
	}

	public String getOrder_device_type() {
		return order_device_type;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getOrder_site_type() {
		return order_site_type;
	}

	public String getOrder_site_type_name() {
		return order_site_type_name;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getOrder_type() {
		return order_type;
	}

	public String getPicture_quality_type() {
		return picture_quality_type;
	}

	public String getPin_code() {
		return pin_code;
	}

	public String getPlan_id() {
		return plan_id;
	}

	public String getPlan_name() {
		return plan_name;
	}

	public String getPrice() {
		return price;
	}

	public String getSell_cancel_flag() {
		return sell_cancel_flag;
	}

	public String getSell_cancel_price() {
		return sell_cancel_price;
	}

	public String getTax() {
		return tax;
	}

	public String getUse_own_point() {
		return use_own_point;
	}

	public String getUse_point() {
		return use_point;
	}

	public String getUser_order_history_id() {
		return user_order_history_id;
	}

	public String getVod_sale_kbn() {
		return vod_sale_kbn;
	}

	public String getVod_watch_period() {
		return vod_watch_period;
	}

	public void setApply_end_datetime(String apply_end_datetime) {
		this.apply_end_datetime = apply_end_datetime;
	}

	public void setApply_start_datetime(String apply_start_datetime) {
		this.apply_start_datetime = apply_start_datetime;
	}

	public void setContent_item_id(String content_item_id) {
		this.content_item_id = content_item_id;
	}

	/**
	 * Passing null here replaces the "" default with null, so later getContent_item_name calls
	 * return null.
	 */
	public void setContent_item_name(String content_item_name) {
		this.content_item_name = content_item_name;
	}

	public void setDiscas_order_no(String discas_order_no) {
		this.discas_order_no = discas_order_no;
	}

	public void setDiscount_after_price(String discount_after_price) {
		this.discount_after_price = discount_after_price;
	}

	public void setDiscount_after_tax(String discount_after_tax) {
		this.discount_after_tax = discount_after_tax;
	}

	public void setDisp_flg(String disp_flg) {
		this.disp_flg = disp_flg;
	}

	public void setOrder_datetime(String order_datetime) {
		this.order_datetime = order_datetime;
	}

	public void setOrder_device_type(String order_device_type) {
		this.order_device_type = order_device_type;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setOrder_site_type(String order_site_type) {
		this.order_site_type = order_site_type;
	}

	public void setOrder_site_type_name(String order_site_type_name) {
		this.order_site_type_name = order_site_type_name;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public void setPicture_quality_type(String picture_quality_type) {
		this.picture_quality_type = picture_quality_type;
	}

	public void setPin_code(String pin_code) {
		this.pin_code = pin_code;
	}

	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}

	public void setPlan_name(String plan_name) {
		this.plan_name = plan_name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSell_cancel_flag(String sell_cancel_flag) {
		this.sell_cancel_flag = sell_cancel_flag;
	}

	public void setSell_cancel_price(String sell_cancel_price) {
		this.sell_cancel_price = sell_cancel_price;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public void setUse_own_point(String use_own_point) {
		this.use_own_point = use_own_point;
	}

	public void setUse_point(String use_point) {
		this.use_point = use_point;
	}

	public void setUser_order_history_id(String user_order_history_id) {
		this.user_order_history_id = user_order_history_id;
	}

	public void setVod_sale_kbn(String vod_sale_kbn) {
		this.vod_sale_kbn = vod_sale_kbn;
	}

	public void setVod_watch_period(String vod_watch_period) {
		this.vod_watch_period = vod_watch_period;
	}



}
