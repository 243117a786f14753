/*
 * Serializable wrapper holding one SearchInfResult as result, which is null until setResult is
 * called.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class SearchInfList implements Serializable {

	private static final long serialVersionUID = 1L;

	private SearchInfResult result;

	public SearchInfResult getResult() {
		return result;
	}
	public void setResult(SearchInfResult result) {
		this.result = result;
	}

}
