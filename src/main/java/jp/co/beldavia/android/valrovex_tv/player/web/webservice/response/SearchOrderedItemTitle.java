/*
 * Wrapper keeping one API001_01_ResultDataBean as result, the same result type that
 * SearchContentTitle, SearchRankingTitle and SearchTralierTitle hold. The field is null until set.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * <pre>
 * レスポンスヘッダ内どの部分にもよらないレスポンス内容
 * </pre>
 */
public class SearchOrderedItemTitle implements Serializable {

	private static final long serialVersionUID = 1L;

	private API001_01_ResultDataBean result;

	public API001_01_ResultDataBean getResult() {
		return result;
	}

	public void setResult(API001_01_ResultDataBean result) {
		this.result = result;
	}
}
