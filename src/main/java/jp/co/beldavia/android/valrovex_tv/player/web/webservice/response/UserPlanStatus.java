/*
 * Holds one plan's status record for a user: plan id, status code, the dates the record carries,
 * and the device type. All six fields are Strings that start as null. The accessors only read and
 * store them, with no validation.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class UserPlanStatus implements Serializable{
	/**
	 * This is fixed at 1L, so streams with added or removed fields still deserialize. Absent
	 * fields are null.
	 */
	private static final long serialVersionUID = 1L;

	private String plan_id = null;
	private String plan_status = null;
	private String plan_apply_date = null;
	private String next_update_date = null;
	/**
	 * Dates are plain text. Nothing compares this date with plan_apply_date or next_update_date,
	 * or checks their format.
	 */
	private String free_trial_limit_date = null;
	private String order_device_type = null;
	/**
	 * The constructor leaves all six fields null until the setters run.
	 */
	public UserPlanStatus() {}

	public String getFree_trial_limit_date() {
		return free_trial_limit_date;
	}

	public String getNext_update_date() {
		return next_update_date;
	}

	public String getOrder_device_type() {
		return order_device_type;
	}

	public String getPlan_apply_date() {
		return plan_apply_date;
	}

	public String getPlan_id() {
		return plan_id;
	}

	public String getPlan_status() {
		return plan_status;
	}

	public void setFree_trial_limit_date(String free_trial_limit_date) {
		this.free_trial_limit_date = free_trial_limit_date;
	}

	public void setNext_update_date(String next_update_date) {
		this.next_update_date = next_update_date;
	}

	public void setOrder_device_type(String order_device_type) {
		this.order_device_type = order_device_type;
	}

	public void setPlan_apply_date(String plan_apply_date) {
		this.plan_apply_date = plan_apply_date;
	}

	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}

	public void setPlan_status(String plan_status) {
		this.plan_status = plan_status;
	}



}
