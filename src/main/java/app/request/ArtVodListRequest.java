/*
 * Requests ArtVod data for a list of title IDs. The typed ArtVod result, or the failure reason,
 * goes to the supplied Callback.
 */
package app.request;

import java.util.List;

import app.api.ArtVodRequest;
import app.network.ApiSpec;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ArtVod;

public final class ArtVodListRequest extends CallbackRequest<ArtVod> {
    private final ArtVodRequest request;

    public ApiSpec<ArtVod> createCall() {
        return this.request;
    }

    public ArtVodListRequest(Callback<ArtVod> callback, List<String> titleIdList) {
        super(callback);
        // The adapter routes the API request's callbacks back through this object's Callback.
        this.request = new ArtVodRequest((TypedRequest.ResultCallback) new CallbackAdapter((CallbackRequest) this), titleIdList);
    }
}
