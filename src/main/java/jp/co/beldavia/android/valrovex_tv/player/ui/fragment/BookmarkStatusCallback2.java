/*
 * Handles the reply to the bookmark status request that ReleaseSoonFragment sends for one page of
 * titles, and fills the fragment's shared titleItems list before its adapters are built or
 * refreshed. A reply matching code 1 appends the returned title entries. Code 15 builds one entry
 * per item of the page just loaded. Any other code opens the error page. Whether adapters are
 * created or only refreshed follows the fragment's fetchAll flag, which is false for the first
 * page and true for later pages.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import adapter.ResponseCodeChecker;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

class BookmarkStatusCallback2 implements BaseRequest.ResultListener {
    final ReleaseSoonFragment fragment;

    BookmarkStatusCallback2(final ReleaseSoonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // Loading is dismissed before the code is checked, so it ends on every response code.
        fragment.dismissLoading();
        API001_01_ResultDataBean response = (API001_01_ResultDataBean) data;
        if (ResponseCodeChecker.matchesResponseCode(response, 1)) {
            List<ContentTitleList> contentItems = response.getContent_title_list();
            // The fragment's onDestroy sets titleItems to null, so it is recreated here before
            // appending.
            if (fragment.titleItems == null) fragment.titleItems = new ArrayList<ContentTitleList>();
            fragment.titleItems.addAll(contentItems);
            for (int i = 0; i < fragment.titleItems.size(); i++) {
                if (null != fragment.titleItems.get(i))
                    "0".equals(((ContentTitleList) fragment.titleItems.get(i)).getBookmark_entry_flag());
            }

            // When fetchAll is false this is the first page, and adapters are created over
            // pagedItems and titleItems; when it is true, the existing list view is only
            // refreshed.
            if (!fragment.fetchAll) {
                fragment.setupAdapters();
                fragment.updateAdapterState();
            } else {
                fragment.refreshListView();
            }
        } else if (ResponseCodeChecker.matchesResponseCode(response, 15)) {
            //当状态列表为空的场合，默认未收藏
            List<ContentTitleList> contentItems = new ArrayList<ContentTitleList>();
            // contentItems holds only the page just loaded, so one entry per item of that page is
            // added; a 24-item page appends 24 entries carrying their own title ids.
            for (Object item : fragment.contentItems) {
                ContentItemList contentItemList = (ContentItemList) item;
                ContentTitleList contentTitleList = new ContentTitleList();
                contentTitleList.setContent_title_id(contentItemList.getContent_title_id());
                contentTitleList.setBookmark_entry_flag("0");
                contentItems.add(contentTitleList);
            }
            if (fragment.titleItems == null) fragment.titleItems = new ArrayList<ContentTitleList>();
            fragment.titleItems.addAll(contentItems);
            if (!fragment.fetchAll) {
                fragment.setupAdapters();
                fragment.updateAdapterState();
            } else {
                fragment.refreshListView();
            }
        } else {
            // The fragment's load-more state is reset first; the endpoint passed is the one named
            // on the error page.
            fragment.resetLoadingMore();
            fragment.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(), "/getUserBookmarkStatus/");
        }
    }

    @Override
    public void onError() {
        fragment.dismissLoading();
        // On failure the page's title ids are still merged into titleItems through
        // collectTitleIds, which also updates the adapters for a non-empty page; new adapters are
        // built only for the first page.
        fragment.collectTitleIds(fragment.contentItems);
        if (!fragment.fetchAll) {
            fragment.setupAdapters();
            fragment.updateAdapterState();
        }
        fragment.resetLoadingMore();
    }
}
