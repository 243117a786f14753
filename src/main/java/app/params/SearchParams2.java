/*
 * Plain mutable holder with no checks: the fields start as null or 0 until set, and any value
 * given is kept as is.
 */
package app.params;

/**
 * Parameters of the trailer title list (TrailerListRequest): genre, device type, and a page of
 * limit items from offset.
 */
public class SearchParams2 {
    private String bigGenreId;
    private String mediumGenreId;
    private int deviceType;
    private int adultFlag;
    private int offset;
    private int limit;

    public SearchParams2() {
    }

    public String getBigGenreId() {
        return bigGenreId;
    }
    public void setBigGenreId(String bigGenreId) {
        this.bigGenreId = bigGenreId;
    }

    public String getMediumGenreId() {
        return mediumGenreId;
    }
    public void setMediumGenreId(String mediumGenreId) {
        this.mediumGenreId = mediumGenreId;
    }

    public int getDeviceType() {
        return deviceType;
    }
    /**
     * Stores deviceType, which getDeviceType returns.
     */
    public void setContentType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getAdultFlag() {
        return adultFlag;
    }
    /**
     * Stores adultFlag, which getAdultFlag returns.
     */
    public void setSortOrder(int adultFlag) {
        this.adultFlag = adultFlag;
    }

    public int getOffset() {
        return offset;
    }
    /**
     * Stores offset, the position the page of limit items starts from, which getOffset returns.
     */
    public void setStartIndex(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
