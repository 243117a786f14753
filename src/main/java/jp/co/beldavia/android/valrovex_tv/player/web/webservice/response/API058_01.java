/*
 * Wraps a single GoodsDetailPackBean in result, which stays null until setResult is called.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

public class API058_01 {

    private GoodsDetailPackBean result = null;

    public GoodsDetailPackBean getResult() {
        return result;
    }

    public void setResult(GoodsDetailPackBean result) {
        this.result = result;
    }
}
