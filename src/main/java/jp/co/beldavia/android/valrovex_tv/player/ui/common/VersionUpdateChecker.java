/*
 * Asks the server for the latest app version code and offers an update when it is higher than the
 * installed one. checkVersion sends a ConfigRequest. If the reply's version parses to a larger
 * number than the package versionCode, the reply's download URL is kept in downloadUrl and a
 * non-cancelable, tracked dialog is shown. Each of its two buttons dismisses it; one reports
 * onUpdate with that URL to the listener, the other reports onLater. Every other outcome,
 * including a failed request, reports onFinished(false).
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import app.request.BaseRequest;
import app.request.ConfigRequest;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * Version update checker
 */
public class VersionUpdateChecker {

    private Context context;

    /**
     * Set just before the dialog is shown, and read by VersionUpdateLeftListener when the user
     * picks that button.
     */
    String downloadUrl;

    /**
     * Optional; every notification is skipped while it is null.
     */
    private VersionUpdateListener listener;

    public interface VersionUpdateListener {

        public void onFinished(boolean updated);

        public void onUpdate(String downloadUrl);

        public void onLater();
    }

    public VersionUpdateListener getListener()
    {
        return listener;
    }

    public void setListener(VersionUpdateListener listener)
    {
        this.listener = listener;
    }

    /**
     * convert the version number
     *
     * @param version the version text
     * @return the converted number, or 0 if it is not a number
     */
    private int convertVersion(String version) {
        // Non-numeric text such as "4.2" yields 0, which no positive installed versionCode is
        // below, so no update is offered.
        int convert = 0;
        try {
            convert = Integer.parseInt(version);
        } catch (NumberFormatException e) {

        }
        return convert;
    }

    /**
     * show dialog of update
     */
    private void showUpdateDialog() {
        // Registered with DialogTracker so that DialogTracker.dismissAll can close it.
        // setCancelable(false) keeps the back key from closing it.
        AlertDialog dialog = DialogTracker.createTracked(new AlertDialog.Builder(context)
                .setCancelable(false));
        // show runs before setContentView so the dialog is created first. The custom layout then
        // replaces its content, and findViewById can reach the title and buttons.
        dialog.show();
        dialog.setContentView(R.layout.version_up_dialog);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(context.getString(R.string.version_up_msg));
        ((TextView) dialog.findViewById(R.id.left_button)).setOnClickListener(new VersionUpdateLeftListener(this, dialog));
        ((TextView) dialog.findViewById(R.id.right_button)).setOnClickListener(new VersionUpdateRightListener(this, dialog));
    }

    /**
     * Returns versionCode of installed package.
     *
     * @return versionCode
     */
    private int getInstalledVersionCode() {
        // Stays 0 if the package lookup fails, which makes any numeric server version above 0 look
        // newer.
        int myVersion = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            myVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return myVersion;
    }

    public VersionUpdateChecker(Context context)
    {
        this.context = context;
    }

    /**
     * check the version
     */
    public void checkVersion() {

        // call version check api
        new ConfigRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object resultObject)
            {
                API001_01_ResultDataBean resultDataBean = (API001_01_ResultDataBean) resultObject;
                if(resultDataBean != null)
                {
                    if(resultDataBean.getVersionCode() != null)
                    {
                        // Example: with installed 41, a server value of "42" shows the dialog,
                        // while "41" or "40" reports onFinished(false).
                        if(getInstalledVersionCode() < convertVersion(resultDataBean.getVersionCode()))
                        {
                            downloadUrl = resultDataBean.getDownloadUrl();
                            showUpdateDialog();
                            return;
                        }
                        else
                        {
                            if(getListener() != null)
                            {
                                getListener().onFinished(false);
                            }
                            return;
                        }
                    }
                    else
                    {
                        if(getListener() != null)
                        {
                            getListener().onFinished(false);
                        }
                        return;
                    }
                }
                else
                {
                    if(getListener() != null)
                    {
                        getListener().onFinished(false);
                    }
                    return;
                }

            }

            @Override
            public void onError()
            {
                // A failed request is reported the same way as an up-to-date app.
                if(getListener() != null)
                {
                    getListener().onFinished(false);
                }
            }
        }).execute();
    }
}
