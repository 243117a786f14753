package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import jp.co.beldavia.android.valrovex_tv.R;

/**
 * Shared body of the other-menu layouts (OtherMenuFragmentBinding2, OtherMenuFragmentLargeBinding,
 * OtherMenuFragmentLargeLandBinding): a ScrollView holding the ConstraintLayout with the eight menu
 * buttons, the kids-mode message, the version text and three guidelines. The layouts differ only in
 * the slots their three guidelines take.
 */
public abstract class OtherMenuFragmentScrollBinding extends OtherMenuFragmentBinding  {

    /** The views mapped by id; guideline_1, guideline_2 and guideline_3 take the given slots. */
    protected static SparseIntArray viewsWithIds(int guideline1Slot, int guideline2Slot, int guideline3Slot) {
        SparseIntArray sViewsWithIds = new SparseIntArray();
        // Slot 0 is the ScrollView root. Slots 1 to 14 are mapped by id, hence the count of 15.
        sViewsWithIds.put(R.id.othermenu_fragment, 1);
        sViewsWithIds.put(R.id.textview_others_message, 2);
        sViewsWithIds.put(R.id.textview_others_version, 3);
        sViewsWithIds.put(R.id.others_button_contact, 4);
        sViewsWithIds.put(R.id.others_button_faq, 5);
        sViewsWithIds.put(R.id.others_button_get_device_information, 6);
        sViewsWithIds.put(R.id.others_button_kidsmode, 7);
        sViewsWithIds.put(R.id.others_button_licence, 8);
        sViewsWithIds.put(R.id.others_button_menumessage, 9);
        sViewsWithIds.put(R.id.others_button_notification, 10);
        sViewsWithIds.put(R.id.others_button_speedtest, 11);
        sViewsWithIds.put(R.id.guideline_1, guideline1Slot);
        sViewsWithIds.put(R.id.guideline_2, guideline2Slot);
        sViewsWithIds.put(R.id.guideline_3, guideline3Slot);
        return sViewsWithIds;
    }

    protected OtherMenuFragmentScrollBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings
        , int guideline1Slot, int guideline2Slot, int guideline3Slot) {
        // Arguments are positional, in the order of OtherMenuFragmentBinding's constructor.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[guideline1Slot]
            , (androidx.constraintlayout.widget.Guideline) bindings[guideline2Slot]
            , (androidx.constraintlayout.widget.Guideline) bindings[guideline3Slot]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. Nothing is bound, so it only marks a pass as pending.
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
            // Clearing makes hasPendingBindings return false once the pass has run.
            mDirtyFlags = 0;
        }
    }
    // non-zero while a rebind is pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
