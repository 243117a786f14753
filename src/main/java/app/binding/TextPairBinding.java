/*
 * Abstract base that exposes the next-update-date and plan-name TextViews. It also holds a
 * protected PlanSummary, which a subclass's setItem stores and its executeBindings reads.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.brand.PlanSummary;

public abstract class TextPairBinding extends ViewDataBinding {
    public final android.widget.TextView nextUpdateDateText;
    public final android.widget.TextView planNameText;

    protected PlanSummary item;

    /**
     * The third TextView, which NextUpdateDateBinding fills with its title, is not kept in a
     * field.
     */
    protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nextUpdateDateText
        , android.widget.TextView planNameText
        , android.widget.TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextUpdateDateText = nextUpdateDateText;
        this.planNameText = planNameText;
    }
    /**
     * Implementations store the item, mark it dirty and request a rebind; the texts update on the
     * next bind.
     */
    public abstract void setItem(PlanSummary Item);
}
