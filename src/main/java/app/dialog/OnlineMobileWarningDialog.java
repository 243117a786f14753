package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shown instead of starting a download or a stream when the device is not on Wi-Fi
 * (NetworkMonitor connection type other than 2). It uses the onlinemobile_play_dialog layout of
 * {@link ConfirmDialog#PLAYWATCH}; both of its buttons only close it, nothing is started.
 */
public class OnlineMobileWarningDialog extends ConfirmDialog {

    public OnlineMobileWarningDialog(final Context context, final int theme) {
        super(context, theme, ConfirmDialog.PLAYWATCH);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
            }
        };
        final TextView confirmButton = getConfirmButton();
        if (confirmButton != null) {
            confirmButton.setOnClickListener(close);
        }
        final TextView cancelButton = getCancelButton();
        if (cancelButton != null) {
            cancelButton.setOnClickListener(close);
        }
    }
}
