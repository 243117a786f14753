/*
 * Turns a layout resource id into a binding: the id is translated through a sparse lookup to an
 * internal constant, the root view's tag is checked, and only then is PlayerControlsBindingImpl
 * built on that view.
 */
package jp.co.beldavia.android.valrovex_tv.library.player;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.player.PlayerControlsBindingImpl;

/**
 * Binder mapper of the player library (the class the data-binding compiler makes for that module): it
 * answers only for the player controls layout, media_controller. Any other layout id gets null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must stay above zero, since SparseIntArray.get returns 0 for an unregistered id and the check
   * below reads 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_MEDIACONTROLLER = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.beldavia.android.valrovex_tv.R.layout.media_controller, LAYOUT_MEDIACONTROLLER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (localizedLayoutId == LAYOUT_MEDIACONTROLLER) {
        // Only the tag "layout/media_controller_0" is accepted; any other non-null tag throws
        // instead of returning null.
        if ("layout/media_controller_0".equals(tag)) {
          return new PlayerControlsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for media_controller is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Returns null for every input, so this mapper gives no binding for a set of root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    return null;
  }
}
