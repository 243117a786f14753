/*
 * A Runnable that calls refresh() on the StoreTopFragment it was built with.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

final class RefreshRunnable implements Runnable {
    final StoreTopFragment owner;

    RefreshRunnable(StoreTopFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
    }
}
