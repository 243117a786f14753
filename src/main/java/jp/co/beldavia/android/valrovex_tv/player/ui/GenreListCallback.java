/*
 * Processes one page of a genre-list search, caches its genres and walks through bigGenreIds using
 * the activity's shared paging state. It checks code M00000 itself, requests more pages through
 * loadGenreContents, and stops with no further request after the last genre. A failed request
 * cancels the activity's pending requests.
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
 * Callback for the genre list search.
 * Handles pagination (100 items per page) and chains to the next genre.
 */
class GenreListCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;
    final String genreCode;
    final String pageOffset;

    GenreListCallback(ResponsiveUIActivity activity, String genreCode, String pageOffset) {
        this.activity = activity;
        this.genreCode = genreCode;
        this.pageOffset = pageOffset;
    }

    @Override
    public void onSuccess(Object result) {
        // A paused activity drops the response, which ends the chain.
        if (activity.paused) return;
        // The cache is cleared on the first page of genre code 00001, before the response is even
        // read.
        if (genreCode.equals("00001") && pageOffset.equals("0")) {
            activity.app.cacheHandler.clearGenres();
        }

        ResponseSearchGenreList response =
                (ResponseSearchGenreList) result;
        String responseCode = response.getResponse_code();
        if ("M00000".equals(responseCode)) {
            String count = response.getCount();
            int iCount = ContentUtils.parseIntOrDefault(count, 0);
            if (iCount > 0) {
                List<GenreList> genreList = response.getGenre_list();
                ArrayList<GenreInfo> arrayList = new ArrayList<GenreInfo>();
                if (genreList != null) {
                    for (int i = 0; i < genreList.size(); i++) {
                        // Genres without an ID are left out, and the rest are tagged with this
                        // request's genre code.
                        if (genreList.get(i).getGenre_id() != null) {
                            arrayList.add(new GenreInfo(genreList.get(i).getGenre_id(),
                                    genreList.get(i).getGenre_name(), genreCode));
                        }
                    }
                    if (arrayList.size() > 0) activity.app.cacheHandler.saveGenres(arrayList);
                }
                // itemCount holds the pages still to fetch: the first page sets count/100, less
                // one for an exact multiple, and later pages subtract one. A count of 350 gives 3,
                // so offsets 100, 200 and 300 are requested.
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
                    ResponsiveUIActivity.loadGenreContents(activity, activity.bigGenreIds[activity.genreIndex], String.valueOf(activity.pageNumber),
                            "100");
                    return;
                }
            }
            // Move to the next genre from offset 0; past the end of bigGenreIds no request is
            // made.
            activity.pageNumber = 0;
            activity.itemCount = 0;
            activity.active = true;
            activity.genreIndex = activity.genreIndex + 1;
            if (activity.genreIndex < activity.bigGenreIds.length) {
                ResponsiveUIActivity.loadGenreContents(activity, activity.bigGenreIds[activity.genreIndex], "0",
                        "100");
            }
        } else {
            // Any other code shows the error page under /searchGenreList/ and ends the chain.
            activity.app.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(),
                    "/searchGenreList/", activity.screenNavigator, activity);
            activity.dismissLoading();
        }
    }

    @Override
    public void onError() {
        // A failure cancels the activity's pending requests and does not hide the loading view.
        ResponsiveUIActivity.cancelPendingRequests(activity);
    }
}
