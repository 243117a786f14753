/*
 * Drains a store top screen's pending load-task queue in batches on a Handler. Each run starts
 * queued tasks while activeCount is at most 5, then reposts itself after 300 ms if any tasks
 * remain.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Handler;

import app.playerdb.ContentTitleLoadTask;

class QueuedTaskRunner implements Runnable {

    final StoreTopFragment fragment;

    final Handler handler;

    QueuedTaskRunner(StoreTopFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        while (fragment.pendingTasks.size() > 0 && fragment.activeCount <= 5) {
            ((ContentTitleLoadTask) fragment.pendingTasks.poll()).start();
            fragment.activeCount++;
        }
        // Clearing earlier posts first keeps at most one copy of this runnable queued on the
        // handler.
        handler.removeCallbacks(this);
        if (fragment.pendingTasks.size() > 0) {
            handler.postDelayed(this, 300);
        }
    }
}
