/*
 * Handles the reply to the single-notice request that MessageDetailFragment sends. On result code
 * M00000 it fills the fragment's title, date and body views from the first entry of the
 * information list and saves that entry to the app cache. On any other code it opens the
 * configured error page with the message, code and note. Loading is dismissed on success and on
 * error alike.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import app.bundle.BundleFactory;
import app.media.AppConfig;
import app.request.BaseRequest;
import contentmodel.InformationItem;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class MessageDetailCallback implements BaseRequest.ResultListener {
    final MessageDetailFragment fragment;

    @Override
    public void onSuccess(Object data) {
        String tag = MessageDetailFragment.TAG;
        fragment.dismissLoading();
        // 获取API返回结果对象
        API001_01_ResultDataBean response = (API001_01_ResultDataBean) data;
        String resultCode = response.getResponse_code();
        String errorMsg = response.getResponse_msg();
        String errorNote = response.getResponse_note();
        // The count is parsed before the result code is checked; an error response may leave it
        // out, which counts as 0.
        fragment.setTabIndex(Integer.valueOf(response.getCount() == null ? "0" : response.getCount()));

        if ("M00000".equals(resultCode)) {
            // Only index 0 is read, so a success reply must carry at least one information entry.
            fragment.titleView2.setText(response.getInformation_list().get(0).getInformation_title());
            // 更新日をyyyyMMddからyyyy/MM/ddへ変換
            String informationDate = response.getInformation_list().get(0).getInformation_date();
            String dateText = null;
            if (informationDate != null) {
                // Only the first eight characters, the yyyyMMdd part, are parsed; a 14-character
                // value is cut to 8 and then reformatted as yyyy/MM/dd.
                if (informationDate.length() > 8) {
                    informationDate = informationDate.substring(0, 8);
                }
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(new SimpleDateFormat("yyyyMMdd").parse(informationDate));
                    Date date = new Date(calendar.getTimeInMillis());
                    dateText = new SimpleDateFormat("yyyy/MM/dd").format(date);
                } catch (ParseException e) {
                    // If parsing fails, only the stack trace is printed and dateText stays null,
                    // so the date view below is given null.
                    e.printStackTrace();
                }
            }
            fragment.dateView.setText(dateText);
            fragment.contentView.setText(response.getInformation_list().get(0).getInformation());
            // LinkMovementMethod makes links inside the body text respond to taps.
            fragment.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // The notice shown is stored as read, so the start no longer offers it as unread.
            InformationList shown = response.getInformation_list().get(0);
            ((TvPlayerApp) fragment.activity.getApplication()).cacheHandler.saveInformations(Collections.singletonList(
                    new InformationItem(shown.getInformation_id(), null, "1", shown.getInformation_title(), shown.getInformation(), shown.getInformation_date())));

        } else {
            // The error page name comes from the AppConfig key error_page, or is null when it is
            // unset. The bundle carries the message, code, note and endpoint for that screen.
            String page = AppConfig.getConfig("error_page", null);
            Bundle arg = BundleFactory.create("ERROR_MESSAGE", errorMsg, "ERROR_CODE", resultCode);
            arg.putString("ERROR_NOTE", errorNote);
            arg.putString("ERROR_URL", "/searchInfomationList/");
            fragment.errorDialog.showBaseFragment(fragment.activity, page, arg);
        }
    }

    MessageDetailCallback(final MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        // On error only dismissLoading runs, and the views keep whatever they showed.
        fragment.dismissLoading();
    }
}
