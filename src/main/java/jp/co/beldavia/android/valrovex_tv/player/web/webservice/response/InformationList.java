/*
 * Carries one notice as four strings, an id, a title, a body and a date, each null until set; the
 * date stays text and is never parsed here. MenuMessageBean keeps a list of these.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class InformationList implements Serializable {
    /** デフォルトバージョン */
    private static final long serialVersionUID = 1L;

    private String information_id = null;
    private String information_title = null;
    private String information = null;
    private String information_date = null;

    public String getInformation_id() {
        return information_id;
    }

    public void setInformation_id(String information_id) {
        this.information_id = information_id;
    }

    public String getInformation_title() {
        return information_title;
    }

    public void setInformation_title(String information_title) {
        this.information_title = information_title;
    }

    public String getInformation() {
        return information;
    }

    /**
     * The space before the parameter list is only layout; the method stores the value exactly as
     * passed, null included.
     */
    public void setInformation (String information) {
        this.information = information;
    }

    public String getInformation_date() {
        return information_date;
    }

    public void setInformation_date (String information_date) {
        this.information_date = information_date;
    }
}
