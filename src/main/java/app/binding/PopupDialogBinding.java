/*
 * Concrete popup binding that finds its six tagged views once, then on each binding pass copies an
 * ErrorItem's icon, texts, visibilities and click listeners onto them. setViewModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those flags under the lock, reads every getter once when either low bit is set, and writes all
 * views together. With a null view model, views get null text, icon and listeners and visibility 0
 * (View.VISIBLE).
 */
package app.binding;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.beldavia.android.valrovex_tv.R;
import app.brand.ErrorItem;

/**
 * Binds an ErrorItem to the popup dialog: the icon, the label and the message, a caption button
 * that runs the secondary click listener and a description button that runs the primary one. The
 * icon, label and description button take their visibility from the item.
 */
public class PopupDialogBinding extends PopupBinding  {

    public PopupDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root; slots 1 to 5 are the views tagged binding_1 to binding_5, hence the
        // count of 6. No view is mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    /**
     * The casts depend on the layout's tag order: binding_1 is an ImageView, 2 and 3 are
     * TextViews, and 4 and 5 are Buttons. Any mismatch fails here with a ClassCastException.
     */
    private PopupDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        // Storing the binding on the root under R.id.dataBinding lets a later lookup from the root
        // view return this instance.
        root.setTag(R.id.dataBinding, this);
        // Schedules the first pass, so the views are written even if setViewModel is never called,
        // using the null-model defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone still passes the 0x3 mask, so the view model is read anyway.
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
    public void setViewModel(ErrorItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // OR-ing in bit 0 keeps any pending full-rebind bit instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setViewModel call during the pass sets a
        // fresh bit and causes another pass, so no change is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once into a local makes the whole pass use one model, even if
        // setViewModel replaces it meanwhile.
        ErrorItem viewModel = this.viewModel;
        android.graphics.drawable.Drawable viewModelIcon = null;
        int viewModelIconVisibility = 0;
        java.lang.String viewModelLabel = null;
        int viewModelLabelVisibility = 0;
        java.lang.String viewModelMessage = null;
        java.lang.String viewModelCaption = null;
        android.view.View.OnClickListener viewModelPrimaryClickListener = null;
        java.lang.String viewModelDescription = null;
        int viewModelDescriptionVisibility = 0;
        android.view.View.OnClickListener viewModelSecondaryClickListener = null;

        // Example: after setViewModel alone the flags are 0x1, and 0x1 & 0x3 = 0x1, so the getters
        // run; flags of 0 skip the pass entirely.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    viewModelIcon = viewModel.getIcon();
                    viewModelIconVisibility = viewModel.getIconVisibility();
                    viewModelLabel = viewModel.getLabel();
                    viewModelLabelVisibility = viewModel.getLabelVisibility();
                    viewModelMessage = viewModel.getMessage();
                    viewModelCaption = viewModel.getCaption();
                    viewModelPrimaryClickListener = viewModel.getPrimaryClickListener();
                    viewModelDescription = viewModel.getDescription();
                    viewModelDescriptionVisibility = viewModel.getDescriptionVisibility();
                    viewModelSecondaryClickListener = viewModel.getSecondaryClickListener();
                }
        }
        // Uses the same mask as the read block, so views are written only when values were
        // gathered; with a null model this clears earlier listeners and drawables.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setImageDrawable(viewModelIcon);
            this.mboundView1.setVisibility(viewModelIconVisibility);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelLabel);
            this.mboundView2.setVisibility(viewModelLabelVisibility);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelMessage);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelCaption);
            // The caption button (slot 4) gets the primary listener, and the description button
            // (slot 5) gets the secondary one.
            this.mboundView4.setOnClickListener(viewModelPrimaryClickListener);
            TextViewBindingAdapter.setText(this.mboundView5, viewModelDescription);
            this.mboundView5.setVisibility(viewModelDescriptionVisibility);
            this.mboundView5.setOnClickListener(viewModelSecondaryClickListener);
        }
    }
    private final android.view.ViewGroup mboundView0;
    private final android.widget.ImageView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.Button mboundView4;
    private final android.widget.Button mboundView5;
    // bit 0: view model changed, bit 1: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
