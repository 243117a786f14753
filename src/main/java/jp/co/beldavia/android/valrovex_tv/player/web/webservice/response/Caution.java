/*
 * Plain, non-Serializable holder for one versionCode string. It is null until set and kept as
 * text, not as a number.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

public class Caution {

    private String versionCode = null;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

}
