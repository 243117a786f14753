/*
 * Abstract base that exposes the entry-date and device-name TextViews as public final fields. It
 * also holds a protected UserTerminalItem, which a subclass's setItem stores and its
 * executeBindings reads.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.brand.UserTerminalItem;

public abstract class PlanTextPairBinding extends ViewDataBinding {
    public final android.widget.TextView entryDateText;
    public final android.widget.TextView deviceNameText;

    protected UserTerminalItem item;

    protected PlanTextPairBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView entryDateText
        , android.widget.TextView deviceNameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.entryDateText = entryDateText;
        this.deviceNameText = deviceNameText;
    }
    /**
     * Implementations store the item, mark it dirty and request a rebind; the views change on the
     * next bind, not during this call.
     */
    public abstract void setItem(UserTerminalItem Item);
}
