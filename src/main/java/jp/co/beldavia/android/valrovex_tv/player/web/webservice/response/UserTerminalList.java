/*
 * Holds one registered terminal's details: its id, device model and maker, entry and update dates,
 * user agent and browser version. Every field is a String. The two name fields start as "" and the
 * rest start as null. The accessors pass values through unchanged and do no parsing.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class UserTerminalList implements Serializable{
	/**
	 * This is fixed at 1L, so streams with added or removed fields still deserialize. Missing
	 * fields are null, the name fields included.
	 */
	private static final long serialVersionUID = 1L;

	private String user_terminal_id = null;
	private String device_model_id = null;
	/**
	 * This and device_maker_name default to "", while their ids default to null. A new instance
	 * returns "" for a name but null for its id.
	 */
	private String device_model_name = "";
	/**
	 * Both terminal dates are stored as given. Nothing checks that the update date follows the
	 * entry date.
	 */
	private String terminal_entry_date = null;
	private String terminal_update_date = null;
	/**
	 * The user agent and browser version are kept verbatim. Any parsing of them happens outside
	 * this class.
	 */
	private String user_agent = null;
	private String browser_version = null;
	private String device_maker_id = null;
	private String device_maker_name = "";
	/**
	 * The constructor keeps the field defaults. Values arrive only through the setters.
	 */
	public UserTerminalList() {}

	public String getBrowser_version() {
		return browser_version;
	}

	public String getDevice_maker_id() {
		return device_maker_id;
	}

	public String getDevice_maker_name() {
		return device_maker_name;
	}

	public String getDevice_model_id() {
		return device_model_id;
	}

	public String getDevice_model_name() {
		return device_model_name;
	}

	public String getTerminal_entry_date() {
		return terminal_entry_date;
	}

	public String getTerminal_update_date() {
		return terminal_update_date;
	}

	public String getUser_agent() {
		return user_agent;
	}

	public String getUser_terminal_id() {
		return user_terminal_id;
	}

	public void setBrowser_version(String browser_version) {
		this.browser_version = browser_version;
	}

	public void setDevice_maker_id(String device_maker_id) {
		this.device_maker_id = device_maker_id;
	}

	public void setDevice_maker_name(String device_maker_name) {
		this.device_maker_name = device_maker_name;
	}

	public void setDevice_model_id(String device_model_id) {
		this.device_model_id = device_model_id;
	}

	public void setDevice_model_name(String device_model_name) {
		this.device_model_name = device_model_name;
	}

	public void setTerminal_entry_date(String terminal_entry_date) {
		this.terminal_entry_date = terminal_entry_date;
	}

	public void setTerminal_update_date(String terminal_update_date) {
		this.terminal_update_date = terminal_update_date;
	}

	public void setUser_agent(String user_agent) {
		this.user_agent = user_agent;
	}

	public void setUser_terminal_id(String user_terminal_id) {
		this.user_terminal_id = user_terminal_id;
	}



}
