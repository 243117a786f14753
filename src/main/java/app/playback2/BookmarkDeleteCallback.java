/*
 * Handles the reply to a bookmark deletion started by BookmarkToggleListener. On success it marks
 * the title as not bookmarked and unchecks the box, codes 15 and 16 change nothing, and any other
 * code opens the error page. Every path, success or failure, ends by dismissing the listener's
 * loading indicator.
 */
package app.playback2;

import android.os.Bundle;
import android.widget.Toast;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.request.BaseRequest;
import app.util.MediaUtils;
import util.ResponseCodeUtil;

class BookmarkDeleteCallback implements BaseRequest.ResultListener {
    final BookmarkToggleListener listener;

    BookmarkDeleteCallback(BookmarkToggleListener toggleListener) {
        this.listener = toggleListener;
    }

    @Override
    public void onSuccess(Object data) {
        API001_01_ResultDataBean dataResult = (API001_01_ResultDataBean) data;
        String responseCode = dataResult.getResponse_code();
        // Code 1 as read by ResponseCodeUtil is the success case; the title and box change only if
        // the click recorded a box.
        if (ResponseCodeUtil.equalsCode(1, ResponseCodeUtil.toCode(responseCode))) {
            if (listener.bookmarkCheckBox != null) {
                // Flag "0" keeps the title model in line with the unchecked box.
                listener.contentTitle.setBookmark_entry_flag("0");
                listener.bookmarkCheckBox.setChecked(false);
                Toast.makeText(listener.context, R.string.msg_del_to_mark_successfully, Toast.LENGTH_SHORT).show();
                MediaUtils.showToast(listener.context, R.string.BOOKMAR_STATUS);
            }

        } else if (ResponseCodeUtil.equalsCode(15, ResponseCodeUtil.toCode(responseCode)) || ResponseCodeUtil.equalsCode(16, ResponseCodeUtil.toCode(responseCode))) {
            // No error page for these codes
        } else {
            String WEB_VIEW_FRAGMENT = AppConfig.getValue("error_page", null);
            Bundle bundle = new Bundle();
            bundle.putString("ERROR_MESSAGE", dataResult.getResponse_msg());
            bundle.putString("ERROR_CODE", dataResult.getResponse_code());
            bundle.putString("ERROR_NOTE", dataResult.getResponse_note());
            bundle.putString("ERROR_URL", "/deleteUserBookmark/");
            // The listener's context is cast to ResponsiveUIActivity here, so the listener must
            // have been built with one.
            FragmentNavigator.getInstance().showBaseFragment((ResponsiveUIActivity) listener.context, WEB_VIEW_FRAGMENT, bundle);
        }

        BookmarkToggleListener.hideProgress(listener);
    }

    @Override
    public void onError() {
        if (listener.bookmarkCheckBox != null) {
            // When the request fails, the box is set back to checked, the state it showed before
            // the deletion was asked for.
            listener.bookmarkCheckBox.setChecked(true);
        }

        BookmarkToggleListener.hideProgress(listener);
    }
}
