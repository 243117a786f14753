/*
 * Wrapper holding one SearchPackContentTitleResult as result, so its count, item name, rating
 * class and item list are reached through getResult. The field is null until set.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * <pre>
 * レスポンスヘッダ内どの部分にもよらないレスポンス内容
 * </pre>
 */
public class SearchPackContentTitleTitle implements Serializable {

	private static final long serialVersionUID = 1L;


	private SearchPackContentTitleResult result;

	public SearchPackContentTitleResult getResult() {
		return result;
	}

	public void setResult(SearchPackContentTitleResult result) {
		this.result = result;
	}

}
