/*
 * Runnable that Controller posts for its two delayed tasks. Kind 0 calls the owner's hideOnTouch,
 * and any other kind runs one step of the owner's progress update loop, which may post the same
 * runnable again.
 */
package jp.co.beldavia.android.valrovex_tv.player.library.widget;

import kotlin.jvm.internal.Intrinsics;

public final class ControllerTask implements Runnable {
    public final Controller owner;
    public final int kind;

    public ControllerTask(Controller owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Controller this_ = owner;
                {
                    Intrinsics.checkNotNullParameter(this_, "this$0");
                    this_.hideOnTouch();
                    return;
                }
            default:
                Controller.runScheduledUpdate(owner);
                return;
        }
    }
}
