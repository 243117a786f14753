/*
 * Serializable envelope holding one CheckNeedResult in result, which is null until setResult is
 * called.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class CheckNeed implements Serializable {
    private static final long serialVersionUID = 1L;
    private CheckNeedResult result;

    public CheckNeedResult getResult() {
        return result;
    }

    public void setResult(CheckNeedResult result) {
        this.result = result;
    }
}
