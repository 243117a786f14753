/*
 * Supplies a HostFragment's child FragmentManager to the tracking listener, or null if the host
 * throws IllegalStateException, and only passes tracking updates on while the host's visible flag
 * is set.
 */
package app.host;

import androidx.fragment.app.FragmentManager;

import app.playback2.TrackedFragmentListener;

class ChildManagerCallbacks extends TrackedFragmentListener {

    final HostFragment host;


    ChildManagerCallbacks(HostFragment host) {
        this.host = host;
    }

    @Override
    protected FragmentManager getFragmentManager() {
        try {
            return host.getChildFragmentManager();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    @Override
    public void updateTrackedFragment() {
        if (HostFragment.isShown(host)) {
            super.updateTrackedFragment();
        }
    }
}
