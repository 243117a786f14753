/*
 * Handles the parsed result of a request started from ResponsiveUIActivity. On success it hides
 * the loading dialog and then takes one of two paths. It either opens an EpisodeDialog for the
 * activity's selected content item with a watch-right value, or sends the server's message, code
 * and note to the configured error page. The watch right is picked from up to four optional
 * Est/Vod and Sd/Hd entries in a fixed priority. On failure it cancels the activity's pending
 * requests before hiding the loading dialog.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.os.Bundle;

import app.bundle.BundleFactory;
import app.dialog.EpisodeDialog;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Hd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Sd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;
import app.media.AppConfig;
import app.request.BaseRequest;

class AuthorityResponseCallback implements BaseRequest.ResultListener {

    /**
     * The activity whose loading dialog, navigator and pending requests this callback acts on.
     */
    final ResponsiveUIActivity activity;

    AuthorityResponseCallback(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Loading is dismissed before anything else, so it is hidden whichever branch follows.
        activity.dismissLoading();

        // The result must be an API001_01_ResultDataBean; any other type throws ClassCastException
        // here.
        API001_01_ResultDataBean responseBean = (API001_01_ResultDataBean) result;

        String responseCode = responseBean.getResponse_code();
        String responseMsg = responseBean.getResponse_msg();
        String responseNote = responseBean.getResponse_note();

        // Only the exact code M00000 opens the episode dialog; a null or any other code goes to
        // the error page. Putting the constant first keeps a null code from throwing.
        if ("M00000".equals(responseCode)) {

            Vod getVodBean = responseBean.getVod();
            Hd getVodHdBean = null;
            Sd getVodSdBean = null;
            // Vod and Est may each be absent, in which case their Hd and Sd stay null and grant
            // nothing.
            if (getVodBean != null) {
                getVodHdBean = getVodBean.getHd();
                getVodSdBean = getVodBean.getSd();
            }

            //getEstBean
            Est getEstBean = responseBean.getEst();
            Hd getEstHdBean = null;
            Sd getEstSdBean = null;

            if (getEstBean != null) {
                getEstHdBean = getEstBean.getHd();
                getEstSdBean = getEstBean.getSd();
            }

            String watchRight = null;
            // A source counts only when its watch_right is exactly the string "1"; null, empty or
            // any other value makes the flag false.
            boolean getEstSdIsOk = (getEstSdBean != null && getEstSdBean.getWatch_right() != null && !"".equals(getEstSdBean.getWatch_right()) && "1".equals(getEstSdBean.getWatch_right()));
            boolean getEstHdIsOk = (getEstHdBean != null && getEstHdBean.getWatch_right() != null && !"".equals(getEstHdBean.getWatch_right()) && "1".equals(getEstHdBean.getWatch_right()));
            boolean getVodSdIsOk = (getVodSdBean != null && getVodSdBean.getWatch_right() != null && !"".equals(getVodSdBean.getWatch_right()) && "1".equals(getVodSdBean.getWatch_right()));
            boolean getVodHdIsOk = (getVodHdBean != null && getVodHdBean.getWatch_right() != null && !"".equals(getVodHdBean.getWatch_right()) && "1".equals(getVodHdBean.getWatch_right()));

            // Priority is Est SD, Est HD, Vod SD, Vod HD. Since every accepted value is "1",
            // watchRight ends as "1" if any source grants it and stays null if none does. E.g. no
            // Est, Vod SD "0" and Vod HD "1" gives "1" from the last branch.
            if (getEstSdIsOk) {
                //getEstSD
                watchRight = getEstSdBean.getWatch_right();
            } else if (getEstHdIsOk) {
                //getEstHD
                watchRight = getEstHdBean.getWatch_right();
            } else if (getVodSdIsOk) {
                //getVodSd
                watchRight = getVodSdBean.getWatch_right();
            } else if (getVodHdIsOk) {
                //getVodHD
                watchRight = getVodHdBean.getWatch_right();
            }

            // The static selectedContentItem must already hold the item this request was for; a
            // null watchRight is passed on unchanged.
            EpisodeDialog episodeDialog = new EpisodeDialog(activity, ResponsiveUIActivity.selectedContentItem, watchRight);

            episodeDialog.setCancelable(true);
            episodeDialog.show();
        } else {
            // The error page URL comes from the AppConfig key error_page with a null default. The
            // bundle adds a fixed ERROR_URL path to the server's message, code and note.
            String url = AppConfig.getString("error_page", null);
            Bundle bundle = BundleFactory.create("ERROR_MESSAGE", responseMsg, "ERROR_CODE", responseCode);
            bundle.putString("ERROR_NOTE", responseNote);
            bundle.putString("ERROR_URL", "/getAuthorityWatch/");
            activity.screenNavigator.showFragment(activity, url, bundle);
        }
    }

    @Override
    public void onError() {
        // On failure neither dialog nor error page is shown; the activity's pending requests are
        // cancelled first, then loading is hidden.
        ResponsiveUIActivity.cancelPendingRequests(activity);

        activity.dismissLoading();
    }
}
