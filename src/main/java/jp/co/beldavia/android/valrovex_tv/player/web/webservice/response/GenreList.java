/*
 * Holds a genre id and name, both null until set, with plain getters and setters and no checked
 * flag. It can be serialized whole.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * 機能概要：Genreリスト
 */
public class GenreList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String genre_id; // ジャンルID
    private String genre_name; // ジャンル名

    public String getGenre_id() {
        return genre_id;
    }

    public void setGenre_id(String genre_id) {
        this.genre_id = genre_id;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public void setGenre_name(String genre_name) {
        this.genre_name = genre_name;
    }
}
