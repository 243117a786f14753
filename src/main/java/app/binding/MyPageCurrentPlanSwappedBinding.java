/*
 * Maps the my-page layout variant that has current-plan and usage-status containers and a blank
 * Space onto MyPageFragmentBinding, passing null for separator bar three. Its only difference from
 * MyPageCurrentPlanBinding is that guideline_1 and guideline_2 take slots 27 and 28 in that order.
 * Each guideline still reaches the same constructor parameter, so the parent gets the same views.
 * The layout has no data variables, so executeBindings only clears the pending flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import jp.co.beldavia.android.valrovex_tv.R;

public class MyPageCurrentPlanSwappedBinding extends MyPageFragmentBinding  {

    /**
     * guideline_1 is at slot 27 and guideline_2 at 28, and the constructor casts must follow this
     * numbering. Slot 0 is the ScrollView root and is not listed.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mypage_fragment, 1);
        sViewsWithIds.put(R.id.button_rental, 2);
        sViewsWithIds.put(R.id.button_history, 3);
        sViewsWithIds.put(R.id.button_bookmark, 4);
        sViewsWithIds.put(R.id.button_information, 5);
        sViewsWithIds.put(R.id.textview_plan, 6);
        sViewsWithIds.put(R.id.separaterBar_1, 7);
        sViewsWithIds.put(R.id.current_plan_layout, 8);
        sViewsWithIds.put(R.id.textview_current_plan, 9);
        sViewsWithIds.put(R.id.list, 10);
        sViewsWithIds.put(R.id.textview_premium_plan_name, 11);
        sViewsWithIds.put(R.id.textview_premium_next_update_date, 12);
        sViewsWithIds.put(R.id.space_blank, 13);
        sViewsWithIds.put(R.id.current_usage_status_layout, 14);
        sViewsWithIds.put(R.id.textview_current_usage_status, 15);
        sViewsWithIds.put(R.id.textview_remain_movie_point, 16);
        sViewsWithIds.put(R.id.textview_movie_point_prefix, 17);
        sViewsWithIds.put(R.id.textview_movie_point, 18);
        sViewsWithIds.put(R.id.textview_movie_point_suffix, 19);
        sViewsWithIds.put(R.id.textview_remain_movie_point_coupon, 20);
        sViewsWithIds.put(R.id.textview_movie_point_coupon_prefix, 21);
        sViewsWithIds.put(R.id.textview_movie_point_coupon, 22);
        sViewsWithIds.put(R.id.textview_movie_point_coupon_suffix, 23);
        sViewsWithIds.put(R.id.separaterBar_2, 24);
        sViewsWithIds.put(R.id.button_user_terminal, 25);
        sViewsWithIds.put(R.id.button_logout, 26);
        sViewsWithIds.put(R.id.guideline_1, 27);
        sViewsWithIds.put(R.id.guideline_2, 28);
    }

    public MyPageCurrentPlanSwappedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 29 slots cover indices 0 to 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
    }
    private MyPageCurrentPlanSwappedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // guidelineOne receives slot 27 (guideline_1) and guidelineTwo slot 28 (guideline_2). As
        // in the other current-plan variant, currentPlanText receives textview_movie_point (18),
        // currentUsageText textview_movie_point_coupon (22), pointText
        // textview_premium_next_update_date (12), pointCouponText textview_premium_plan_name (11),
        // and blankSpace receives space_blank (13).
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[25]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) null
            , (android.widget.Space) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            );
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        // Lets DataBindingUtil.getBinding on the root return this instance.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means pending; 0x1 is the only bit used.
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
            // No expressions exist, so clearing the flag ends the bind.
            mDirtyFlags = 0;
        }
    }
    // non-zero while a rebind is pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
