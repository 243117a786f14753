/*
 * Connects the loading screen's fade animation to navigation. When the animation ends it calls
 * LoadingActivity.goToNextScreen; start and repeat events are ignored.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import android.view.animation.Animation;

/**
 * ローディング画面フェードアウトイベント.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final LoadingActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.goToNextScreen();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    FadeAnimationListener(LoadingActivity activity) {
        this.activity = activity;
    }
}
