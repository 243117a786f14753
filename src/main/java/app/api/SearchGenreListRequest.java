package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponseSearchGenreList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchGenreList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGenreListRequest extends TypedRequest {

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        SearchGenreList data = gson.fromJson(body.toString(), SearchGenreList.class);
        return data.getResult();
    }

    private String genreId;
    /**
     * Kept as text, so offset "20" is sent as "offset":"20", a JSON string rather than a number.
     */
    private String offset;
    private String limit;

    public SearchGenreListRequest(ResultCallback<ResponseSearchGenreList> handler, String genreId,
                                  String offset, String limit) {
        super(ResponseSearchGenreList.class, handler);
        this.genreId = genreId;
        this.offset = offset;
        this.limit = limit;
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
    public JSONObject getBody () {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // put returns the same JSONObject, which lets the three keys be chained. If one put
            // throws, the later ones in the chain are skipped and the partial object is returned.
            json.put("genre_id", this.genreId)
                    .put("offset", this.offset)
                    .put("limit", this.limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getBaseUrl() {
        return "https://";
    }

    @Override
    public String getPath2() {
        return "/searchGenreList/";
    }
}
