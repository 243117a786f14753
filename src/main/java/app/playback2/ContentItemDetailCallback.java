/*
 * Handles the content-item-detail reply that starts a playback chain. From the first item in the
 * list it fills the launcher's name (only if empty), watch period, image URL and play time,
 * installs the cast controller returned by getInstance(true) with that item's metadata, sets the
 * skip-auth flag from the free-watch flag, and then asks the launcher to request download
 * authority. Error codes open the error page, and transport failures only hide progress. The
 * launcher fields set here are the ones AuthorityDownloadCallback reads when it builds its dialog
 * bundle.
 */
package app.playback2;

import android.os.Bundle;
import android.text.TextUtils;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

import app.cast.CastPlayerController;
import app.media.AppConfig;
import app.request.BaseRequest;
import app.util.ContentUtils;
import app.util.GeneralUtils;
import app.bundle.BundleFactory;

class ContentItemDetailCallback implements BaseRequest.ResultListener {
    final PlaybackLauncher controller;

    ContentItemDetailCallback(PlaybackLauncher contentPlayerController) {
        this.controller = contentPlayerController;
    }

    @Override
    public void onSuccess(Object data) {
        String tag = PlaybackLauncher.logTag;
        // Requests are cancelled before parsing, but on success the progress stays visible because
        // the chain goes on.
        PlaybackLauncher.cancelRequests(controller);
        API001_01_ResultDataBean mResultdata = (API001_01_ResultDataBean) data;
        String responseCode = mResultdata.getResponse_code();
        String responseMessage = mResultdata.getResponse_msg();
        String responseNote = mResultdata.getResponse_note();
        if ("M00000".equals(responseCode)) {
            // A null or empty list or a null first element ends the chain here, with loading hidden.
            if (mResultdata.getContent_item_list() == null || mResultdata.getContent_item_list().isEmpty()
                    || mResultdata.getContent_item_list().get(0) == null) {
                PlaybackLauncher.hideProgress(controller);
                return;
            }
            // A name the launcher already holds takes priority over the server's item name.
            if (TextUtils.isEmpty(controller.contentName)) {
                controller.contentName = ((ContentItemList) mResultdata.getContent_item_list().get(0)).getContent_item_name();
            }
            controller.vodWatchPeriod = ((ContentItemList) mResultdata.getContent_item_list().get(0)).getVod_watch_period_div();
            controller.imageUrl = ((ContentItemList) mResultdata.getContent_item_list().get(0)).getContent_title_image_m();
            controller.playTime = ContentUtils.getMainPlayTime((ContentItemList) mResultdata.getContent_item_list().get(0));
            ContentItemList contentItem = (ContentItemList) mResultdata.getContent_item_list().get(0);
            // The cast controller has to be installed before the setters below, which all reach it
            // through getCastPlayerController.
            controller.initCastPlayer(CastPlayerController.getInstance(true));
            // made_year is preferred, and made_year_start is used only when made_year is null; an
            // empty string still counts as present.
            if (contentItem.getMade_year() != null) {
                controller.getCastPlayerController().setMadeYear(contentItem.getMade_year());
            } else {
                controller.getCastPlayerController().setMadeYear(contentItem.getMade_year_start());
            }
            controller.getCastPlayerController().setImageUrl(contentItem.getContent_title_image_m());

            // A missing or non-integer review_right counts as 0, and such a myrating_total as 300,
            // the cast controller's defaults.
            controller.getCastPlayerController().setReviewRight(ContentUtils.parseIntOrDefault(contentItem.getReview_right(), 0));
            controller.getCastPlayerController().setMyRatingTotal(ContentUtils.parseIntOrDefault(contentItem.getMyrating_total(), 300));
            controller.getCastPlayerController().setDuration(controller.playTime);

            // A missing free_watch_flag is treated as "0" before parseFlag reads it.
            String freeWatchFlag = contentItem.getFree_watch_flag();
            if (freeWatchFlag == null) {
                freeWatchFlag = "0";
            }
            controller.setSkipAuth(GeneralUtils.parseFlag(freeWatchFlag));

            // Continues the chain with the download-authority request while the progress is still
            // showing.
            PlaybackLauncher.requestDownloadAuthority(controller);
        } else { // APIエラー対応
            // Any code other than M00000 hides progress and opens the error page with this API's
            // path.
            PlaybackLauncher.hideProgress(controller);

            // 認証・再生URL取得APIエラー対応の共通メソッドの呼び出し
            String WEB_VIEW_FRAGMENT = AppConfig.getValue("error_page", null);
            Bundle bundle = BundleFactory.create("ERROR_MESSAGE", responseMessage, "ERROR_CODE", responseCode);
            bundle.putString("ERROR_NOTE", responseNote);
            bundle.putString("ERROR_URL", "/searchContentItemDetailList/");
            controller.tokenStore.showBaseFragment(controller.fragmentActivity, WEB_VIEW_FRAGMENT, bundle);

        }
    }

    @Override
    public void onError() {
        String tag = PlaybackLauncher.logTag;
        PlaybackLauncher.hideProgress(controller);
        PlaybackLauncher.cancelRequests(controller);
    }

}
