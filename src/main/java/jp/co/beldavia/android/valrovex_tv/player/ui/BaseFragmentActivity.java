/*
 * Abstract FragmentActivity base that owns one loading dialog per instance, tracks whether it is
 * resumed, and keeps a DownloadSelectDialog reference. The dialog is created in onCreate and
 * toggled by showLoading and dismissLoading. onDestroy dismisses and drops it, so both calls do
 * nothing before onCreate and after onDestroy. On each start it passes the shared
 * CastPlayerController to the subclass's handleSession if cast playback has finished, and on each
 * stop it clears that controller's idle state. Subclasses supply refresh, error display, screen
 * id, view setup and fragment adding.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cast.CastPlayerController;
import app.dialog.DownloadSelectDialog;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set true in onResume and false in onPause; read only through isActivityResumed.
     */
    private boolean resumed;

    /**
     * Null before onCreate and after onDestroy, which the null checks in this class rely on.
     */
    private Dialog loadingDialog;

    public abstract void refresh();

    protected abstract void handleSession(CastPlayerController castPlayerController);

    public abstract void showError(String message);

    public abstract String getScreenId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void addFragment(Fragment fragment, String tag);

    public void showLoading() {
        // Shows only if the dialog exists and is not already visible, so repeated calls do nothing
        // extra.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // No dismiss is attempted once the activity is finishing; onDestroy dismisses the dialog
        // instead.
        if (null != loadingDialog && !this.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    public DownloadSelectDialog getDialogController() {
        return dialogController;
    }

    public void setDialogController(DownloadSelectDialog dialogController) {
        this.dialogController = dialogController;
    }

    private DownloadSelectDialog dialogController;

    protected final boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so subclasses can use showLoading in their own onCreate once
        // super returns.
        loadingDialog = TvPlayerApp.showProgressDialog(this, getString(R.string.dialog_loading));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // handleSession runs on every onStart, not just the first, and only when the shared
        // controller reports that its cast playback has finished.
        CastPlayerController castContoller = CastPlayerController.getInstance(false);
        if (castContoller.isPlaybackFinished()) {
            handleSession(castContoller);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CastPlayerController castContoller = CastPlayerController.getInstance(false);
        // Every stop clears the shared controller's idle state, whatever its playback state.
        castContoller.clearIdleState();
    }
}
