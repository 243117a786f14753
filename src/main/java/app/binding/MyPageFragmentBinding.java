/*
 * Abstract base for the three my-page layout bindings, which differ in which containers, separator
 * and Space they supply. The constructor takes 29 views in a fixed order. It keeps 13 of them as
 * public final fields: six buttons, the list, the root layout, the blank Space and four text
 * views. The rest are only accepted. inflate builds the binding for R.layout.mypagefragment
 * through ViewDataBinding.inflateInternal and casts the result to this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import jp.co.beldavia.android.valrovex_tv.R;

public abstract class MyPageFragmentBinding extends ViewDataBinding {
    public final android.widget.Button bookmarkButton;
    public final android.widget.Button historyButton;
    public final android.widget.Button informationButton;
    public final android.widget.Button logoutButton;
    public final android.widget.Button rentalButton;
    public final android.widget.Button userTerminalButton;
    public final androidx.recyclerview.widget.RecyclerView list;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Null when the MyPageBinding variant supplies it, so check before use.
     */
    public final android.widget.Space blankSpace;
    /**
     * In every subclass this receives the textview_movie_point view.
     */
    public final android.widget.TextView currentPlanText;
    /**
     * In every subclass this receives the textview_movie_point_coupon view.
     */
    public final android.widget.TextView currentUsageText;
    /**
     * In every subclass this receives the textview_premium_next_update_date view.
     */
    public final android.widget.TextView pointText;
    /**
     * In every subclass this receives the textview_premium_plan_name view.
     */
    public final android.widget.TextView pointCouponText;

    /**
     * attachToRoot follows LayoutInflater: when true, the inflated layout is added to root.
     */
    public static MyPageFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingComponent component = androidx.databinding.DataBindingUtil.getDefaultComponent();
        // null is passed as the binding component. The cast throws ClassCastException if the
        // binding made for R.layout.mypagefragment does not extend this class.
        return (MyPageFragmentBinding)inflateInternal(inflater, R.layout.mypagefragment, root, attachToRoot, null);
    }

    /**
     * Subclasses pass casts by position, so adding, removing or reordering a parameter means
     * editing all three subclasses. The LinearLayout, Space and label arguments may be null
     * depending on the variant.
     */
    protected MyPageFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button bookmarkButton
        , android.widget.Button historyButton
        , android.widget.Button informationButton
        , android.widget.Button logoutButton
        , android.widget.Button rentalButton
        , android.widget.Button userTerminalButton
        , android.widget.LinearLayout currentPlanLayout
        , android.widget.LinearLayout currentUsageStatusLayout
        , androidx.constraintlayout.widget.Guideline guidelineOne
        , androidx.constraintlayout.widget.Guideline guidelineTwo
        , androidx.recyclerview.widget.RecyclerView list
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.LinearLayout separatorBarOne
        , android.widget.LinearLayout separatorBarTwo
        , android.widget.LinearLayout separatorBarThree
        , android.widget.Space blankSpace
        , android.widget.TextView currentPlanLabel
        , android.widget.TextView currentUsageLabel
        , android.widget.TextView currentPlanText
        , android.widget.TextView currentUsageText
        , android.widget.TextView pointPrefixText
        , android.widget.TextView pointSuffixText
        , android.widget.TextView couponPrefixText
        , android.widget.TextView couponSuffixText
        , android.widget.TextView planLabel
        , android.widget.TextView pointText
        , android.widget.TextView pointCouponText
        , android.widget.TextView remainPointLabel
        , android.widget.TextView remainPointCouponLabel
    ) {
        // Every subclass passes 0 here, so no observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.bookmarkButton = bookmarkButton;
        this.historyButton = historyButton;
        this.informationButton = informationButton;
        this.logoutButton = logoutButton;
        this.rentalButton = rentalButton;
        this.userTerminalButton = userTerminalButton;
        this.list = list;
        this.rootLayout = rootLayout;
        this.blankSpace = blankSpace;
        this.currentPlanText = currentPlanText;
        this.currentUsageText = currentUsageText;
        this.pointText = pointText;
        this.pointCouponText = pointCouponText;
    }
}
