/*
 * Receives the result of a bookmark registration request for a BookmarkToggleListener, updating
 * that listener's checkbox, content title and activity. On code type 1 it marks the title
 * bookmarked, checks the box, shows toasts and builds an analytics pair map. Any code other than 1
 * or 15 opens the error page, and code 15 changes nothing visible. Progress is hidden after every
 * outcome, including onError.
 */
package app.playback2;

import android.os.Bundle;
import android.widget.Toast;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.cast.PairMaps;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.request.BaseRequest;
import app.util.MediaUtils;


import util.ResponseCodeUtil;

class BookmarkRegisterCallback implements BaseRequest.ResultListener {

    final BookmarkToggleListener listener;

    BookmarkRegisterCallback(BookmarkToggleListener bookmarkToggleListener) {
        this.listener = bookmarkToggleListener;
    }

    @Override
    public void onError() {
        // A failed request unchecks the checkbox before progress is hidden.
        this.listener.bookmarkCheckBox.setChecked(false);
        BookmarkToggleListener.hideProgress(this.listener);
    }

    @Override
    public void onSuccess(Object obj) {
        API001_01_ResultDataBean bean = (API001_01_ResultDataBean) obj;
        String response_code = bean.getResponse_code();
        if (ResponseCodeUtil.matches(1, ResponseCodeUtil.toCodeType(response_code))) {
            this.listener.contentTitle.setBookmark_entry_flag("1");
            this.listener.bookmarkCheckBox.setChecked(true);
            Toast.makeText(this.listener.activity, R.string.msg_add_to_mark_successfully, 0).show();
            // The second toast and the products value are produced only when a title id exists.
            // For title id 42 the value is the resource string, ":", "42", stored with a leading
            // ";".
            if (this.listener.contentTitle.getContent_title_id() != null) {
                MediaUtils.showToast(this.listener.activity, R.string.BOOKMAR_STATUS);
                String products =  this.listener.activity.getResources().getString(R.string.adobe_tvw) + ":" + this.listener.contentTitle.getContent_title_id();
                PairMaps.newPairMap("scAppFlg", "android", "ev", "scappAddBookmark").put("&&products", ";" + products);
            }
        } else if (!ResponseCodeUtil.matches(15, ResponseCodeUtil.toCodeType(response_code))) {
            String errorPage = AppConfig.getFragmentTag("error_page", null);
            Bundle bundle = new Bundle();
            bundle.putString("ERROR_MESSAGE", bean.getResponse_msg());
            bundle.putString("ERROR_CODE", bean.getResponse_code());
            bundle.putString("ERROR_NOTE", bean.getResponse_note());
            bundle.putString("ERROR_URL", "/registerUserBookmark/");
            // The activity is cast to ResponsiveUIActivity; any other activity type throws
            // ClassCastException here.
            FragmentNavigator.getInstance().showBaseFragment((ResponsiveUIActivity) this.listener.activity, errorPage, bundle);
        }
        BookmarkToggleListener.hideProgress(this.listener);
    }
}
