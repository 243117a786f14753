/*
 * Fetches content titles for a list of title ids and returns them as an ArtVod whose titles follow
 * the order of that list. The constructor fixes the callback, the id list and the path.
 * getQueryString turns the ids into repeated query parameters, and parseResponse maps each element
 * of the JSON array reply to ContentTitle with Gson. Sorting goes through IdIndexComparator, which
 * reads the same id list back through getTitleIds, so this one list decides both the query and the
 * result order.
 */
package app.api;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ArtVod;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ContentTitle;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiSpec;
import app.network.TypedRequest;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ArtVodRequest extends ApiSpec {
    private final TypedRequest.ResultCallback<ArtVod> callback;
    /**
     * Kept by reference, so a later change to the caller's list alters both the query string and
     * the sort order.
     */
    private final List<String> titleIds;
    private final String path;

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final TypedRequest.ResultCallback<ArtVod> getCallback() {
        return this.callback;
    }

    // Elements that cannot be read or parsed are skipped; the rest are sorted in requested id order.
    @Override
    public final Object parseResponse(Object json) {
        Intrinsics.checkNotNullParameter(json, "json");
        // A reply that is not a JSONArray fails here with ClassCastException before any element is
        // read.
        JSONArray jSONArray = (JSONArray) json;
        Intrinsics.checkNotNullParameter(jSONArray, "json");
        Intrinsics.checkNotNullParameter(ContentTitle.class, "type");
        ArrayList arrayList = new ArrayList();
        int length = jSONArray.length();
        // An empty array skips the loop and yields an ArtVod with an empty list.
        if (length > 0) {
            int i = 0;
            do {
                int i2 = i + 1;
                Object element;
                try {
                    element = jSONArray.get(i);
                } catch (Throwable e) {
                    element = ResultKt.createFailure(e);
                }
                // A failed get becomes null, so one unreadable index drops that element instead of
                // ending the loop.
                if (element instanceof Result.Failure) {
                    element = null;
                }
                JSONObject jsonObject;
                if (element instanceof JSONObject) {
                    jsonObject = (JSONObject) element;
                } else {
                    jsonObject = null;
                }
                Object contentTitle = null;
                if (jsonObject != null) {
                    Object fromJson;
                    try {
                        // Each element is turned back into text and read by a new Gson instance; a
                        // mapping error is caught and the element is skipped.
                        fromJson = new Gson().fromJson(jsonObject.toString(), (Type) ContentTitle.class);
                    } catch (Throwable e) {
                        fromJson = ResultKt.createFailure(e);
                    }
                    if (!(fromJson instanceof Result.Failure)) {
                        contentTitle = fromJson;
                    }
                }
                if (contentTitle != null) {
                    arrayList.add(contentTitle);
                }
                i = i2;
            } while (i < length);
        }
        // Titles whose id is not in the list get index -1 and come first; equal indexes keep their
        // reply order because sortedWith is stable.
        return new ArtVod(CollectionsKt.sortedWith(arrayList, new IdIndexComparator<>(this)));
    }

    @Override
    public final String getQueryString() {
        Iterable params = this.titleIds;
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter("content_title_id", "key");
        String query = "";
        // For ids ["10", "20"] the result is content_title_id=10&content_title_id=20; an empty
        // list gives an empty string, and ids are joined as they are, without encoding.
        for (String titleId : (Iterable<String>) params) {
            if (query.length() == 0) {
                query = "content_title_id=" + titleId;
                continue;
            }
            query = query + "&content_title_id=" + titleId;
        }
        return query;
    }

    public ArtVodRequest(TypedRequest.ResultCallback<ArtVod> resultCallback, List<String> list) {
        super();
        Intrinsics.checkNotNullParameter(resultCallback, "callback");
        Intrinsics.checkNotNullParameter(list, "titleIdList");
        this.callback = resultCallback;
        this.titleIds = list;
        this.path = "/v1/art/vod";
    }

    /**
     * Static accessor that IdIndexComparator calls on every comparison; it returns the live list.
     */
    public static final List getTitleIds(ArtVodRequest artVodRequest) {
        return artVodRequest.titleIds;
    }

}
