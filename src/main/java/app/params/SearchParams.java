/*
 * Mutable holder of sixteen request values, with strings null and numbers 0 until a setter runs.
 * Every setter plainly overwrites one field, so when aliases of a field are mixed, the last call
 * wins. Exactly two setters convert a number to its decimal text before storing it.
 */
package app.params;

/**
 * Parameters of the title search (/searchContentTitleList/, see SearchContentTitleListRequest).
 * The screens that fill it use several setter names for the same request field; each setter
 * below notes the field it sets.
 */
public class SearchParams {
    private String keyword;
    private String contentTitleId;
    private int adultFlag;
    private String bigGenreId;
    private String mediumGenreId;
    private String brandId;
    /**
     * A long, unlike the String ids beside it; it stays 0 if setArtistId is never called.
     */
    private long artistId;
    private int release;
    private int plan;
    private int trailer;
    private int freeContent;
    private int sortContentTitle;
    private int hideGenre;
    private int ratingFlag;
    private int offset;
    /**
     * Kept as text, so both the int and String setters end in this one field; getLimit returns it
     * as stored, or null if never set.
     */
    private String limit;

    public SearchParams() {
    }

    // keyword
    public String getKeyword() {
        return keyword;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * Differs from setKeyword only by the capital W; both write keyword.
     */
    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    // content_title_id
    public String getContentTitleId() {
        return contentTitleId;
    }
    public void setContentTitleId(String contentTitleId) {
        this.contentTitleId = contentTitleId;
    }
    /**
     * Takes a number and stores its decimal text, so 123456L becomes "123456", which
     * getContentTitleId then returns as a String.
     */
    public void setTitleId(long titleId) {
        this.contentTitleId = String.valueOf(titleId);
    }

    // adult_flag
    public int getAdultFlag() {
        return adultFlag;
    }
    public void setAdultFlag(int adultFlag) {
        this.adultFlag = adultFlag;
    }
    /**
     * setSearchMode and setTarget also write adultFlag, so the last of the three setters called
     * decides the value.
     */
    public void setSearchMode(int adultFlag) {
        this.adultFlag = adultFlag;
    }
    public void setTarget(int adultFlag) {
        this.adultFlag = adultFlag;
    }

    // big_genre_id
    public String getBigGenreId() {
        return bigGenreId;
    }
    public void setBigGenreId(String bigGenreId) {
        this.bigGenreId = bigGenreId;
    }
    /**
     * Named after the key of a KeyValue genre filter and paired with setGenreValue, which takes
     * the value half.
     */
    public void setGenreKey(String bigGenreId) {
        this.bigGenreId = bigGenreId;
    }

    // medium_genre_id
    public String getMediumGenreId() {
        return mediumGenreId;
    }
    public void setMediumGenreId(String mediumGenreId) {
        this.mediumGenreId = mediumGenreId;
    }
    /**
     * setMidGenreId and setGenreValue are further names for the same field.
     */
    public void setMidGenreId(String mediumGenreId) {
        this.mediumGenreId = mediumGenreId;
    }
    public void setGenreValue(String mediumGenreId) {
        this.mediumGenreId = mediumGenreId;
    }

    // brand_id (the maker)
    public String getBrandId() {
        return brandId;
    }
    /**
     * setMakerId is the only writer of brandId; there is no setBrandId.
     */
    public void setMakerId(String brandId) {
        this.brandId = brandId;
    }

    // artist_id, sent only when above 0
    public long getArtistId() {
        return artistId;
    }
    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    // release (the "title" item of the other-filter)
    public int getRelease() {
        return release;
    }
    public void setRelease(int release) {
        this.release = release;
    }
    /**
     * setTitleFilter and setTimeFilter both write release.
     */
    public void setTitleFilter(int release) {
        this.release = release;
    }
    public void setTimeFilter(int release) {
        this.release = release;
    }

    // plan (the "subtitle" item of the other-filter)
    public int getPlan() {
        return plan;
    }
    public void setPlan(int plan) {
        this.plan = plan;
    }
    /**
     * setSubtitleFilter and setOpFilter both write plan.
     */
    public void setSubtitleFilter(int plan) {
        this.plan = plan;
    }
    public void setOpFilter(int plan) {
        this.plan = plan;
    }

    // trailer (the "genre" item of the other-filter)
    public int getTrailer() {
        return trailer;
    }
    public void setTrailer(int trailer) {
        this.trailer = trailer;
    }
    /**
     * setGenreFilter and setFilmFilter both write trailer, not either genre id.
     */
    public void setGenreFilter(int trailer) {
        this.trailer = trailer;
    }
    public void setFilmFilter(int trailer) {
        this.trailer = trailer;
    }

    // free_content (the "rating" item of the other-filter)
    public int getFreeContent() {
        return freeContent;
    }
    public void setFreeContent(int freeContent) {
        this.freeContent = freeContent;
    }
    /**
     * setRatingFilter and setPlayFilter write freeContent, not ratingFlag.
     */
    public void setRatingFilter(int freeContent) {
        this.freeContent = freeContent;
    }
    public void setPlayFilter(int freeContent) {
        this.freeContent = freeContent;
    }

    // sort_content_title (the "director" item of the other-filter), sent only when above 0
    public int getSortContentTitle() {
        return sortContentTitle;
    }
    /**
     * setSort, setDirectorFilter, setOrder and setSortType all write this field. setSortOrder,
     * despite its name, writes ratingFlag instead.
     */
    public void setSort(int sortContentTitle) {
        this.sortContentTitle = sortContentTitle;
    }
    public void setDirectorFilter(int sortContentTitle) {
        this.sortContentTitle = sortContentTitle;
    }
    public void setOrder(int sortContentTitle) {
        this.sortContentTitle = sortContentTitle;
    }
    public void setSortType(int sortContentTitle) {
        this.sortContentTitle = sortContentTitle;
    }

    // hide_genre
    public int getHideGenre() {
        return hideGenre;
    }
    public void setHideGenre(int hideGenre) {
        this.hideGenre = hideGenre;
    }
    /**
     * setRestrictMode, setSearchType and setType also write hideGenre.
     */
    public void setRestrictMode(int hideGenre) {
        this.hideGenre = hideGenre;
    }
    public void setSearchType(int hideGenre) {
        this.hideGenre = hideGenre;
    }
    public void setType(int hideGenre) {
        this.hideGenre = hideGenre;
    }

    // rating_flag
    public int getRatingFlag() {
        return ratingFlag;
    }
    public void setRatingFlag(int ratingFlag) {
        this.ratingFlag = ratingFlag;
    }
    /**
     * setSortOrder, setDisplayType and setPage write ratingFlag, not sortContentTitle or offset.
     * For example, setPage(3) makes getRatingFlag return 3 and leaves getOffset unchanged.
     */
    public void setSortOrder(int ratingFlag) {
        this.ratingFlag = ratingFlag;
    }
    public void setDisplayType(int ratingFlag) {
        this.ratingFlag = ratingFlag;
    }
    public void setPage(int ratingFlag) {
        this.ratingFlag = ratingFlag;
    }

    // offset
    public int getOffset() {
        return offset;
    }
    public void setOffset(int offset) {
        this.offset = offset;
    }
    /**
     * setStartIndex and setPageIndex store their argument unchanged; nothing converts a page index
     * into an item offset.
     */
    public void setStartIndex(int offset) {
        this.offset = offset;
    }
    public void setPageIndex(int offset) {
        this.offset = offset;
    }

    // limit (page size, as text)
    public String getLimit() {
        return limit;
    }
    public void setLimit(String limit) {
        this.limit = limit;
    }
    /**
     * Turns a number into text, so setLimit(20) stores "20". Java picks the overload by argument
     * type, so a String argument goes to the setter above.
     */
    public void setLimit(int limit) {
        this.limit = String.valueOf(limit);
    }
    /**
     * setListType and setScope also store their argument as the limit text, with no check that it
     * is numeric.
     */
    public void setListType(String limit) {
        this.limit = limit;
    }
    public void setScope(String limit) {
        this.limit = limit;
    }
}
