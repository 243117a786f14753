/*
 * Holds a genre list result on top of ApiResponse: a count kept as text and a list of GenreList
 * entries. It is also Serializable.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

import app.network.ApiResponse;

public class ResponseSearchGenreList extends ApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The count is a String, not a number, and nothing here checks it against the size of
	 * genre_list.
	 */
	private String			count;
	private List<GenreList> genre_list;

	public String getCount() {
		return count;
	}
	public List<GenreList> getGenre_list() {
		return genre_list;
	}

	public void setCount(String count) {
		this.count = count;
	}
	public void setGenre_list(List<GenreList> genre_list) {
		this.genre_list = genre_list;
	}

}
