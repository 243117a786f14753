package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;

/**
 * Tells the user that the network can't be reached. The mode says where it is shown:
 * {@link #MODE_STARTUP} at an offline start that can't go on (LoadingActivity; OK ends the app),
 * {@link #MODE_OFFLINE_LIST} over the offline list of downloaded items, and
 * {@link #MODE_DISCONNECTED} when the connection is lost while the app runs (ConnectionRetry).
 * The last two only close.
 */
public class WarnDialog extends AlertDialog {
    public static int logLevel = 0;

    private static final int MODE_STARTUP = 0;
    private static final int MODE_OFFLINE_LIST = 1;
    private static final int MODE_DISCONNECTED = 2;

    private final int mode;

    public WarnDialog(final Context context, final int mode) {
        super(context);
        this.mode = mode;
        // Registered at construction like the other dialogs, so DialogTracker.dismissAll closes it.
        DialogTracker.register(this);
        setMessage(context.getString(R.string.error_network));
        setCanceledOnTouchOutside(false);
        // At startup there is nothing to go back to, so the dialog can only be closed by its
        // button, which ends the app.
        setCancelable(mode != MODE_STARTUP);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok_button_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        if (WarnDialog.this.mode == MODE_STARTUP && context instanceof Activity) {
                            ((TvPlayerApp) ((Activity) context).getApplication()).finishAllTasks();
                        }
                    }
                });
    }
}
