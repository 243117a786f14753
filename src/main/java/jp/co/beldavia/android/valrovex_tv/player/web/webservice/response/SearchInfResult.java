/*
 * Holds an information list response on top of ApiResponse: a text count and a list of
 * InformationList items. SearchInfList wraps it as its result.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

import app.network.ApiResponse;

public class SearchInfResult extends ApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String and not checked against the list length.
	 */
	private String count;
	private List<InformationList> information_list;

	public String getCount() {
		return count;
	}
	public List<InformationList> getInformation_list() {
		return information_list;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setInformation_list(List<InformationList> information_list) {
		this.information_list = information_list;
	}

}
