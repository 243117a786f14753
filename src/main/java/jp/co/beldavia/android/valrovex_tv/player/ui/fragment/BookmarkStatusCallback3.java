/*
 * Turns DetailFragment's bookmark-status reply into its bookmarkList and then redraws the bookmark
 * view with bindBookmark. On code M00000 the server's list is used as is. On code E10088 the list
 * becomes one entry for the current content title with bookmark flag "0". Any other code opens the
 * error page and skips the redraw.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import java.util.ArrayList;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import app.request.BaseRequest;

class BookmarkStatusCallback3 implements BaseRequest.ResultListener {
    final DetailFragment detailFragment;

    BookmarkStatusCallback3(DetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onSuccess(Object response) {
        // Done before any branch, so even the error-page return leaves pendingRequests without
        // this finished task.
        this.detailFragment.pendingRequests.remove(this.detailFragment.bookmarkTask);
        API001_01_ResultDataBean dataBean = (API001_01_ResultDataBean) response;
        boolean equals = "M00000".equals(dataBean.getResponse_code());
        DetailFragment s = this.detailFragment;
        if (equals) {
            s.bookmarkList = dataBean.getContent_title_list();
        } else {
            String lList;
            s = this.detailFragment;
            lList = "E10088";
            if (!lList.equals(dataBean.getResponse_code())) {
                DetailFragment.showErrorPage(s, dataBean.getResponse_code(), dataBean.getResponse_msg(), dataBean.getResponse_note(), "/getUserBookmarkStatus/");
                return;
            }
            // bookmarkList can still be null if no earlier reply set it, so it is created before
            // clear() and add().
            if (this.detailFragment.bookmarkList == null) {
                this.detailFragment.bookmarkList = new ArrayList<>();
            }
            this.detailFragment.bookmarkList.clear();
            // お気に入りに未登録を設定する
            ContentTitleList l = new ContentTitleList();
            String contentTitleId = this.detailFragment.contentItem.getContent_title_id();
            l.setContent_title_id(contentTitleId);
            l.setBookmark_entry_flag("0");
            this.detailFragment.bookmarkList.add(l);
        }
        // Reached on M00000 and on E10088, never after showErrorPage has returned.
        this.detailFragment.bindBookmark();
    }

    @Override
    public void onError() {
        this.detailFragment.dismissLoading();
        this.detailFragment.pendingRequests.remove(this.detailFragment.bookmarkTask);
        // On a transport failure the fragment's other pending requests are cancelled too, not only
        // this one.
        this.detailFragment.cancelRequests();
    }
}
