/*
 * Stores one SD rental offer as String fields covering sale, viewing rights, pricing and delivery
 * dates, with a plain getter and setter for each. Nothing is converted or validated: flags, prices
 * and dates stay as text, every field is null until set, and setters accept null. The two price
 * fields, tax and tax_excluding_price, are stored independently, and neither is computed from the
 * other.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * <pre>
 * レンタル情報（SD）格納オブジェクト
 * </pre>
 */
public class Sd implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String sale_div_id                    = null;   // 販売区分ＩＤ
	private String sale_right                     = null;   // 販売権利フラグ
	private String no_sale_reason                 = null;   // 販売ストップ理由
	private String tax_excluding_price            = null;   // コンテンツ商品価格（税抜）
	private String t_point                        = null;   // ポイント付与フラグ
	private String watch_right                    = null;   // 視聴権利フラグ
	private String started_flag                   = null;   // 視聴開始済フラグ
	private String view_limit                     = null;   // 視聴制限期限
	private String delivery_start_date_limit      = null;   // 配信開始期限切れ時間
	private String delivery_start_date            = null;   // 配信開始日時
	private String no_sale_reason_msg             = null;   // 販売ストップ理由　任意のメッセージ
	private String tax                            = null;   // コンテンツ商品価格（税込）
	
	// getメソッド
	public String getSale_div_id() {
		return sale_div_id;
	}
	/**
	 * Returns the flag text as stored; callers compare the string themselves.
	 */
	public String getSale_right() {
		return sale_right;
	}	
	public String getNo_sale_reason() {
		return no_sale_reason;
	}
	public String getTax_excluding_price() {
		return tax_excluding_price;
	}
	public String getT_point() {
		return t_point;
	}
	public String getWatch_right() {
		return watch_right;
	}
	public String getStarted_flag() {
		return started_flag;
	}
	/**
	 * Returns the limit as unparsed text, or null when it was never set.
	 */
	public String getView_limit() {
		return view_limit;
	}
	public String getDelivery_start_date_limit() {
		return delivery_start_date_limit;
	}
	public String getDelivery_start_date() {
		return delivery_start_date;
	}
	public String getNo_sale_reason_msg() {
		return no_sale_reason_msg;
	}
	/**
	 * Returns the tax-inclusive price as given; it is not kept in step with
	 * getTax_excluding_price.
	 */
	public String getTax() {
		return tax;
	}	
	
	// setメソッド
	public void setSale_div_id(String sale_div_id) {
		this.sale_div_id = sale_div_id;
	}
	public void setSale_right(String sale_right) {
		this.sale_right = sale_right;
	}	
	public void setNo_sale_reason(String no_sale_reason) {
		this.no_sale_reason = no_sale_reason;
	}	
	public void setTax_excluding_price(String tax_excluding_price) {
		this.tax_excluding_price = tax_excluding_price;
	}
	public void setT_point(String t_point) {
		this.t_point = t_point;
	}
	public void setWatch_right(String watch_right) {
		this.watch_right = watch_right;
	}
	public void setStarted_flag(String started_flag) {
		this.started_flag = started_flag;
	}
	public void setView_limit(String view_limit) {
		this.view_limit = view_limit;
	}
	public void setDelivery_start_date_limit(String delivery_start_date_limit) {
		this.delivery_start_date_limit = delivery_start_date_limit;
	}
	public void setDelivery_start_date(String delivery_start_date) {
		this.delivery_start_date = delivery_start_date;
	}
	/**
	 * The message is stored apart from no_sale_reason, and neither setter touches the other field.
	 */
	public void setNo_sale_reason_msg(String no_sale_reason_msg) {
		this.no_sale_reason_msg = no_sale_reason_msg;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}		
}
