package jp.co.beldavia.android.valrovex_tv.player.ui;

import app.request.BaseRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfResult;

/**
 * Callback for the information search.
 * Replaces the last entry of the notice list with the first information of the result.
 */
class InformationSearchCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;

    InformationSearchCallback(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        SearchInfResult response = (SearchInfResult) result;
        if (activity.app.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(),
                "/appInit/", activity.screenNavigator, activity)) {
            return;
        }
        // A zero or non-numeric count leaves noticeList as it is and still restarts the activity.
        if (ContentUtils.parseIntOrDefault(response.getCount(), 0) > 0) {
            activity.searchResult = (SearchInfResult) result;
            // An empty or null list keeps the current notices and still restarts the activity.
            if (ContentUtils.isNullOrEmpty(activity.searchResult.getInformation_list())) {
                activity.restartActivity();
                return;
            }
            // Needs noticeList to hold at least one entry, because its last entry is overwritten
            // with the first information found.
            activity.noticeList.set(activity.noticeList.size() - 1, (InformationList) activity.searchResult.getInformation_list().get(0));
        }
        activity.restartActivity();
    }

    @Override
    public void onError() {
        activity.restartActivity();
    }
}
