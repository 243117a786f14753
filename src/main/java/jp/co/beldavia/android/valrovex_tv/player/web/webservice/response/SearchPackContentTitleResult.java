/*
 * Holds a pack content response on top of ApiResponse: a text count, an item name, an age rating
 * class and a list of ContentItemList entries. SearchPackContentTitleTitle wraps it as its result.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

import app.network.ApiResponse;

/**
 * <pre>
 * コンテンツ関連APIのレスポンス格納クラス
 * </pre>
 */
public class SearchPackContentTitleResult  extends ApiResponse implements Serializable{

	private static final long serialVersionUID = 1L;

	private String count;
	private String content_item_name;
	/**
	 * Kept as raw text; no age check is done in this class.
	 */
	private String rrating_age_div;
	/**
	 * Null until setContent_item_list is called.
	 */
	private List<ContentItemList> content_item_list;

	/**
	 * Static accessor returning the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCount() {
		return count;
	}

	public String getContent_item_name() {
		return content_item_name;
	}

	public String getRrating_age_div() {
		return rrating_age_div;
	}

	public List<ContentItemList> getContent_item_list() {
		return content_item_list;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setContent_item_name(String content_item_name) {
		this.content_item_name = content_item_name;
	}

	public void setRrating_age_div(String rrating_age_div) {
		this.rrating_age_div = rrating_age_div;
	}

	public void setContent_item_list(List<ContentItemList> content_item_list) { this.content_item_list = content_item_list; }
}
