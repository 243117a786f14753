/*
 * Shows a dialog-style fragment by adding it into the activity's content view with a back-stack
 * transaction, and dismisses it by popping that same entry. It listens to NetworkMonitor only
 * between onResume and onPause, and closes itself when the connection drops. Subclasses supply a
 * layout resource; a non-positive id falls back to the inherited view creation.
 */
package app.brand;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.media.ConnectionListener;
import app.media.NetworkMonitor;

public abstract class BaseDialogFragment extends DialogFragment implements ConnectionListener {
    /**
     * Back-stack id from the last showIn commit; -1 means no entry is held, so dismiss takes the
     * normal DialogFragment path.
     */
    private int pendingTransactionId = -1;

    public BaseDialogFragment() {
        super();
    }

    public void showIn(FragmentActivity activity) {
        // A null or finishing activity makes this a no-op, which avoids committing a transaction
        // on an activity that is going away.
        if(activity != null && !activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The tag is the simple class name, so two instances of the same subclass share one
            // tag.
            String tag = this.getClass().getSimpleName();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(4097);
            fragmentTransaction.add(android.R.id.content, this, tag);
            fragmentTransaction.addToBackStack(null);
            // Because addToBackStack was called, commit returns a non-negative id, and dismiss
            // uses that id to pop exactly this entry.
            this.pendingTransactionId = fragmentTransaction.commit();
        }
    }

    @Override  // app.media.ConnectionListener
    public void onConnected() {
    }

    @Override  // app.media.ConnectionListener
    public void onDisconnected() {
        this.dismiss();
    }

    @Override  // androidx.fragment.app.DialogFragment
    public void dismiss() {
        if(this.pendingTransactionId >= 0) {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so this entry and any above it are popped.
            // Resetting to -1 sends a second dismiss call to super.dismiss.
            this.getFragmentManager().popBackStack(this.pendingTransactionId, 1);
            this.pendingTransactionId = -1;
        }
        else {
            super.dismiss();
        }
    }

    @Override  // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before the dialog gets
        // content, which is why it is set right after creation.
        dialog.requestWindowFeature(1);
        return dialog;
    }

    @Override  // androidx.fragment.app.DialogFragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = this.getLayoutResId();
        // With attachToRoot false, the container only supplies layout params; the fragment manager
        // attaches the view itself.
        return layoutResId <= 0 ? super.onCreateView(inflater, container, savedInstanceState) : inflater.inflate(layoutResId, container, false);
    }

    @Override  // androidx.fragment.app.DialogFragment
    public void onPause() {
        super.onPause();
        NetworkMonitor.removeListener(this);
    }

    @Override  // androidx.fragment.app.DialogFragment
    public void onResume() {
        super.onResume();
        NetworkMonitor.addListener(this);
    }

    protected abstract int getLayoutResId();
}
