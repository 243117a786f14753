// Stand-in for com.google.android.gms.cast.framework.CastButtonFactory (play-services-cast-framework): sets
// the Cast route selector on a MediaRouteButton or on a menu item's MediaRouteActionProvider.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
        if (mediaRouteButton != null) {
            mediaRouteButton.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
        }
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        MediaRouteActionProvider provider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(item);
        if (provider == null) {
            throw new IllegalArgumentException("menu item with ID " + menuResourceId + " doesn't have a MediaRouteActionProvider.");
        }
        provider.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
        return item;
    }
}
