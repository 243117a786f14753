/*
 * Holds one coupon history record as plain text. Every field is a String. Each getter returns its
 * field unchanged, and each setter stores its argument with no check or conversion.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class UserCouponHistory implements Serializable{
	/**
	 * This is fixed at 1L, so Java serialization does not reject a stream just because fields were
	 * added or removed. Any field missing from the stream is read back as null, not as its
	 * initializer value.
	 */
	private static final long serialVersionUID = 1L;

	private String user_coupon_history_id = null;
	private String acquisition_use_date = null;
	private String acquisition_use_type = null;
	/**
	 * The double underscore is kept in this field's getter and setter names. Renaming the field
	 * means renaming both accessors as well.
	 */
	private String acquisition_use__point = null;
	private String balance_point = null;
	/**
	 * This starts as "" while every other field starts as null. A new instance therefore returns
	 * "" from getCoupon_name but null from getPin. Calling the setter with null still stores null.
	 */
	private String coupon_name = "";
	private String limited_time = null;
	private String pin = null;
	public UserCouponHistory() {}

	public String getAcquisition_use__point() {
		return acquisition_use__point;
	}

	public String getAcquisition_use_date() {
		return acquisition_use_date;
	}

	public String getAcquisition_use_type() {
		return acquisition_use_type;
	}

	public String getBalance_point() {
		return balance_point;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public String getLimited_time() {
		return limited_time;
	}

	public String getPin() {
		return pin;
	}

	public String getUser_coupon_history_id() {
		return user_coupon_history_id;
	}

	public void setAcquisition_use__point(String acquisition_use__point) {
		this.acquisition_use__point = acquisition_use__point;
	}

	public void setAcquisition_use_date(String acquisition_use_date) {
		this.acquisition_use_date = acquisition_use_date;
	}

	public void setAcquisition_use_type(String acquisition_use_type) {
		this.acquisition_use_type = acquisition_use_type;
	}

	public void setBalance_point(String balance_point) {
		this.balance_point = balance_point;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public void setLimited_time(String limited_time) {
		this.limited_time = limited_time;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setUser_coupon_history_id(String user_coupon_history_id) {
		this.user_coupon_history_id = user_coupon_history_id;
	}



}
