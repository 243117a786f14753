/*
 * Binds the delete-list layout to AbstractDeleteListBinding with no data variables. The public
 * constructor maps the view tree into a six-slot array, and the private one casts the slots into
 * the parent's fields, tags the root and requests the first bind. executeBindings then only clears
 * the pending flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import jp.co.beldavia.android.valrovex_tv.R;

public class DeleteListBinding extends AbstractDeleteListBinding  {

    /**
     * Maps view resource ids to array slots for mapBindings. Slot 0, which the constructor reads
     * as the root ConstraintLayout, is not listed.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.guideline_del_all_start, 1);
        sViewsWithIds.put(R.id.guideline_del_all_end, 2);
        sViewsWithIds.put(R.id.warning_message, 3);
        sViewsWithIds.put(R.id.list, 4);
        sViewsWithIds.put(R.id.button_del_all, 5);
    }

    public DeleteListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size 6 must be larger than the highest slot in the table, which is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private DeleteListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, the end guideline, goes to the parent's first guideline parameter, and slot 1
        // goes to the second.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        // Storing the binding under R.id.dataBinding on the root lets
        // DataBindingUtil.getBinding(root) return this instance later.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views, so clearing the flag is the only step needed
            // for hasPendingBindings to return false.
            mDirtyFlags = 0;
        }
    }
    // non-zero while a rebind is pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
