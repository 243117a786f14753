/*
 * Handles the single-entry notice request: with a positive count and a non-empty list, the first
 * returned entry replaces the last element of noticeList, and every non-error outcome then
 * advances to the next screen.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfResult;
import app.request.BaseRequest;
import app.util.ContentUtils;

class InfoSearchCallback implements BaseRequest.ResultListener {
    final LoadingActivity activity;

    @Override
    public void onSuccess(Object result) {
        SearchInfResult searchResult = (SearchInfResult) result;
        if (!LoadingActivity.handleApiError(this.activity, searchResult.getResponse_code(), searchResult.getResponse_msg(), searchResult.getResponse_note(), "/appInit/")) {
            // A count of 0 or an unparsable count leaves noticeList unchanged.
            if (ContentUtils.parseIntOrDefault(searchResult.getCount(), 0) > 0) {
                this.activity.searchResult = searchResult;
                // An empty information list keeps the current notices and moves on to the next
                // screen.
                if (ContentUtils.isNullOrEmpty(this.activity.searchResult.getInformation_list())) {
                    this.activity.goToNextScreen();
                    return;
                }
                // Requires noticeList to hold at least one element; with an empty list, size() - 1
                // is -1 and set throws IndexOutOfBoundsException.
                this.activity.noticeList.set(this.activity.noticeList.size() - 1, (InformationList) this.activity.searchResult.getInformation_list().get(0));
            }
            this.activity.goToNextScreen();
        }
    }

    @Override
    public void onError() {
    }

    InfoSearchCallback(LoadingActivity activity) {
        this.activity = activity;
    }
}
