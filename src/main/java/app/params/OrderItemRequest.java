/*
 * Mutable holder for one ordered item request, with strings null and ints 0 until set. Each field
 * has exactly one setter and one getter, but the setter names often differ from the fields they
 * write, so check the pairing before renaming.
 */
package app.params;

/**
 * Parameters of the ordered (purchased/rented) item list (OrderedTitleRequest): sort order,
 * sale-type and watch-status filters, and a page of limit items from offset.
 */
public class OrderItemRequest {
    private String loginToken;
    private int adultFlag;
    private int sortOrderedItem;
    private int filterSaleType;
    private int filterWatchStatus;
    private int offset;
    private int limit;

    public OrderItemRequest() {
    }

    public String getLoginToken() {
        return loginToken;
    }
    /**
     * setToken is the only writer of loginToken.
     */
    public void setToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public int getAdultFlag() {
        return adultFlag;
    }
    public void setAdultFlag(int adultFlag) {
        this.adultFlag = adultFlag;
    }

    public int getSortOrderedItem() {
        return sortOrderedItem;
    }
    public void setOrder(int sortOrderedItem) {
        this.sortOrderedItem = sortOrderedItem;
    }

    public int getFilterSaleType() {
        return filterSaleType;
    }
    /**
     * setKindFilter writes filterSaleType.
     */
    public void setKindFilter(int filterSaleType) {
        this.filterSaleType = filterSaleType;
    }

    public int getFilterWatchStatus() {
        return filterWatchStatus;
    }
    /**
     * setStationFilter writes filterWatchStatus, the watch status filter.
     */
    public void setStationFilter(int filterWatchStatus) {
        this.filterWatchStatus = filterWatchStatus;
    }

    public int getOffset() {
        return offset;
    }
    /**
     * setPage stores its argument unchanged as offset; nothing multiplies it by limit, so
     * setPage(2) makes getOffset() return 2.
     */
    public void setPage(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
