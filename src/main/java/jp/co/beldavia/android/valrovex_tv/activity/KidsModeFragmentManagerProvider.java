/*
 * Gives the inherited TrackedFragmentListener logic the support fragment manager of the
 * KidsModeTopActivity passed to the constructor.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import androidx.fragment.app.FragmentManager;

import app.playback2.TrackedFragmentListener;

/**
 * キッズモード　フラグメントマネージャの提供.
 */
class KidsModeFragmentManagerProvider extends TrackedFragmentListener {
    final KidsModeTopActivity activity;

    @Override
    protected FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    KidsModeFragmentManagerProvider(KidsModeTopActivity activity) {
        super();
        this.activity = activity;
    }
}
