/*
 * Holds a text count and a list of ContentItemList entries on top of ApiResponse.
 * SearchTralierTitle does not wrap this type; it holds an API001_01_ResultDataBean instead.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

import app.network.ApiResponse;

public class SearchTralierResult  extends ApiResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String and not tied to the list size.
     */
    private String count;
    private List<ContentItemList> content_item_list;

    public List<ContentItemList> getContent_item_list() {
        return content_item_list;
    }

    public String getCount() {
        return count;
    }

    public void setContent_item_list(List<ContentItemList> content_item_list) {
        this.content_item_list = content_item_list;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
