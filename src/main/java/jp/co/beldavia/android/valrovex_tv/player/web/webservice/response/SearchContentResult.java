/*
 * Holds a content title list response on top of ApiResponse: a text count and a list of
 * ContentTitleList entries.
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
public class SearchContentResult extends ApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * A String, so callers must parse it before any numeric use.
	 */
	private String count;
	private List<ContentTitleList> content_title_list;

	/**
	 * Static accessor that returns the serialization version constant, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getCount() {
		return count;
	}
	public List<ContentTitleList> getContent_title_list() {
		return content_title_list;
	}
	
	public void setCount(String count) {
		this.count = count;
	}
	
	public void setContent_title_list(List<ContentTitleList> content_title_list) { this.content_title_list = content_title_list; }
}
