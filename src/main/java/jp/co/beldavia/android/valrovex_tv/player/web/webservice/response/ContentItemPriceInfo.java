/*
 * Holds one price entry of a content item as four strings, all null until set, with plain
 * accessors that do no conversion.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class ContentItemPriceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String buy_end_date;
    private String sale_div_id;
    private String tax;
    private String tax_excluding_price;

    public String getBuy_end_date() {
        return buy_end_date;
    }

    /**
     * Returns tax_excluding_price under the shorter name Price, and setPrice writes the same
     * field; tax is a separate field that neither of these accessors touches.
     */
    public String getPrice() {
        return tax_excluding_price;
    }

    public String getSale_div_id() {
        return sale_div_id;
    }

    public String getTax() {
        return tax;
    }

    public void setBuy_end_date(String buy_end_date) {
        this.buy_end_date = buy_end_date;
    }

    public void setPrice(String price) {
        this.tax_excluding_price = price;
    }

    public void setSale_div_id(String sale_div_id) {
        this.sale_div_id = sale_div_id;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }
}
