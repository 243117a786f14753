/*
 * Supplies the Cast framework's options: media notifications and the expanded controller both open
 * ExpandedControlsActivity, a receiver application id is set and the reconnection service is
 * enabled.
 */
package jp.co.beldavia.android.valrovex_tv.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder().setCastMediaOptions(new CastMediaOptions.Builder().setNotificationOptions(new NotificationOptions.Builder().setTargetActivityClassName(ExpandedControlsActivity.class.getName()).build()).setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName()).build()).setReceiverApplicationId("YOUR_CAST_RECEIVER_APP_ID").setEnableReconnectionService(true).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null here means no session providers are added beyond the default Cast one.
        return null;
    }
}
