package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import jp.co.beldavia.android.valrovex_tv.R;

/**
 * Other-menu layout of the layout-large folder. It has the same views as OtherMenuFragmentBinding2.
 */
public class OtherMenuFragmentLargeBinding extends OtherMenuFragmentBinding  {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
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
        sViewsWithIds.put(R.id.guideline_1, 12);
        sViewsWithIds.put(R.id.guideline_2, 13);
        sViewsWithIds.put(R.id.guideline_3, 14);
    }

    public OtherMenuFragmentLargeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private OtherMenuFragmentLargeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional, in the order of OtherMenuFragmentBinding's constructor.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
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
