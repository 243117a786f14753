/*
 * Wraps a single API001_01_ResultDataBean in result, which is null until setResult is called.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

public class API001_01 {

    private API001_01_ResultDataBean result = null;

    public API001_01_ResultDataBean getResult() {
        return result;
    }

    public void setResult(API001_01_ResultDataBean result) {
        this.result = result;
    }
}
