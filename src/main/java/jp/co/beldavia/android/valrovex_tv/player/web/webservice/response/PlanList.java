/*
 * Describes one plan: id, name, type, service content, price and tax, the bundle-discount flag,
 * price and excise, points earned and balance, status, contract and next-update dates, the next
 * plan's id and name, and an order flag. plan_name and next_update_plan_name start as empty
 * strings, and all other fields start as null. Amounts and points are strings, so no arithmetic
 * happens here. The price accessors are named differently from the field behind them.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class PlanList implements Serializable {
    /** デフォルトバージョン */
    private static final long serialVersionUID = 1L;

    private String plan_id = null;
    private String plan_name = "";
    private String plan_type = null;
    private String service_content = null;
    /**
     * Read and written only through getPlan_price and setPlan_price; no accessor carries this
     * field's own name, so tools keyed by accessor see plan_price and tools keyed by field see
     * tax_excluding_price.
     */
    private String tax_excluding_price = null;
    private String tax = null;
    /**
     * The flag is held independently of bundle_discount_price and bundle_discount_excise; nothing
     * here clears those when the flag is off or requires them when it is on.
     */
    private String bundle_discount_flag = null;
    private String bundle_discount_price = null;
    private String bundle_discount_excise = null;
    private String acquisition_t_point = null;
    private String acquisition_point = null;
    /**
     * acquisition_t_point, acquisition_point and balance_point are separate strings; the balance
     * is not derived from the acquired points here.
     */
    private String balance_point = null;
    private String plan_status = null;
    private String contract_date = null;
    private String next_update_date = null;
    /**
     * The next-update id and name are set separately, so they can disagree, or one can be null
     * while the other is set; the name starts as "" while the id starts as null.
     */
    private String next_update_plan_id = null;
    private String next_update_plan_name = "";
    private String order_plan_flag = null;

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
    public String getPlan_type() {
        return plan_type;
    }
    public void setPlan_type(String plan_type) {
        this.plan_type = plan_type;
    }
    public String getService_content() {
        return service_content;
    }
    public void setService_content(String service_content) {
        this.service_content = service_content;
    }
    /**
     * Returns tax_excluding_price; a total with getTax must be computed by the caller after
     * parsing both strings.
     */
    public String getPlan_price() {
        return tax_excluding_price;
    }
    /**
     * Overwrites tax_excluding_price; there is no separate plan price field.
     */
    public void setPlan_price(String plan_price) {
        this.tax_excluding_price = plan_price;
    }
    public String getTax() {
        return tax;
    }
    public void setTax(String tax) {
        this.tax = tax;
    }
    public String getBundle_discount_flag() {
        return bundle_discount_flag;
    }
    public void setBundle_discount_flag(String bundle_discount_flag) {
        this.bundle_discount_flag = bundle_discount_flag;
    }
    public String getBundle_discount_price() {
        return bundle_discount_price;
    }
    public void setBundle_discount_price(String bundle_discount_price) {
        this.bundle_discount_price = bundle_discount_price;
    }
    public String getBundle_discount_excise() {
        return bundle_discount_excise;
    }
    public void setBundle_discount_excise(String bundle_discount_excise) {
        this.bundle_discount_excise = bundle_discount_excise;
    }
    public String getAcquisition_t_point() {
        return acquisition_t_point;
    }
    public void setAcquisition_t_point(String acquisition_t_point) {
        this.acquisition_t_point = acquisition_t_point;
    }
    public String getAcquisition_point() {
        return acquisition_point;
    }
    public void setAcquisition_point(String acquisition_point) {
        this.acquisition_point = acquisition_point;
    }
    public String getBalance_point() {
        return balance_point;
    }
    public void setBalance_point(String balance_point) {
        this.balance_point = balance_point;
    }
    public String getPlan_status() {
        return plan_status;
    }
    public void setPlan_status(String plan_status) {
        this.plan_status = plan_status;
    }
    public String getContract_date() {
        return contract_date;
    }
    public void setContract_date(String contract_date) {
        this.contract_date = contract_date;
    }
    public String getNext_update_date() {
        return next_update_date;
    }
    public void setNext_update_date(String next_update_date) {
        this.next_update_date = next_update_date;
    }
    public String getNext_update_plan_id() {
        return next_update_plan_id;
    }
    public void setNext_update_plan_id(String next_update_plan_id) {
        this.next_update_plan_id = next_update_plan_id;
    }
    public String getNext_update_plan_name() {
        return next_update_plan_name;
    }
    public void setNext_update_plan_name(String next_update_plan_name) {
        this.next_update_plan_name = next_update_plan_name;
    }
    public String getOrder_plan_flag() {
        return order_plan_flag;
    }
    public void setOrder_plan_flag(String order_plan_flag) {
        this.order_plan_flag = order_plan_flag;
    }
}
