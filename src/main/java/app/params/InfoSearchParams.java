/*
 * Mutable holder for one notice list request, with strings null and ints 0 until set. A field with
 * two setter names keeps whichever call came last.
 */
package app.params;

/**
 * Parameters of the information (notice) list (InfoListRequest). informationId, when set, is the
 * last notice already known.
 */
public class InfoSearchParams {
    private String loginToken;
    private String informationId;
    /**
     * Written by both setType and setSortType; there is no separate sort field.
     */
    private int informationType;
    private int offset;
    private int limit;

    public InfoSearchParams() {
    }

    public String getLoginToken() {
        return loginToken;
    }
    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getInformationId() {
        return informationId;
    }
    /**
     * setLastInfoId and setLastInformationId both write informationId, and neither name matches
     * the getter.
     */
    public void setLastInfoId(String informationId) {
        this.informationId = informationId;
    }
    public void setLastInformationId(String informationId) {
        this.informationId = informationId;
    }

    public int getInformationType() {
        return informationType;
    }
    public void setType(int informationType) {
        this.informationType = informationType;
    }
    public void setSortType(int informationType) {
        this.informationType = informationType;
    }

    public int getOffset() {
        return offset;
    }
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }
    public void setLimit(int limit) {
        this.limit = limit;
    }
    /**
     * setPageSize stores a count of items in limit, exactly as setLimit does.
     */
    public void setPageSize(int limit) {
        this.limit = limit;
    }
}
