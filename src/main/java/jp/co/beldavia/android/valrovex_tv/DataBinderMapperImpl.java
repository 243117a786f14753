/*
 * Maps this module's layout resource ids to their binding classes for the data binding runtime. A
 * layout id is first turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. The root
 * view's tag, which names the resource folder variant, then picks the exact binding class. Layouts
 * with large or large-land variants map one code to several bindings. Layouts from other modules
 * are left to the two mappers returned by collectDependencies.
 */
package jp.co.beldavia.android.valrovex_tv;

import app.binding.DeliveryDeviceBinding;
import app.binding.DeleteListBinding;
import app.binding.MyPageBinding;
import app.binding.MyPageCurrentPlanBinding;
import app.binding.MyPageCurrentPlanSwappedBinding;
import app.binding.NextUpdateDateBinding;
import app.binding.OtherMenuFragmentBinding2;
import app.binding.OtherMenuFragmentLargeBinding;
import app.binding.OtherMenuFragmentLargeLandBinding;
import app.binding.PlanInfoBinding;
import app.binding.PopupDialogBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local codes 1 to 7 only need to be distinct and above zero, because a miss in
   * INTERNAL_LAYOUT_ID_LOOKUP returns 0.
   */
  private static final int LAYOUT_DETAILDELIVERYDEVICELAYOUT = 1;

  private static final int LAYOUT_FRAGMENTCURRENTPLAN = 2;

  private static final int LAYOUT_FRAGMENTUSERTERMINAL = 3;

  private static final int LAYOUT_FRAGMENTUSERTERMINALLIST = 4;

  private static final int LAYOUT_MYPAGEFRAGMENT = 5;

  private static final int LAYOUT_OTHERMENUFRAGMENT = 6;

  private static final int LAYOUT_POPUPDIALOG = 7;

  /**
   * Sized for the seven entries put in the static block below; it turns R.layout ids into the
   * local codes.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.beldavia.android.valrovex_tv.R.layout.detail_delivery_device_layout, LAYOUT_DETAILDELIVERYDEVICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.beldavia.android.valrovex_tv.R.layout.fragment_current_plan, LAYOUT_FRAGMENTCURRENTPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.beldavia.android.valrovex_tv.R.layout.fragment_user_terminal, LAYOUT_FRAGMENTUSERTERMINAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.beldavia.android.valrovex_tv.R.layout.fragment_user_terminal_list, LAYOUT_FRAGMENTUSERTERMINALLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.beldavia.android.valrovex_tv.R.layout.mypagefragment, LAYOUT_MYPAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.beldavia.android.valrovex_tv.R.layout.other_menufragment, LAYOUT_OTHERMENUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.beldavia.android.valrovex_tv.R.layout.popup_dialog, LAYOUT_POPUPDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Two dependent mappers, the data binding base adapters mapper and the player library module's
    // mapper, so layouts from those modules are resolved by their own mappers.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new jp.co.beldavia.android.valrovex_tv.library.player.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id not put in the static block, and the check below
    // treats that as a layout this mapper does not own, ending in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a variant, so this throws
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the exact strings for that layout, and a tag from any
      // other layout or variant throws. For example, popup_dialog's id gives code 7, and a root
      // tagged "layout/popup_dialog_0" yields PopupDialogBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_DETAILDELIVERYDEVICELAYOUT: {
          if ("layout/detail_delivery_device_layout_0".equals(tag)) {
            return new DeliveryDeviceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_delivery_device_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCURRENTPLAN: {
          if ("layout/fragment_current_plan_0".equals(tag)) {
            return new NextUpdateDateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_current_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERTERMINAL: {
          if ("layout/fragment_user_terminal_0".equals(tag)) {
            return new PlanInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_terminal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERTERMINALLIST: {
          if ("layout/fragment_user_terminal_list_0".equals(tag)) {
            return new DeleteListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_terminal_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MYPAGEFRAGMENT: {
          // The tag tells which resource folder the inflated file came from: large-land gives
          // MyPageCurrentPlanSwappedBinding, large gives MyPageCurrentPlanBinding, and the default
          // folder gives MyPageBinding.
          if ("layout-large-land/mypagefragment_0".equals(tag)) {
            return new MyPageCurrentPlanSwappedBinding(component, view);
          }
          if ("layout-large/mypagefragment_0".equals(tag)) {
            return new MyPageCurrentPlanBinding(component, view);
          }
          if ("layout/mypagefragment_0".equals(tag)) {
            return new MyPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mypagefragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OTHERMENUFRAGMENT: {
          // Same folder-based choice as mypagefragment, among three binding classes for
          // other_menufragment.
          if ("layout-large-land/other_menufragment_0".equals(tag)) {
            return new OtherMenuFragmentLargeLandBinding(component, view);
          }
          if ("layout-large/other_menufragment_0".equals(tag)) {
            return new OtherMenuFragmentLargeBinding(component, view);
          }
          if ("layout/other_menufragment_0".equals(tag)) {
            return new OtherMenuFragmentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for other_menufragment is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPDIALOG: {
          if ("layout/popup_dialog_0".equals(tag)) {
            return new PopupDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from the lookup, because every known code either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup; otherwise only the first view's tag is
    // checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a known layout whose first view has a tag still reaches the null
      // return below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}
