/*
 * A single click listener class serves two kinds of target, chosen by the constructor used. A
 * MediaController's clicks go to its static onHoldClick handler, and a ConfirmDialog is dismissed
 * when clicked. The kind field records which constructor ran, and onClick casts target back to
 * match it.
 */
package jp.co.beldavia.android.valrovex_tv.player.library.widget;

import android.app.Dialog;
import android.view.View;

import app.dialog.ConfirmDialog;
import app.playback2.AllDownloadCancelListener;
import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MediaController.onHoldClick((MediaController)target, view);
                return;
            default:
                // Every kind other than 0 is handled as the dialog case, and the null check throws
                // before dismiss is reached if the dialog reference is null.
                Dialog dialog = (ConfirmDialog) target;
                {
                    Intrinsics.checkNotNullParameter(dialog, "$allDownloadCancelConfirmationDialog");
                    dialog.dismiss();
                }
                return;
        }
    }

    public ClickDispatcher(MediaController controller) {
        this.kind = 0;
        this.target = controller;
    }

    public ClickDispatcher(ConfirmDialog dialog) {
        this.kind = 1;
        this.target = dialog;
    }
}
