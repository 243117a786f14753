/*
 * Opens the expanded Cast controls screen after a media load. loadMedia registers one instance per
 * load, and on the first status update it removes itself from the remote client and then starts
 * ExpandedControlsActivity with a true log-sent flag, using the context it was given.
 */
package app.cast;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.Objects;

import jp.co.beldavia.android.valrovex_tv.cast.ExpandedControlsActivity;

class ExpandedControlsLauncher extends RemoteMediaClient.Callback {

    final  RemoteMediaClient  client;
    final  Context            context;
    final  CastPlayerController  controller;

    // Opens the expanded controls once the first status update arrives.
    @Override
    public void onStatusUpdated() {
        // Unregistering first means later status updates do not open the screen again for the same
        // load.
        this.client.unregisterCallback(this);
        Context context = this.context;
        Objects.requireNonNull(this.controller);
        context.startActivity(new Intent().setClass(context, ExpandedControlsActivity.class).putExtra("BUNDLE_KEY_LOG_SENT", true));
    }

    ExpandedControlsLauncher(CastPlayerController castPlayerController, RemoteMediaClient remoteMediaClient, Context context) {
        this.controller = castPlayerController;
        this.client = remoteMediaClient;
        this.context = context;
    }
}
