/*
 * Sends a review to /registerReview/. The constructor takes the login token, content title id,
 * review title and text, a spoiler flag and a rating, all as strings, and getBody copies each into
 * a flat JSON object. parse reads the reply through Gson as API001_01 and returns its result for
 * the API001_01_ResultDataBean callback.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterReviewRequest extends TypedRequest {

    private String loginToken;
    private String contentTitleId;
    private String reviewTitle;
    private String reviewText;
    /**
     * Kept as a string and sent as given; nothing here limits it to particular values.
     */
    private String spoilerFlag;
    /**
     * Also a string, so a rating of 4 must be passed as "4" and is sent as "myrating":"4", a JSON
     * string rather than a number.
     */
    private String myRating;

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        API001_01 data = gson.fromJson(body.toString(), API001_01.class);
        return data.getResult();
    }

    public RegisterReviewRequest(ResultCallback<API001_01_ResultDataBean> handler, String loginToken,
                                 String contentTitleId, String reviewTitle, String reviewText,
                                 String spoilerFlag, String myRating) {
        super(API001_01_ResultDataBean.class, handler);
        this.loginToken = loginToken;
        this.contentTitleId = contentTitleId;
        this.reviewTitle = reviewTitle;
        this.reviewText = reviewText;
        this.spoilerFlag = spoilerFlag;
        this.myRating = myRating;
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
            json.put("login_token", this.loginToken);
            // Sent as a single string, not the one-element array the bookmark requests use for the
            // same key.
            json.put("content_title_id", this.contentTitleId);
            json.put("review_title", this.reviewTitle);
            json.put("review_text", this.reviewText);
            json.put("spoiler_flag", this.spoilerFlag);
            json.put("myrating", this.myRating);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getPath2() {
        return "/registerReview/";
    }
}
