package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * This is an utility class for tracking dialogs shown by the application in order to be able to dismiss them all in one
 * call to {@link #dismissAll()}.
 */
public class DialogTracker {

    /**
     * Static and created lazily, so getDialogs returns null until the first register. Entries whose
     * owner activity is finishing are removed on the next register.
     */
    private static List<Dialog> dialogs;

    /**
     * Register a {@link Dialog} to the tracker.
     *
     * @param dialog the dialog
     */
    public static void register(Dialog dialog)
    {
        if(dialogs == null)
        {
            dialogs = new ArrayList<Dialog>();
        }

        for(int i = dialogs.size() - 1; i >= 0; i--)
        {
            Dialog tracked = dialogs.get(i);

            if(tracked != null && tracked.getOwnerActivity() != null && tracked.getOwnerActivity().isFinishing())
            {
                dialogs.remove(i);
            }
        }

        DialogTracker.dialogs.add(dialog);
    }

    /**
     * A convenience method which creates a new {@link AlertDialog} with a {@link AlertDialog.Builder} and registers the
     * dialog in the tracker.
     *
     * @param builder the builder for the dialog
     * @return a new dialog, which will be tracked
     */
    public static AlertDialog createTracked(AlertDialog.Builder builder)
    {
        AlertDialog dialog = builder.create();
        register(dialog);
        return dialog;
    }

    /**
     * Dismisses all dialogs tracked by the tracker.
     */
    public static void dismissAll()
    {
        if(dialogs == null)
        {
            return;
        }

        // Only dialogs that have an owner activity and are showing get dismissed. All entries stay
        // in the list afterwards.
        for(int i = 0; i < dialogs.size(); i++)
        {
            Dialog dialog = dialogs.get(i);

            if(dialog != null && dialog.getOwnerActivity() != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
    }

    public static List<Dialog> getDialogs()
    {
        return dialogs;
    }
}
