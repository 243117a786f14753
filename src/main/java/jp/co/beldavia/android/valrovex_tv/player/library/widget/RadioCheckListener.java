/*
 * Radio group listener that forwards a checked change to one of two static handlers, chosen by the
 * constructor. For a MediaController it goes to the quality handler, and for a PlayerViewModel it
 * goes to the speed handler.
 */
package jp.co.beldavia.android.valrovex_tv.player.library.widget;

import android.widget.RadioGroup;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0:
                MediaController.onQualityChecked((MediaController)target, group, checkedId);
                return;
            // Every kind other than 0 is treated as a PlayerViewModel target.
            default:
                PlayerViewModel.onSpeedSelected((PlayerViewModel)target, group, checkedId);
                return;
        }
    }

    public RadioCheckListener(MediaController target){
        this.kind = 0;
        this.target = target;
    }

    public RadioCheckListener(PlayerViewModel target){
        this.kind = 1;
        this.target = target;
    }
}
