/*
 * A runnable with two uses, chosen by the constructor. For a MediaController it refreshes the
 * progress display and calls onShown. For a PlayerLauncherActivity it finishes the activity. The
 * kind field selects the case when run is called, and target is cast back to match.
 */
package jp.co.beldavia.android.valrovex_tv.player.library.widget;

import android.app.Activity;

import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerLauncherActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MediaController this_ = (MediaController) target;
                {
                    int defaultInt = MediaController.DEFAULT_INT;
                    Intrinsics.checkNotNullParameter(this_, "this$0");
                    // The progress refresh runs before onShown, so the subclass sees current
                    // progress values when it is shown.
                    this_.refreshProgress();
                    this_.onShown();
                    return;
                }
            default:
                Activity activity = (PlayerLauncherActivity) target;
                {
                    int defaultResult = PlayerLauncherActivity.DEFAULT_RESULT;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Every kind other than 0 is handled as the activity case, and the null check
                    // throws before finish if the reference is null.
                    activity.finish();
                    return;
                }
        }
    }

    public DispatchRunnable(MediaController controller) {
        this.kind = 0;
        this.target = controller;
    }

    public DispatchRunnable(PlayerLauncherActivity activity) {
        this.kind = 1;
        this.target = activity;
    }
}
