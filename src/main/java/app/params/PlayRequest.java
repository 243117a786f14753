package app.params;

/**
 * Parameters of the pack content list (PackContentRequest): the contents of the pack item
 * contentItemId, a page of limit items from offset.
 */
public class PlayRequest {
    private String loginToken;
    private int adultFlag;
    private int contentItemId;
    private int offset;
    private int limit;

    public PlayRequest() {
    }

    public String getLoginToken() {
        return loginToken;
    }
    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public int getAdultFlag() {
        return adultFlag;
    }
    public void setAdultFlag(int adultFlag) {
        this.adultFlag = adultFlag;
    }

    public int getContentItemId() {
        return contentItemId;
    }
    public void setContentItemId(int contentItemId) {
        this.contentItemId = contentItemId;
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
}
