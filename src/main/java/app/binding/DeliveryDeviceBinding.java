/*
 * Shows or hides device-type icons in a FlexboxLayout row according to a DeviceTypeFilter. setItem
 * stores the item and sets dirty bit 0, invalidateAll sets bit 1, and both request a rebind.
 * executeBindings later reads and clears the flags under the object's lock, asks the item for one
 * visibility per device number and applies it. The icons for types 5, 6 and 13 each have a second
 * icon that gets the same value; the item and icon fields are inherited from ItemBaseBinding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

import jp.co.beldavia.android.valrovex_tv.R;
import app.brand.DeviceTypeFilter;

public class DeliveryDeviceBinding extends ItemBaseBinding  {

    /**
     * Only the label is looked up by resource id, in slot 10. The constructor reads slot 0 as the
     * FlexboxLayout and slots 1 to 9 as the icons.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.label_delivery_device, 10);
    }

    public DeliveryDeviceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 slots cover indices 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private DeliveryDeviceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[10]
            );
        // Tags are cleared on the nine icons and on the root row; the label, found through the id
        // table, is not touched.
        this.deviceType6Icon.setTag(null);
        this.deviceType6SecondIcon.setTag(null);
        this.deviceType11Icon.setTag(null);
        this.deviceType13Icon.setTag(null);
        this.deviceType13SecondIcon.setTag(null);
        this.deviceType5Icon.setTag(null);
        this.deviceType5SecondIcon.setTag(null);
        this.deviceType1Icon.setTag(null);
        this.deviceType4Icon.setTag(null);
        ((FlexboxLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing can drop a pending bit 0. Nothing is lost, because
                // executeBindings tests both bits with the same 0x3 mask.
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
    public void setItem(DeviceTypeFilter Item) {
        // A null item is allowed: every visibility then stays 0, which is View.VISIBLE, so all
        // icons show.
        this.item = Item;
        synchronized(this) {
            // OR-ing keeps a pending full-rebind bit set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Schedules executeBindings instead of running it inside setItem.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the same lock that setItem uses means a setItem that arrives
        // mid-bind sets a fresh bit and gets its own pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once keeps all six lookups on the same item even if setItem replaces
        // it meanwhile.
        DeviceTypeFilter item = this.item;
        int androidAppHelpersDeviceTypeHelperItemVisi1 = 0;
        int androidAppHelpersDeviceTypeHelperItemVisi4 = 0;
        int androidAppHelpersDeviceTypeHelperItemVisi13 = 0;
        int androidAppHelpersDeviceTypeHelperItemVisi5 = 0;
        int androidAppHelpersDeviceTypeHelperItemVisi6 = 0;
        int androidAppHelpersDeviceTypeHelperItemVisi11 = 0;

        // After the constructor's invalidateAll the flags are 0x2, and after a setItem they
        // include 0x1. Either way, ANDing with 0x3 gives a non-zero result, so the values are
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // Each device number is queried once, even where its value drives two icons.
                    androidAppHelpersDeviceTypeHelperItemVisi1 = item.getVisibilityForDevice(1);
                    androidAppHelpersDeviceTypeHelperItemVisi4 = item.getVisibilityForDevice(4);
                    androidAppHelpersDeviceTypeHelperItemVisi13 = item.getVisibilityForDevice(13);
                    androidAppHelpersDeviceTypeHelperItemVisi5 = item.getVisibilityForDevice(5);
                    androidAppHelpersDeviceTypeHelperItemVisi6 = item.getVisibilityForDevice(6);
                    androidAppHelpersDeviceTypeHelperItemVisi11 = item.getVisibilityForDevice(11);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.deviceType6Icon.setVisibility(androidAppHelpersDeviceTypeHelperItemVisi6);
            this.deviceType6SecondIcon.setVisibility(androidAppHelpersDeviceTypeHelperItemVisi6);
            this.deviceType11Icon.setVisibility(androidAppHelpersDeviceTypeHelperItemVisi11);
            this.deviceType13Icon.setVisibility(androidAppHelpersDeviceTypeHelperItemVisi13);
            this.deviceType13SecondIcon.setVisibility(androidAppHelpersDeviceTypeHelperItemVisi13);
            this.deviceType5Icon.setVisibility(androidAppHelpersDeviceTypeHelperItemVisi5);
            this.deviceType5SecondIcon.setVisibility(androidAppHelpersDeviceTypeHelperItemVisi5);
            this.deviceType1Icon.setVisibility(androidAppHelpersDeviceTypeHelperItemVisi1);
            this.deviceType4Icon.setVisibility(androidAppHelpersDeviceTypeHelperItemVisi4);
        }
    }
    // bit 0: item changed, bit 1: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
