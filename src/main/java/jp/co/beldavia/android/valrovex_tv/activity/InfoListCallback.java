/*
 * Collects notice pages during start-up, then trims them to entries not yet cached. Each response
 * either appends its list to LoadingActivity.noticeList and asks for the next page, or, once all
 * pages are in, sorts the list, removes cached ids and requests a single entry keyed on the last
 * remaining id. Paging state lives on the activity: pendingCount is -1 before the first page and
 * afterwards the number of entries collected, while downloadHelper holds the request parameters.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import java.util.Collections;

import app.valrovex.info.InformationIdComparator;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfResult;
import app.request.BaseRequest;
import app.util.ContentUtils;

class InfoListCallback implements BaseRequest.ResultListener {
    final LoadingActivity activity;

    @Override
    public void onSuccess(Object result) {
        SearchInfResult searchResult = (SearchInfResult) result;
        if (!LoadingActivity.handleApiError(this.activity, searchResult.getResponse_code(), searchResult.getResponse_msg(), searchResult.getResponse_note(), "/appInit/")) {
            // A missing or unparsable count becomes 0, which skips straight to the next screen.
            int totalCount = ContentUtils.parseIntOrDefault(searchResult.getCount(), 0);
            if (totalCount > 0) {
                this.activity.searchResult = searchResult;
                // On the first page the list is taken as is; if it is null, pendingCount stays -1
                // and neither paging nor trimming happens.
                if (this.activity.pendingCount < 0) {
                    this.activity.noticeList = this.activity.searchResult.getInformation_list();
                    if (this.activity.noticeList != null) {
                        LoadingActivity loadingActivity = this.activity;
                        loadingActivity.pendingCount = loadingActivity.noticeList.size();
                    }
                } else {
                    if (this.activity.searchResult.getInformation_list() != null) {
                        this.activity.noticeList.addAll(this.activity.searchResult.getInformation_list());
                    } else {
                        // A page without a list ends paging with what has been collected so far.
                        totalCount = this.activity.pendingCount;
                    }
                    LoadingActivity loadingActivity = this.activity;
                    loadingActivity.pendingCount = loadingActivity.noticeList.size();
                }
                // More entries remain on the server: request the next page
                if (this.activity.pendingCount < totalCount && this.activity.pendingCount >= 0) {
                    this.activity.downloadHelper.setOffset(this.activity.pendingCount);
                    LoadingActivity.requestTopInfo(this.activity);
                    return;
                }
                // A pendingCount above 0 means noticeList is non-null and non-empty, because
                // pendingCount was just set from its size.
                if (this.activity.pendingCount > 0) {
                    InformationIdComparator comparator = new InformationIdComparator();
                    Collections.sort(this.activity.noticeList, comparator);
                    String lastInfoId = this.activity.app.cacheHandler.findLatestInformationId();
                    if (lastInfoId == null || lastInfoId.length() <= 0) {
                    } else {
                        Integer.parseInt(lastInfoId);
                    }
                    if (this.activity.noticeList == null || this.activity.noticeList.get(0) == null || ((InformationList) this.activity.noticeList.get(0)).getInformation_id() == null || ((InformationList) this.activity.noticeList.get(0)).getInformation_id().length() <= 0) {
                    } else {
                        Integer.parseInt(((InformationList) this.activity.noticeList.get(0)).getInformation_id());
                    }
                    // Drop entries that are already cached
                    for (int j = 0; j < this.activity.noticeList.size(); j++) {
                        if (this.activity.app.cacheHandler.existsInformation(((InformationList) this.activity.noticeList.get(j)).getInformation_id())) {
                            this.activity.noticeList.remove(j);
                            j--;
                        }
                    }
                    // If every entry was already cached, control falls through to the next screen.
                    if (this.activity.noticeList == null || this.activity.noticeList.size() <= 0) {
                    } else {
                        LoadingActivity loadingActivity = this.activity;
                        // After sorting, the last entry's id becomes the lastInfoId key, and the
                        // helper is reset to offset 0 with page size 1 for the single-entry
                        // request.
                        loadingActivity.downloadHelper.setLastInfoId(((InformationList) loadingActivity.noticeList.get(this.activity.noticeList.size() - 1)).getInformation_id());
                        String lastId = ((InformationList) this.activity.noticeList.get(this.activity.noticeList.size() - 1)).getInformation_id();
                        this.activity.downloadHelper.setOffset(0);
                        this.activity.downloadHelper.setPageSize(1);
                        LoadingActivity.requestSubInfo(this.activity);
                        return;
                    }
                }
            }
            this.activity.goToNextScreen();
        }
    }

    @Override
    public void onError() {
    }

    InfoListCallback(LoadingActivity activity) {
        this.activity = activity;
    }
}
