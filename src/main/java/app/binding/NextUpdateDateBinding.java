/*
 * Fills a plan-name and next-update-date text pair from a PlanSummary. setItem stores the item and
 * sets dirty bit 0, invalidateAll sets bit 1, and both request a rebind. executeBindings reads and
 * clears the flags under the lock, pulls both strings from the item and pushes them with
 * TextViewBindingAdapter.setText. The item field and both text views come from TextPairBinding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.co.beldavia.android.valrovex_tv.R;
import app.brand.PlanSummary;

public class NextUpdateDateBinding extends TextPairBinding  {

    /**
     * Only the title is found by resource id, at slot 3. The constructor reads slot 0 as the
     * LinearLayout root, slot 1 as the plan name and slot 2 as the next update date.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_next_update_date, 3);
    }

    public NextUpdateDateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 slots cover indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private NextUpdateDateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By position, nextUpdateDateText receives slot 2, planNameText slot 1, and the unstored
        // third TextView receives the title at slot 3.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.nextUpdateDateText.setTag(null);
        this.planNameText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops a pending bit 0 harmlessly, because executeBindings checks both
                // bits together with 0x3.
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
    public void setItem(PlanSummary Item) {
        // A null item is accepted; both texts are then given null at the next bind.
        this.item = Item;
        synchronized(this) {
            // OR-ing keeps a pending full-rebind bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the same lock lets a setItem during binding set a fresh bit
        // and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlanSummary item = this.item;
        java.lang.String androidAppHelpersPlanSummaryItemNextUpda = null;
        java.lang.String androidAppHelpersPlanSummaryItemPlanName = null;

        // For example, after setItem the flags include 0x1 and after invalidateAll they are 0x2;
        // either makes the AND with 0x3 non-zero, so both texts are recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item both strings stay null and are passed on as null.
                if (item != null) {
                    androidAppHelpersPlanSummaryItemNextUpda = item.getNextUpdateDate();
                    androidAppHelpersPlanSummaryItemPlanName = item.getPlanName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nextUpdateDateText, androidAppHelpersPlanSummaryItemNextUpda);
            TextViewBindingAdapter.setText(this.planNameText, androidAppHelpersPlanSummaryItemPlanName);
        }
    }
    // bit 0: item changed, bit 1: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
