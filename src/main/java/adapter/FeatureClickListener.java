/*
 * Opens the feature-list fragment for one banner item, passing the feature id and, when present,
 * its name in a bundle. The clicked view is disabled at once and re-enabled on the main thread one
 * second later, so further taps within that second have no effect. An analytics variable records
 * the one-based banner position.
 */
package adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.util.MediaUtils;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;

/**
 * 特集ボタンのクリックリスナ
 */
class FeatureClickListener implements View.OnClickListener {
    final BannerPagerAdapter owner;
    /**
     * features[0] is the feature id and features[1] the optional name, so the array needs at least
     * two entries.
     */
    final String[] features;
    final int index;

    FeatureClickListener(BannerPagerAdapter owner, String[] features, int index) {
        this.owner = owner;
        this.features = features;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // to avoid multiple clicks
        v.setEnabled(false);

        String tag = AppConfig.getValue("featurelist", null);
        Bundle bundle = new Bundle();
        bundle.putString("FeatureId", features[0]);

        if (features[1] != null) {
            bundle.putString("FeatureName", features[1]);
        }

        // The host activity reference can yield null; then no fragment is shown, but the view is
        // still re-enabled after the delay.
        BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) owner.activityRef.get();

        if (fragmentActivity != null) {
            FragmentNavigator.getInstance().showBaseFragment(fragmentActivity, tag, bundle);
        }

        final ImageView imageView = (ImageView) v;

        // enable after 1 second
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setEnabled(true);
            }
        }, 1000L);

        // index is zero-based, so the first banner is recorded as 1 appended to the fixed label.
        AnalyticsEvents.addVariables("TOP", MediaUtils.appendIndex("\u30ab\u30eb\u30fc\u30bb\u30eb", index + 1));
    }
}
