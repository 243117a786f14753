/*
 * Handles the confirm tap of a bookmark-delete dialog. It closes the dialog, shows the host's
 * progress indicator, and sends a delete request for one bookmark's content title id together with
 * the login token. The request object is stored on the adapter's clickHandler field before it
 * runs. On a matching response code the row at the captured position is removed from the adapter's
 * bookmarks list and the list is redrawn; any other code shows the error page fragment with the
 * server's code, message and note. A network error only hides the progress indicator.
 */
package adapter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import util.ResponseCodeUtil;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.BookmarkList;

import org.apache.http.message.BasicNameValuePair;

/**
 * ブックマーク削除ボタンのクリックリスナ
 */
class BookmarkDeleteListener implements View.OnClickListener {
    /**
     * Dismissed first, so the dialog is gone before the request starts.
     */
    final AlertDialog dialog;
    final BookmarkList bookmarkList;
    /**
     * Index into adapter.bookmarks captured when the listener was built; it is used as is on
     * success, so it must still point at the same row when the response arrives.
     */
    final int position;
    final BookmarkAdapter adapter;

    BookmarkDeleteListener(BookmarkAdapter adapter, AlertDialog dialog, BookmarkList bookmarkList, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.bookmarkList = bookmarkList;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //Canceling the dialog box
        dialog.dismiss();
        //bookmark delete time consuming process
        BookmarkAdapter.showHostProgress(adapter);
        RequestParams requestParams = new RequestParams();
        requestParams.setEndpoint("/deleteUserBookmark/");
        requestParams.setTimeout(2);
        requestParams.addParam(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        requestParams.addParam(new BasicNameValuePair("content_title_id", bookmarkList.getContent_title_id()));
        adapter.clickHandler = new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object pObj) {
                //利用不可のダイアログを非表示に
                BookmarkAdapter.hideHostProgress(adapter);
                API001_01_ResultDataBean responseResultData = (API001_01_ResultDataBean) pObj;
                // ResponseCodeUtil compares the response code with 1 to decide success; any other
                // result goes to the error page instead of removing the row.
                if (ResponseCodeUtil.matches(1, ResponseCodeUtil.toCode(responseResultData.getResponse_code()))) {
                    //Toast message to indicate success
                    String booksMark = adapter.activity.getString(R.string.msg_del_to_mark_successfully);
                    Toast toast = Toast.makeText(adapter.activity, booksMark, Toast.LENGTH_SHORT);
                    toast.show();
                    adapter.bookmarks.remove(position);
                    adapter.notifyDataSetChanged();
                    // Deleting from a list of 2 leaves 1 and triggers onRefresh. Deleting the last
                    // row leaves 0 and triggers both onRefresh and onError with the empty-state
                    // text.
                    if (adapter.bookmarks.size() <= 1) {
                        adapter.listener.onRefresh();
                    }
                    if (adapter.bookmarks.size() == 0) {
                        adapter.listener.onError(adapter.activity.getResources().getString(R.string.BOOKMAR_STATUS));
                    }


                } else {
                    String tag = AppConfig.getValue("error_page", null);
                    Bundle bundle = new Bundle();
                    bundle.putString("ERROR_MESSAGE", responseResultData.getResponse_msg());
                    bundle.putString("ERROR_CODE", responseResultData.getResponse_code());
                    bundle.putString("ERROR_NOTE", responseResultData.getResponse_note());
                    // The endpoint path is passed as the error URL, so the error page can show
                    // which call failed.
                    bundle.putString("ERROR_URL", requestParams.getEndpoint());
                    // The error page is shown only when the host is a ResponsiveUIActivity; other
                    // hosts get nothing beyond the hidden progress indicator.
                    if (adapter.activity instanceof ResponsiveUIActivity) {
                        ResponsiveUIActivity activity = (ResponsiveUIActivity) adapter.activity;
                        FragmentNavigator.getInstance().showBaseFragment(activity, tag, bundle);
                    }
                }
                // An analytics channel-view event is sent for every successful response, whether
                // or not the delete code matched.
                new AnalyticsEvents().trackChannelView(adapter.activity.getResources().getString(R.string.adobe_bookmark), adapter.activity.getResources().getString(R.string.adobe_bookmarkdelete));
            }

            @Override
            public void onError() {
                BookmarkAdapter.hideHostProgress(adapter);
            }
        }, requestParams);
        adapter.clickHandler.execute();
    }


}
