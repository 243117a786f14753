/*
 * Holds one user's account details as plain text. Every field is a String that starts as null.
 * Getters return the stored value unchanged, and setters store any value, null included, with no
 * validation.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class UserInfoList implements Serializable{
	/**
	 * This is fixed at 1L, so adding or removing fields does not make Java serialization reject
	 * older streams. Absent fields come back as null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The entry and birth dates, gender, type and status are kept as the raw text given to the
	 * setters. Nothing here parses or range-checks them, so callers comparing dates or codes must
	 * handle null and bad formats themselves.
	 */
	private String entry_date = null;
	private String user_id = null;
	private String ttv_id = null;
	private String entry_site_type = null;
	private String birth_date = null;
	private String mailaddress = null;
	private String gender = null;
	private String user_type = null;
	private String user_status = null;

	public UserInfoList() {}

	public String getBirth_date() {
		return birth_date;
	}

	public String getEntry_date() {
		return entry_date;
	}

	public String getEntry_site_type() {
		return entry_site_type;
	}

	public String getGender() {
		return gender;
	}

	public String getMailaddress() {
		return mailaddress;
	}

	public String getTtv_id() {
		return ttv_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_status() {
		return user_status;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}

	public void setEntry_date(String entry_date) {
		this.entry_date = entry_date;
	}

	public void setEntry_site_type(String entry_site_type) {
		this.entry_site_type = entry_site_type;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMailaddress(String mailaddress) {
		this.mailaddress = mailaddress;
	}

	public void setTtv_id(String ttv_id) {
		this.ttv_id = ttv_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}



}
