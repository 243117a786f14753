/*
 * Wraps a single GoodsDetailBean in result, which stays null until setResult is called.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

public class API011_12 {

    private GoodsDetailBean result = null;

    public GoodsDetailBean getResult() {
        return result;
    }

    public void setResult(GoodsDetailBean result) {
        this.result = result;
    }

}
