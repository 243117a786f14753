/*
 * Cancels every download for a fixed list of content items once the user confirms. onClick shows a
 * confirmation dialog and wires its confirm button to onConfirmClicked. That method asks
 * DownloadManager for each item's status under the logged-in user, sorts the items into three
 * lists, and then removes, cancels-queued or cancels-active them one list at a time. The three
 * lists are instance state that is reused and cleared at the start of every confirmation. When the
 * activity is a BaseFragmentActivity, its loading indicator is shown before this work and
 * dismissed after it.
 */
package app.playback2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.library.widget.ClickDispatcher;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

import app.dialog.ConfirmDialog;
import app.util.ContentUtils;


import checks.NullChecks;

public final class AllDownloadCancelListener implements View.OnClickListener {

    /**
     * Items supplied by the caller, stored by reference through a cast rather than copied, and
     * read again on every confirmation.
     */
    private final List<ContentItemList> contentItemList;

    /**
     * Filled on each confirmation with items whose download status is 1; these get
     * cancelActiveDownload.
     */
    private final List<ContentItemList> activeItems;

    /**
     * Filled with items whose status is 3; these get removeDownload.
     */
    private final List<ContentItemList> removableItems;

    /**
     * Filled with items whose status is 2; these get cancelQueuedDownload.
     */
    private final List<ContentItemList> queuedItems;

    private final Activity activity;

    /**
     * Both arguments are passed to NullChecks.checkParameter before anything is stored.
     */
    public AllDownloadCancelListener(Activity activity, List<? extends ContentItemList> list) {
        NullChecks.checkParameter(activity, "mActivity");
        NullChecks.checkParameter(list, "mContentItemList");
        this.activity = activity;
        this.contentItemList = (List<ContentItemList>) list;
        this.activeItems = new ArrayList();
        this.removableItems = new ArrayList();
        this.queuedItems = new ArrayList();
    }

    /**
     * Static, so the confirm-button lambda passes the dialog and listener explicitly. It dismisses
     * the dialog first, then does all cancellation synchronously between showLoading and
     * dismissLoading.
     */
    public static void onConfirmClicked(ConfirmDialog confirmDialog, AllDownloadCancelListener allDownloadCancelListener, View view) {
        NullChecks.checkParameter(confirmDialog, "$allDownloadCancelConfirmationDialog");
        NullChecks.checkParameter(allDownloadCancelListener, "this$0");
        confirmDialog.dismiss();
        Activity activity = allDownloadCancelListener.activity;
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showLoading();
        }

        // If no DownloadManager instance is returned, nothing is cancelled, but the loading
        // indicator is still dismissed below.
        DownloadManager downloadManager = DownloadManager.getInstance(allDownloadCancelListener.activity);
        if (downloadManager == null) {
        } else {
            // Cleared first, so items sorted by an earlier confirmation are not processed twice.
            allDownloadCancelListener.activeItems.clear();
            allDownloadCancelListener.queuedItems.clear();
            allDownloadCancelListener.removableItems.clear();
            // Sort the items by their current download status
            for (ContentItemList next : allDownloadCancelListener.contentItemList) {
                // A null id is treated as "0". A non-numeric id makes Integer.valueOf throw
                // NumberFormatException.
                Integer valueOf = Integer.valueOf(next.getContent_item_id() == null ? "0" : next.getContent_item_id());
                NullChecks.checkValue(valueOf, "valueOf\n                        (if (content_item.content_item_id == null) \"0\" else\n                            content_item.content_item_id)");
                // Status is looked up per item for the currently logged-in user.
                int state = downloadManager.getDownloadStatus(valueOf.intValue(), TvPlayerApp.getLoginUserId());
                List<ContentItemList> targetList;
                // Statuses 1, 2 and 3 send an item to activeItems, queuedItems and removableItems
                // respectively. Any other value, such as 0, hits continue and the item is left
                // alone.
                if (state != 1) {
                    if (state != 2) {
                        if (state != 3) {
                            continue;
                        }
                        targetList = allDownloadCancelListener.removableItems;
                    } else {
                        targetList = allDownloadCancelListener.queuedItems;
                    }
                } else {
                    targetList = allDownloadCancelListener.activeItems;
                }
                targetList.add(next);
            }
            // Lists run in a fixed order: removable items first, then queued, then active. Each id
            // goes through ContentUtils.parseIntOrDefault with default 0.
            Iterator<ContentItemList> it = allDownloadCancelListener.removableItems.iterator();
            while (it.hasNext()) {
                downloadManager.removeDownload(ContentUtils.parseIntOrDefault(it.next().getContent_item_id(), 0));
            }
            Iterator<ContentItemList> it2 = allDownloadCancelListener.queuedItems.iterator();
            while (it2.hasNext()) {
                downloadManager.cancelQueuedDownload(ContentUtils.parseIntOrDefault(it2.next().getContent_item_id(), 0), TvPlayerApp.getLoginUserId());
            }
            Iterator<ContentItemList> it3 = allDownloadCancelListener.activeItems.iterator();
            while (it3.hasNext()) {
                downloadManager.cancelActiveDownload(ContentUtils.parseIntOrDefault(it3.next().getContent_item_id(), 0), TvPlayerApp.getLoginUserId());
            }
        }

        // Runs whether or not a DownloadManager was available.
        Activity activity2 = allDownloadCancelListener.activity;
        if (activity2 instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity2).dismissLoading();
        }
    }

    @Override
    public void onClick(View view) {
        NullChecks.checkParameter(view, "v");
        // A new dialog is built on every click, so repeated clicks each show their own dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(this.activity, R.style.FullHeightDialog, 0);
        confirmDialog.setCancelable(true);
        confirmDialog.show();
        TextView confirmButton = confirmDialog.getConfirmButton();
        // Handlers are attached only when the dialog exposes the button; with a null confirm
        // button nothing can trigger cancellation.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(view2 -> onConfirmClicked(confirmDialog, this, view2));
        }
        TextView cancelButton = confirmDialog.getCancelButton();
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ClickDispatcher(confirmDialog));
        }
    }

    /**
     * Status 0 falls outside 1–3, so items in this state are skipped by the sorting loop.
     */
    public static final int STATE_NONE = 0;
}
