package app.binding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Other-menu layout of the layout-large folder. It has the same views as OtherMenuFragmentBinding2;
 * the body is in OtherMenuFragmentScrollBinding.
 */
public class OtherMenuFragmentLargeBinding extends OtherMenuFragmentScrollBinding  {

    // guideline_1, guideline_2 and guideline_3 take slots 12, 13 and 14.
    private static final SparseIntArray sViewsWithIds = viewsWithIds(12, 13, 14);

    public OtherMenuFragmentLargeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds), 12, 13, 14);
    }
}
