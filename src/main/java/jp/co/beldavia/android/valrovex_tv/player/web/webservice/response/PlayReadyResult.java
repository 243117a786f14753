/*
 * Wraps one ResponsePlayReadyToken in result, which is null until setResult is called and is
 * returned as stored.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

public class PlayReadyResult {
    private ResponsePlayReadyToken result = null;
    public ResponsePlayReadyToken getResult() {
        return result;
    }
    public void setResult(ResponsePlayReadyToken result) {
        this.result = result;
    }
}
