/*
 * Read-only view over a PlanList that exposes the plan's name and next update date exactly as the
 * plan returns them.
 */
package app.brand;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.PlanList;

public class PlanSummary {

    private final PlanList plan;

    public PlanSummary(PlanList plan) {
        this.plan = plan;
    }

    public String getNextUpdateDate() {
        return plan.getNext_update_date();
    }

    public String getPlanName() {
        return plan.getPlan_name();
    }
}
