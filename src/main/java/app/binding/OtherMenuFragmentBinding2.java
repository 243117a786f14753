package app.binding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Other-menu layout of the default (phone) folder: a ScrollView holding the ConstraintLayout with
 * the eight menu buttons, the kids-mode message, the version text and three guidelines. The body is
 * in OtherMenuFragmentScrollBinding.
 */
public class OtherMenuFragmentBinding2 extends OtherMenuFragmentScrollBinding  {

    // guideline_1, guideline_2 and guideline_3 take slots 12, 13 and 14.
    private static final SparseIntArray sViewsWithIds = viewsWithIds(12, 13, 14);

    public OtherMenuFragmentBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds), 12, 13, 14);
    }
}
