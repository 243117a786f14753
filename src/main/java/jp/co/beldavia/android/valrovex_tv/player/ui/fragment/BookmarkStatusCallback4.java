package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import adapter.ResponseCodeChecker;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

class BookmarkStatusCallback4 implements BaseRequest.ResultListener {

    final FeatureContentListFragment fragment;

    /**
     * Titles from the earlier content request; read only to build the code-15 entries and, on
     * error, to save their ids.
     */
    final List contentTitles;

    BookmarkStatusCallback4(FeatureContentListFragment fragment, List contentTitles) {
        this.fragment = fragment;
        this.contentTitles = contentTitles;
    }

    @Override
    public void onSuccess(final Object data) {

        FeatureContentListFragment tgt = this.fragment;
        if (tgt.requestTags != null) {
            tgt.requestTags.remove(tgt.contentRequestTask.getMessage());
        }

        final API001_01_ResultDataBean result = (API001_01_ResultDataBean) data;
        if (ResponseCodeChecker.matchesResponseCode(result, 1)) {
            final List<ContentTitleList> list = result.getContent_title_list();
            // Created lazily and then appended to, so successive replies add to one list instead
            // of replacing it.
            if (tgt.allContentList == null) {
                tgt.allContentList = new ArrayList<>();
            }
            tgt.allContentList.addAll(list);
            // On a normal load this rebuilds the adapters and counts and returns before
            // completeRefresh; while reloading it skips the rebuild and falls through to
            // completeRefresh.
            if (!tgt.reloading) {
                tgt.setupAdapters();
                tgt.updateCountText();
                tgt.updateAdapterState();
                return;
            }
        } else if (ResponseCodeChecker.matchesResponseCode(result, 15)) {
            // 取得済みのタイトルからブックマーク未登録のデータを生成して受け入れ
            final List<ContentTitleList> newList = new ArrayList<>();
            for (ContentTitleList item : (List<ContentTitleList>)contentTitles) {
                ContentTitleList newItem = new ContentTitleList();
                newItem.setContent_title_id(item.getContent_title_id());
                newItem.setBookmark_entry_flag("0");
                newList.add(newItem);
            }

            if (tgt.allContentList == null) {
                tgt.allContentList = new ArrayList<>();
            }
            tgt.allContentList.addAll(newList);
            if (!tgt.reloading) {
                tgt.setupAdapters();
                tgt.updateCountText();
                tgt.updateAdapterState();
                return;
            }
        } else {
            tgt.showContentView();
            tgt.showLoading();
            // The error page's fragment URL comes from config, and the bundle carries the response
            // message, code, note and the endpoint path.
            final String errorPageUrl = AppConfig.getString("error_page", null);

            final Bundle args = new Bundle();
            args.putString("ERROR_MESSAGE", result.getResponse_msg());
            args.putString("ERROR_CODE", result.getResponse_code());
            args.putString("ERROR_NOTE", result.getResponse_note());
            args.putString("ERROR_URL", "/getUserBookmarkStatus/");

            FragmentNavigator.getInstance().showBaseFragment(fragment.responsiveActivity, errorPageUrl, args);
            return;
        }
        // Reached only for code 1 or 15 while reloading; the error branch and the normal-load
        // branches all return earlier.
        tgt.completeRefresh();
    }

    @Override
    public void onError() {
        FeatureContentListFragment tgt = this.fragment;
        if (tgt.requestTags != null) {
            tgt.requestTags.remove(tgt.contentRequestTask.getMessage());
        }
        tgt.showLoading();
        // With no server data, the ids of the original titles are saved and the list is built from
        // them as on a normal load.
        tgt.saveContentIds(contentTitles);
        if (!tgt.reloading) {
            tgt.setupAdapters();
            tgt.updateCountText();
            tgt.updateAdapterState();
        }
        tgt.showContentView();
    }
}
