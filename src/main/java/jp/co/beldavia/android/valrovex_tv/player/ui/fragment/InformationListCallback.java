/*
 * Pages through the information-list search results for a WebViewFragment, then hands off either
 * to the pager or to the result display. All state lives on the owner: informationList collects
 * the entries, loadedCount counts them (negative before the first page), and pager receives the
 * next offset or the final settings. Each page that leaves loadedCount below the server's count
 * sets the pager offset and calls WebViewFragment.loadMore, which leads back into onSuccess. Once
 * loading ends, the list is sorted, entries the cache handler already holds are dropped, and
 * either refreshPager runs or showResults gets an empty list.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import java.util.ArrayList;
import java.util.Collections;

import app.valrovex.info.InformationIdComparator;
import app.request.BaseRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfResult;

class InformationListCallback implements BaseRequest.ResultListener {

    /**
     * Fragment whose fields this callback reads and writes; the callback keeps no state of its
     * own.
     */
    final WebViewFragment owner;

    InformationListCallback(WebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError() {
        // A failed request still ends with showResults, given an empty list rather than null.
        owner.informationList = new ArrayList<>();
        WebViewFragment.showResults(owner, owner.informationList);
    }

    @Override
    public void onSuccess(Object response) {

        SearchInfResult result = (SearchInfResult) response;

        // When the host shows an error page, only the loading indicator is dismissed; list, count
        // and pager stay as they were.
        if (owner.host.showErrorPage(result.getResponse_msg(), result.getResponse_code(), result.getResponse_note(), "/searchInfomationList/",
                owner.navigator, owner.activity)) {
            owner.activity.dismissLoading();
            return;
        }

        // Total number of entries the server reports; 0, which is also the fallback passed here,
        // leads straight to an empty list.
        int cnt = ContentUtils.parseIntOrDefault(result.getCount(), 0);

        // リスト初期化
        if (cnt > 0) {

            // A negative loadedCount marks the first page; if that page carries no list,
            // loadedCount stays negative.
            if (owner.loadedCount < 0) {

                // 初回読み込み
                owner.informationList = result.getInformation_list();

                if (owner.informationList != null) {
                    owner.loadedCount = owner.informationList.size();
                }

            } else {
                //追加読み込み
                if (result.getInformation_list() != null) {
                    owner.informationList.addAll(result.getInformation_list());
                } else {
                    // A page without a list ends paging with what has been loaded so far.
                    cnt = owner.loadedCount;
                }
                owner.loadedCount = owner.informationList.size();

            }

            // Example: count 45 with pages of 20 gives loadedCount 20, then 40, each time setting
            // that offset and loading more, then 45, which falls through. The >= 0 check stops
            // paging when the first page had no list.
            if (owner.loadedCount < cnt && owner.loadedCount >= 0) {

                // まだ取ってくる Information があるので、次の Page を読み込む
                owner.pager.setOffset(owner.loadedCount);

                WebViewFragment.loadMore(owner);

                return;

            } else if (owner.loadedCount > 0) {
                // Sorting happens before element 0 is read, so the head entry is the first one in
                // comparator order.
                InformationIdComparator informationIdComparator = new InformationIdComparator();
                Collections.sort(owner.informationList, informationIdComparator);

                // 保存済みの ID を取得する
                String adobeId = owner.host.cacheHandler.findLatestInformationId();

                // -1 stands for no stored ID.
                int adobeIdNumber = -1;
                if (adobeId != null && adobeId.length() > 0) {
                    adobeIdNumber = Integer.parseInt(adobeId);

                }
                // 先頭の Information の ID を取得する
                int thisIdNumber = -1;
                if (owner.informationList != null && owner.informationList.get(0) != null
                        && owner.informationList.get(0).getInformation_id() != null && owner.informationList.get(0).getInformation_id().length() > 0) {

                    thisIdNumber = Integer.parseInt(owner.informationList.get(0).getInformation_id());
                }

                // After a removal, i-- keeps the index on the entry that shifted into slot i, so
                // consecutive cached entries are all removed.
                for (int i = 0; owner.informationList != null && i < owner.informationList.size(); i++) {

                    if (owner.host.cacheHandler.existsInformation(owner.informationList.get(i).getInformation_id())) {

                        // 除外対象を削除
                        owner.informationList.remove(i);
                        i--;
                    }

                }
                if (owner.informationList != null && owner.informationList.size() > 0) {
                    // The last remaining entry in sorted order gives the pager its last
                    // information ID.
                    owner.pager.setLastInformationId(owner.informationList.get(owner.informationList.size() - 1).getInformation_id());
                    String maxId = owner.informationList.get(owner.informationList.size() - 1).getInformation_id();

                    // オフセットとページを初期化する
                    owner.pager.setOffset(0);
                    owner.pager.setLimit(1);

                    // ページャーを更新
                    WebViewFragment.refreshPager(owner);

                    return;

                } else {

                    // Every entry was already cached, so an empty list is shown.
                    owner.informationList = new ArrayList<InformationList>();

                }

            } else {

                // Reached when loadedCount is 0 or still negative.
                owner.informationList = new ArrayList<InformationList>();

            }
        } else {

            owner.informationList = new ArrayList<InformationList>();

        }

        // Only reached with an empty list; the paths that load more pages or refresh the pager
        // return before this.
        WebViewFragment.showResults(owner, owner.informationList);

    }
}
