/*
 * Wrapper around one ResponseSearchGenreList kept in the result field; getResult returns null
 * until setResult has been called.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class SearchGenreList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private ResponseSearchGenreList result;
	
	public ResponseSearchGenreList getResult() {
		return result;
	}

	public void setResult(ResponseSearchGenreList result) {
		this.result = result;
	}

}
