/*
 * Pairs a maker id with a maker name, both strings that start as null and are stored exactly as
 * passed to the setters, with no trimming or checking.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class MakerList implements Serializable {
    /** デフォルトバージョン */
    private static final long serialVersionUID = 1L;

    /**
     * TTV内メーカーID
     */
    private String maker_id = null;
    /**
     * メーカー名
     */
    private String maker_name = null;

    public String getMaker_id() {
        return maker_id;
    }
    public void setMaker_id(String maker_id) {
        this.maker_id = maker_id;
    }
    public String getMaker_name() {
        return maker_name;
    }
    public void setMaker_name(String maker_name) {
        this.maker_name = maker_name;
    }
}
