/*
 * Mutable holder of seven ranking values, with strings null and ints 0 until set. Most fields have
 * two setter names, and whichever is called last decides the value.
 */
package app.params;

/**
 * Parameters of the ranking list (app.api.RankingRequest): ranking type, genre, period, and a
 * page of limit items from offset. The search screens use two setter names for most fields.
 */
public class RankingRequest {
    private int rankingType;
    private String bigGenreId;
    private String mediumGenreId;
    /**
     * Written only by setSortOrder and setPage; no setter is named after it.
     */
    private int adultFlag;
    private int period;
    private int offset;
    private int limit;

    public RankingRequest() {
    }

    public int getRankingType() {
        return rankingType;
    }
    public void setRankingType(int rankingType) {
        this.rankingType = rankingType;
    }
    /**
     * setContentType also writes rankingType.
     */
    public void setContentType(int rankingType) {
        this.rankingType = rankingType;
    }

    public String getBigGenreId() {
        return bigGenreId;
    }
    public void setBigGenreId(String bigGenreId) {
        this.bigGenreId = bigGenreId;
    }
    /**
     * setGenreKey and setGenreValue take the two halves of a KeyValue genre filter: the key goes
     * to bigGenreId and the value to mediumGenreId.
     */
    public void setGenreKey(String bigGenreId) {
        this.bigGenreId = bigGenreId;
    }

    public String getMediumGenreId() {
        return mediumGenreId;
    }
    public void setMediumGenreId(String mediumGenreId) {
        this.mediumGenreId = mediumGenreId;
    }
    public void setGenreValue(String mediumGenreId) {
        this.mediumGenreId = mediumGenreId;
    }

    public int getAdultFlag() {
        return adultFlag;
    }
    public void setSortOrder(int adultFlag) {
        this.adultFlag = adultFlag;
    }
    /**
     * A value passed here lands in adultFlag unchanged. For example, setPage(2) makes getAdultFlag
     * return 2, and offset is not touched.
     */
    public void setPage(int adultFlag) {
        this.adultFlag = adultFlag;
    }

    /** Ranking period (the "cast" item of the other-filter). */
    public int getPeriod() {
        return period;
    }
    public void setCast(int period) {
        this.period = period;
    }
    /**
     * setCast and setDateFilter both write period.
     */
    public void setDateFilter(int period) {
        this.period = period;
    }

    public int getOffset() {
        return offset;
    }
    public void setOffset(int offset) {
        this.offset = offset;
    }
    /**
     * setStartIndex is a second name for setOffset.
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
