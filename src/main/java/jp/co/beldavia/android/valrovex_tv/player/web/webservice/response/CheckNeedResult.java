/*
 * Extends ApiResponse with two strings about terms: the latest terms version and the code of the
 * terms that need agreeing to again. Both are null until set, and no comparison or parsing happens
 * here.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

import app.network.ApiResponse;

public class CheckNeedResult extends ApiResponse implements Serializable {
    /**
     * Fixed serialization id, so stored copies stay readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    //最新規約バージョン
    private String late_st_terms_version;
    //再同意対象規約
    private String need_reagree_terms_code;

    public String getLate_st_terms_version() {
        return late_st_terms_version;
    }

    public String getNeed_reagree_terms_code() {
        return need_reagree_terms_code;
    }

    public void setLate_st_terms_version(String late_st_terms_version) {
        this.late_st_terms_version = late_st_terms_version;
    }

    public void setNeed_reagree_terms_code(String need_reagree_terms_code) {
        this.need_reagree_terms_code = need_reagree_terms_code;
    }
}
