/*
 * Shows a UserTerminalItem's device name and entry date in two TextViews. setItem stores the item
 * and sets dirty bit 0, invalidateAll sets bit 1, and both request a rebind. executeBindings reads
 * and clears the flags under the lock, then asks the item for both strings. The device-name lookup
 * needs a Context, which it takes from the root view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.co.beldavia.android.valrovex_tv.R;
import app.brand.UserTerminalItem;

public class PlanInfoBinding extends PlanTextPairBinding  {

    /**
     * No view is looked up by resource id, so mapBindings has no id table to consult for the three
     * slots.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public PlanInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 slots: slot 0 is the LinearLayout root, slot 1 the device name and slot 2 the entry
        // date.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private PlanInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By position, entryDateText receives slot 2 and deviceNameText slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.entryDateText.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.deviceNameText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning can drop a pending bit 0, which does no harm because executeBindings
                // tests both bits with 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setItem(UserTerminalItem Item) {
        // A null item is accepted; both texts are then given null at the next bind.
        this.item = Item;
        synchronized(this) {
            // OR-ing keeps a pending full-rebind bit set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setItem during binding sets a fresh bit
            // and is bound on a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserTerminalItem item = this.item;
        android.content.Context jViewRoot = null;
        // Despite its name, this local holds the device name, and the next one holds the
        // entry-date text.
        java.lang.String androidAppHelpersUserTerminalItemEntryDat1JViewRoot = null;
        java.lang.String androidAppHelpersUserTerminalItemEntryDat1 = null;

        // For example, after the constructor's invalidateAll the flags are 0x2, and 0x2 & 0x3 is
        // non-zero, so both strings are fetched.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // The Context is only fetched when there is an item to ask.
                    jViewRoot = getRoot().getContext();
                    androidAppHelpersUserTerminalItemEntryDat1JViewRoot = item.getDeviceName(jViewRoot);
                    androidAppHelpersUserTerminalItemEntryDat1 = item.getEntryDateText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.entryDateText, androidAppHelpersUserTerminalItemEntryDat1);
            TextViewBindingAdapter.setText(this.deviceNameText, androidAppHelpersUserTerminalItemEntryDat1JViewRoot);
        }
    }
    // bit 0: item changed, bit 1: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
