/*
 * Holds one point history record, laid out like UserCouponHistory. It has point_name in place of
 * coupon_name and an extra grant_user_id. Every field is a String. Getters return values unchanged
 * and setters store them unchecked, so this class does no point arithmetic at all.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class UserPointHistory implements Serializable{
	/**
	 * This is fixed at 1L, so Java serialization does not reject streams whose fields differ. Any
	 * field missing from the stream comes back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String user_point_history_id = null;
	private String acquisition_use_date = null;
	private String acquisition_use_type = null;
	/**
	 * The double underscore also appears in getAcquisition_use__point and
	 * setAcquisition_use__point. Renaming the field means renaming both.
	 */
	private String acquisition_use__point = null;
	/**
	 * The balance and the amount above are text. A caller checking that amounts and balances agree
	 * must parse both and handle null, since a new instance holds null in each.
	 */
	private String balance_point = null;
	/**
	 * Only this field starts as "". getPoint_name on a new instance gives "", while
	 * getGrant_user_id gives null.
	 */
	private String point_name = "";
	private String limited_time = null;
	private String pin = null;
	private String grant_user_id = null;

	public UserPointHistory() {}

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

	public String getGrant_user_id() {
		return grant_user_id;
	}

	public String getLimited_time() {
		return limited_time;
	}

	public String getPin() {
		return pin;
	}

	public String getPoint_name() {
		return point_name;
	}

	public String getUser_point_history_id() {
		return user_point_history_id;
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

	public void setGrant_user_id(String grant_user_id) {
		this.grant_user_id = grant_user_id;
	}

	public void setLimited_time(String limited_time) {
		this.limited_time = limited_time;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setPoint_name(String point_name) {
		this.point_name = point_name;
	}

	public void setUser_point_history_id(String user_point_history_id) {
		this.user_point_history_id = user_point_history_id;
	}



}
