/*
 * Holds a genre id and name as text, plus a boolean check mark that starts false and is changed
 * only through setCheck.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class GenreInFo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String genre_id = null;
    private String genre_name = "";

    /**
     * Not transient, so the checked state is written out with the strings and survives a serialize
     * and restore.
     */
    private boolean isCheck;

    public String getGenre_id() {
        return genre_id;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setGenre_id(String genre_id) {
        this.genre_id = genre_id;
    }

    public void setGenre_name(String genre_name) {
        this.genre_name = genre_name;
    }
}
