/*
 * Wraps a single ResponseNotifyPlayStatus under result, which is null until setResult runs; unlike
 * most classes alongside it, it does not implement Serializable.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

public class NotifyPlayStatusResult {
    /** 再生状況通知レスポンス */
    private ResponseNotifyPlayStatus result;

    /**
     * @return result
     */
    public ResponseNotifyPlayStatus getResult() {
        return result;
    }

    /**
     * @param result セットする result
     */
    public void setResult(ResponseNotifyPlayStatus result) {
        this.result = result;
    }
}
