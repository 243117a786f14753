package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.brand.ErrorItem;

/**
 * Base for the popup dialog layout. Its views carry no ids; the concrete binding finds them by
 * their binding tags and fills them from the ErrorItem given to setViewModel.
 */
public abstract class PopupBinding extends ViewDataBinding {

    protected ErrorItem viewModel;

    protected PopupBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(ErrorItem ViewModel);
}
