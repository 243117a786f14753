/*
 * Wraps a single MenuMessageBean in result, which stays null until setResult is called.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

public class API061_01 {

    private MenuMessageBean result = null;

    public MenuMessageBean getResult() {
        return result;
    }

    public void setResult(MenuMessageBean result) {
        this.result = result;
    }
}
