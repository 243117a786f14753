package app.binding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Other-menu layout of the layout-large-land folder. Same views as OtherMenuFragmentLargeBinding,
 * but the three guidelines take their slots in the other order. The body is in
 * OtherMenuFragmentScrollBinding.
 */
public class OtherMenuFragmentLargeLandBinding extends OtherMenuFragmentScrollBinding  {

    // guideline_3 is slot 12, guideline_2 slot 13 and guideline_1 slot 14; guidelineOne is still
    // guideline_1.
    private static final SparseIntArray sViewsWithIds = viewsWithIds(14, 13, 12);

    public OtherMenuFragmentLargeLandBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds), 14, 13, 12);
    }
}
