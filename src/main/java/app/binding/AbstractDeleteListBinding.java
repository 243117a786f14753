/*
 * Holds typed references to the views of a delete-list layout, which subclasses hand over after
 * mapping the inflated tree. The constructor passes the binding component, root and observed-field
 * count to ViewDataBinding. It keeps the delete-all button, root layout, list and warning text as
 * public final fields; the two guidelines are accepted but not stored.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractDeleteListBinding extends ViewDataBinding {
    public final android.widget.Button deleteAllButton;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final androidx.recyclerview.widget.RecyclerView list;
    public final android.widget.TextView warningMessage;

    /**
     * Subclasses pass views by position, so this parameter order must match the casts in their
     * constructors.
     */
    protected AbstractDeleteListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button deleteAllButton
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.constraintlayout.widget.Guideline guideline
        , androidx.constraintlayout.widget.Guideline guideline1
        , androidx.recyclerview.widget.RecyclerView list
        , android.widget.TextView warningMessage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteAllButton = deleteAllButton;
        this.rootLayout = rootLayout;
        this.list = list;
        this.warningMessage = warningMessage;
    }
}
