/*
 * Sends a search described by a SearchParams object to /searchContentTitleList/. getBody copies
 * most search fields into JSON as they are and adds a few only when they hold a usable value.
 * parse reads the reply through Gson as SearchContentTitle and returns its result.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import app.params.SearchParams;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchContentTitle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchContentTitleListRequest extends TypedRequest {

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        SearchContentTitle data = gson.fromJson(body.toString(), SearchContentTitle.class);
        return data.getResult();
    }

    /**
     * Read only in getBody, when the body is built. It must be non-null, or getBody fails with a
     * NullPointerException that the JSONException handler does not catch.
     */
    private SearchParams searchParams;

    public SearchContentTitleListRequest(ResultCallback<API001_01_ResultDataBean> handler,
                                         SearchParams params) {
        super(API001_01_ResultDataBean.class, handler);
        this.searchParams = params;
    }

    @Override
    public int getQueryString() {
        return 2;
    }

    @Override
    public List<BasicNameValuePair> getPath() {
        List<BasicNameValuePair> params = new ArrayList<>();
        return params;
    }

    @Override
    public JSONObject getBody() {
        JSONObject json = new JSONObject();
        try {
            // Fields written without a check are sent whatever they hold, so an empty keyword
            // still goes out as "keyword":"".
            json.put("keyword", searchParams.getKeyword());
            json.put("content_title_id", searchParams.getContentTitleId());
            json.put("adult_flag", searchParams.getAdultFlag());
            // Genre ids are left out entirely when null or empty, so an empty value never reaches
            // the server as a genre filter.
            if(searchParams.getBigGenreId() != null && !searchParams.getBigGenreId().isEmpty()) {
                json.put("big_genre_id", searchParams.getBigGenreId());
            }
            if(searchParams.getMediumGenreId() != null && !searchParams.getMediumGenreId().isEmpty()) {
                json.put("medium_genre_id", searchParams.getMediumGenreId());
            }
            json.put("brand_id", searchParams.getBrandId());
            // Ids of 0 or less are treated as no artist: artistId 0L omits artist_id, while 42L
            // sends "artist_id":42.
            if(searchParams.getArtistId() > 0L) {
                json.put("artist_id", searchParams.getArtistId());
            }
            json.put("release", searchParams.getRelease());
            json.put("plan", searchParams.getPlan());
            json.put("trailer", searchParams.getTrailer());
            json.put("free_content", searchParams.getFreeContent());
            // Likewise a sort value of 0 or less omits the key, while 3 sends
            // "sort_content_title":3.
            if(searchParams.getSortContentTitle() > 0) {
                json.put("sort_content_title", searchParams.getSortContentTitle());
            }
            json.put("hide_genre", searchParams.getHideGenre());
            json.put("rating_flag", searchParams.getRatingFlag());
            // offset and limit are always sent, so paging follows whatever SearchParams holds.
            json.put("offset", searchParams.getOffset());
            json.put("limit", searchParams.getLimit());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getPath2() {
        return "/searchContentTitleList/";
    }
}
