/*
 * Holds one plan's id, name, contract end date and service content as strings; the name starts as
 * an empty string and the others as null. Values are stored exactly as given and returned
 * unchanged, and the end date is never parsed or compared here.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class Plan implements Serializable {
    /** デフォルトバージョン */
    private static final long serialVersionUID = 1L;

    private String plan_id = null;
    private String plan_name = "";
    private String plan_contract_end_date = null;
    private String plan_service_content = null;

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public String getPlan_contract_end_date() {
        return plan_contract_end_date;
    }

    public void setPlan_contract_end_date(String plan_contract_end_date) {
        this.plan_contract_end_date = plan_contract_end_date;
    }

    public String getPlan_service_content() {
        return plan_service_content;
    }

    public void setPlan_service_content(String plan_service_content) {
        this.plan_service_content = plan_service_content;
    }
}
