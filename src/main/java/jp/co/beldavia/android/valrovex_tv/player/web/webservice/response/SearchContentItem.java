/*
 * Wrapper whose only content is a SearchContentItemResult in the result field, which is null until
 * setResult is called.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class SearchContentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private SearchContentItemResult result;

	public SearchContentItemResult getResult() {
		return result;
	}
	public void setResult(SearchContentItemResult result) {
		this.result = result;
	}
}
