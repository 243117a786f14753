/*
 * Gathers every page of the information list into activity.noticeList. retryCount holds the number
 * collected so far, and -1 marks the first page. When paging ends, it sorts the list and removes
 * entries the cache already holds. If any remain, searchInformation asks for one item by the last
 * entry's ID; otherwise the activity restarts.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import java.util.Collections;

import app.request.BaseRequest;
import app.valrovex.info.InformationIdComparator;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfResult;

/**
 * Callback for the paged information list.
 * Collects all pages, sorts them, drops the ones already read and requests the newest unread one.
 */
class InformationListCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;

    InformationListCallback(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        SearchInfResult response = (SearchInfResult) result;
        if (activity.app.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(),
                "/appInit/", activity.screenNavigator, activity)) {
            activity.dismissLoading();
            return;
        }
        int count = ContentUtils.parseIntOrDefault(response.getCount(), 0);
        if (count > 0) {
            activity.searchResult = (SearchInfResult) result;
            // TermsCheckCallback sets retryCount to -1 before the first page. A null first list
            // leaves it at -1, which fails both tests below and leads to restartActivity.
            if (activity.retryCount < 0) {
                activity.noticeList = activity.searchResult.getInformation_list();
                if (activity.noticeList != null) {
                    activity.retryCount = activity.noticeList.size();
                }
            } else {
                if (activity.searchResult.getInformation_list() != null) {
                    activity.noticeList.addAll(activity.searchResult.getInformation_list());
                } else {
                    // A page without a list ends paging with what has been collected so far.
                    count = activity.retryCount;
                }
                activity.retryCount = activity.noticeList.size();
            }
            // Paging resumes from the number collected. With a count of 120 and a limit of 50,
            // offsets 50 and 100 are requested, and after the third page retryCount is 120, which
            // ends the loop.
            if ((activity.retryCount < count) &&
                    activity.retryCount >= 0) {
                activity.pageRequest.setOffset(activity.retryCount);
                ResponsiveUIActivity.searchNextInformation(activity);
                return;
            } else if (activity.retryCount > 0) {
                InformationIdComparator idComparator = new InformationIdComparator();
                // The comparator's order decides which entry ends up last, and so which ID is sent
                // below.
                Collections.sort(activity.noticeList, idComparator);
                String data = activity.app.cacheHandler.findLatestInformationId();
                if (data != null && data.length() > 0) {
                    // throws if the stored ID is not numeric
                    Integer.parseInt(data);
                }
                if (activity.noticeList != null && activity.noticeList.get(0) != null
                        && ((InformationList) activity.noticeList.get(0)).getInformation_id() != null
                        && ((InformationList) activity.noticeList.get(0)).getInformation_id().length() > 0) {
                    Integer.parseInt(((InformationList) activity.noticeList.get(0)).getInformation_id());
                }
                // Entries whose ID is already cached are removed; temp steps back so the element
                // shifted into the freed slot is not skipped.
                for (int temp = 0; temp < activity.noticeList.size(); temp++) {
                    if (activity.app.cacheHandler.existsInformation(((InformationList) activity.noticeList.get(temp)).getInformation_id())) {
                        activity.noticeList.remove(temp);
                        temp--;
                    }
                }
                if (activity.noticeList != null && activity.noticeList.size() > 0) {
                    // The last remaining entry's ID is sent with offset 0 and limit 1, so the
                    // follow-up search asks for a single item.
                    activity.pageRequest.setLastInformationId(((InformationList) activity.noticeList.get(activity.noticeList.size() - 1)).getInformation_id());
                    ((InformationList) activity.noticeList.get(activity.noticeList.size() - 1)).getInformation_id();
                    activity.pageRequest.setOffset(0);
                    activity.pageRequest.setLimit(1);
                    ResponsiveUIActivity.searchInformation(activity);
                    return;
                }
            }
        }
        // Reached when the count is zero, when nothing was collected, or when every entry was
        // already cached.
        activity.restartActivity();
    }

    @Override
    public void onError() {
        activity.dismissLoading();
    }
}
