/*
 * Abstract holder for the other-menu layout's views. The constructor forwards the binding
 * component, root and observed-field count to ViewDataBinding. It keeps the root layout, eight
 * buttons and two text views as public final fields, and the three guideline arguments are
 * accepted but not stored. inflate builds the binding for R.layout.other_menufragment through
 * ViewDataBinding.inflateInternal and casts it to this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import jp.co.beldavia.android.valrovex_tv.R;

public abstract class OtherMenuFragmentBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.Button firstButton;
    public final android.widget.Button secondButton;
    public final android.widget.Button thirdButton;
    public final android.widget.Button fourthButton;
    public final android.widget.Button fifthButton;
    public final android.widget.Button sixthButton;
    public final android.widget.Button seventhButton;
    public final android.widget.Button eighthButton;
    public final android.widget.TextView primaryText;
    public final android.widget.TextView secondaryText;

    /**
     * attachToRoot follows LayoutInflater: when true, the new layout is added to root.
     */
    public static OtherMenuFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingComponent component = androidx.databinding.DataBindingUtil.getDefaultComponent();
        // null is passed as the binding component. The cast throws ClassCastException if the
        // binding built for this layout does not extend this class.
        return (OtherMenuFragmentBinding)inflateInternal(inflater, R.layout.other_menufragment, root, attachToRoot, null);
    }

    /**
     * Subclasses pass views by position, so the three guidelines come first, then the root layout,
     * the eight buttons in order, and the two text views.
     */
    protected OtherMenuFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Guideline guidelineOne
        , androidx.constraintlayout.widget.Guideline guidelineTwo
        , androidx.constraintlayout.widget.Guideline guidelineThree
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.Button firstButton
        , android.widget.Button secondButton
        , android.widget.Button thirdButton
        , android.widget.Button fourthButton
        , android.widget.Button fifthButton
        , android.widget.Button sixthButton
        , android.widget.Button seventhButton
        , android.widget.Button eighthButton
        , android.widget.TextView primaryText
        , android.widget.TextView secondaryText
    ) {
        // The field count is stored by ViewDataBinding and decides how many observable fields it
        // can track.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
        this.eighthButton = eighthButton;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
