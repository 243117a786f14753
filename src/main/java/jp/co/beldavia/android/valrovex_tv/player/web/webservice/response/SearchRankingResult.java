/*
 * Holds a ranking response on top of ApiResponse: a text count, the start and end of the ranking
 * period as strings, and the ranked ContentTitleList entries.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

import app.network.ApiResponse;

public class SearchRankingResult extends ApiResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String count;
    private String ranking_period_from;  // ランキング集計期間（開始日）
    private String ranking_period_to;    // ランキング集計期間（終了日）
    /**
     * The accessors for this list use a lower-case c, getcontent_title_list and
     * setcontent_title_list, unlike getContent_title_list in SearchContentResult.
     */
    private List<ContentTitleList> content_title_list;

    /**
     * Static accessor returning the serialization version constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returned as text; nothing here relates it to the size of the list.
     */
    public String getCount() {
        return count;
    }
    public String getRanking_period_from() {
        return ranking_period_from;
    }
    public String getRanking_period_to() {
        return ranking_period_to;
    }
    public List<ContentTitleList> getcontent_title_list() {
        return content_title_list;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setRanking_period_from(String ranking_period_from) {
        this.ranking_period_from = ranking_period_from;
    }

    public void setRanking_period_to(String ranking_period_to) {
        this.ranking_period_to = ranking_period_to;
    }

    public void setcontent_title_list(List<ContentTitleList> content_title_list) { this.content_title_list = content_title_list; }
}
