/*
 * Maps the my-page layout variant that has no current-plan container, no usage-status container
 * and no blank Space onto MyPageFragmentBinding, passing null for those three; separator bar three
 * is present. The layout has no data variables, so the dirty flag only records the pending first
 * bind, which executeBindings clears. The outer ScrollView at slot 0 is a different view from
 * rootLayout, which receives the ConstraintLayout at slot 1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import jp.co.beldavia.android.valrovex_tv.R;

public class MyPageBinding extends MyPageFragmentBinding  {

    /**
     * Slots 1 to 26 are all looked up by resource id; slot 0, the ScrollView root, is not listed.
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
        sViewsWithIds.put(R.id.textview_current_plan, 8);
        sViewsWithIds.put(R.id.list, 9);
        sViewsWithIds.put(R.id.textview_premium_plan_name, 10);
        sViewsWithIds.put(R.id.textview_premium_next_update_date, 11);
        sViewsWithIds.put(R.id.separaterBar_3, 12);
        sViewsWithIds.put(R.id.textview_current_usage_status, 13);
        sViewsWithIds.put(R.id.textview_remain_movie_point, 14);
        sViewsWithIds.put(R.id.textview_movie_point_prefix, 15);
        sViewsWithIds.put(R.id.textview_movie_point, 16);
        sViewsWithIds.put(R.id.textview_movie_point_suffix, 17);
        sViewsWithIds.put(R.id.textview_remain_movie_point_coupon, 18);
        sViewsWithIds.put(R.id.textview_movie_point_coupon_prefix, 19);
        sViewsWithIds.put(R.id.textview_movie_point_coupon, 20);
        sViewsWithIds.put(R.id.textview_movie_point_coupon_suffix, 21);
        sViewsWithIds.put(R.id.separaterBar_2, 22);
        sViewsWithIds.put(R.id.button_user_terminal, 23);
        sViewsWithIds.put(R.id.button_logout, 24);
        sViewsWithIds.put(R.id.guideline_2, 25);
        sViewsWithIds.put(R.id.guideline_1, 26);
    }

    public MyPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 27 slots cover indices 0 to 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
    }
    private MyPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts match the parent's 29 parameters by position. currentPlanText receives
        // textview_movie_point (16), currentUsageText receives textview_movie_point_coupon (20),
        // pointText receives textview_premium_next_update_date (11) and pointCouponText receives
        // textview_premium_plan_name (10). blankSpace is null here, so code that holds a
        // MyPageFragmentBinding must check it before use.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[23]
            , (android.widget.LinearLayout) null
            , (android.widget.LinearLayout) null
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Space) null
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            );
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        // Storing the binding under R.id.dataBinding lets DataBindingUtil.getBinding on the root
        // find this instance.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means pending; 0x1 is the only bit this class sets.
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
            // No expressions exist, so this is the whole bind pass.
            mDirtyFlags = 0;
        }
    }
    // non-zero while a rebind is pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
