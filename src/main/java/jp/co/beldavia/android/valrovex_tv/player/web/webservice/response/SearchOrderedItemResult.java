/*
 * Holds a text count and a list of OrderedItemList entries on top of ApiResponse.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

import app.network.ApiResponse;

/**
 * <pre>
 * 注文情報一覧 取得APIのレスポンス格納クラス
 * </pre>
 */
public class SearchOrderedItemResult extends ApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String count; nothing here ties it to the size of the list.
	 */
	private String count;
	/**
	 * Null until its setter is called; the getter hands back that same list reference.
	 */
	private List<OrderedItemList> orderedItem_ｌist;

	public String getCount() {
		return count;
	}
	public List<OrderedItemList> getOrderedItem_ｌist() {
		return orderedItem_ｌist;
	}

	public void setCount(String count) {
		this.count = count;
	}
	public void setOrderedItem_ｌist(List<OrderedItemList> orderedItem_ｌist) {
		this.orderedItem_ｌist = orderedItem_ｌist;
	}
}
