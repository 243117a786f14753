/*
 * Handles one page of the genre list fetched at start-up, saves its genres to the cache and picks
 * the next request. Paging state on the activity (active, itemCount, pageNumber, genreIndex)
 * carries across responses, so each response must belong to bigGenreIds[genreIndex]. After the
 * last genre it calls requestAuth when a download device token preference is stored, or
 * requestDownloadToken otherwise.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import java.util.ArrayList;
import java.util.List;

import app.request.BaseRequest;
import app.util.ContentUtils;
import contentmodel.GenreInfo;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.GenreList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponseSearchGenreList;

/**
 * Callback for the app-initialization genre list.
 * Walks all bigGenreIds (paginated at 100 items), caches the genres,
 * and chains to {@link ResponsiveUIActivity#loadTopContents}
 * or {@link ResponsiveUIActivity#loadNewArrivals} depending on whether a download device token is stored.
 */
class AppInitGenreCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;
    final String genreCode;
    final String pageOffset;

    AppInitGenreCallback(ResponsiveUIActivity activity, String genreCode, String pageOffset) {
        this.activity = activity;
        this.genreCode = genreCode;
        this.pageOffset = pageOffset;
    }

    @Override
    public void onSuccess(Object result) {
        // A paused activity drops the response with no follow-up request, which ends the chain.
        if (activity.paused) return;
        // The cache is emptied on the first page of genre code 00001, before the error check, so
        // even an error response on that page clears it.
        if (genreCode.equals("00001") && pageOffset.equals("0")) {
            activity.app.cacheHandler.clearGenres();
        }

        ResponseSearchGenreList response =
                (ResponseSearchGenreList) result;
        // A true return from showErrorPage stops the chain here.
        if (activity.app.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(),
                "/appInit/", activity.screenNavigator, activity)) {
            activity.dismissLoading();
            return;
        }

        String count = response.getCount();
        int iCount = ContentUtils.parseIntOrDefault(count, 0);
        if (iCount > 0) {
            List<GenreList> genreList = response.getGenre_list();
            ArrayList<GenreInfo> arrayList = new ArrayList<GenreInfo>();
            if (genreList != null) {
                for (int i = 0; i < genreList.size(); i++) {
                    // Entries without a genre ID are skipped, and each kept one is tagged with
                    // this request's genre code.
                    if (genreList.get(i).getGenre_id() != null) {
                        arrayList.add(new GenreInfo(genreList.get(i).getGenre_id(),
                                genreList.get(i).getGenre_name(), genreCode));
                    }
                }
                if (arrayList.size() > 0) activity.app.cacheHandler.saveGenres(arrayList);
            }
            // The first page of a genre sets itemCount to the pages still to fetch, and each later
            // page counts one down. A count of 250 gives 2, so offsets 100 and 200 follow; for 200
            // the exact multiple gives 2 - 1 = 1.
            if (activity.active) {
                activity.active = false;
                activity.itemCount = iCount / 100;
                if (iCount % 100 == 0) {
                    activity.itemCount = activity.itemCount - 1;
                }
            } else {
                activity.itemCount = activity.itemCount - 1;
            }
            if (activity.itemCount > 0) {
                activity.pageNumber = activity.pageNumber + 100;
                ResponsiveUIActivity.reloadGenreContents(activity, activity.bigGenreIds[activity.genreIndex], String.valueOf(activity.pageNumber),
                        "100");
                return;
            }
        }
        // A count of 0 also lands here after one page; the next genre starts again from offset 0.
        activity.pageNumber = 0;
        activity.itemCount = 0;
        activity.active = true;
        activity.genreIndex = activity.genreIndex + 1;
        if (activity.genreIndex < activity.bigGenreIds.length) {
            ResponsiveUIActivity.reloadGenreContents(activity, activity.bigGenreIds[activity.genreIndex], "0",
                    "100");
        } else {
            if (activity.app.getPreference("down_load_device_token") != null) {
                ResponsiveUIActivity.requestAuth(activity);
            } else {
                ResponsiveUIActivity.requestDownloadToken(activity);
            }
        }
    }

    @Override
    public void onError() {
        // A failed request only hides the loading view, and no further genre is requested.
        activity.dismissLoading();
    }
}
