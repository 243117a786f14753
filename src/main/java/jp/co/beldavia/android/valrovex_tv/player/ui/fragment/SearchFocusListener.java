/*
 * Styles a DetailFragment search field as its focus changes: gaining focus toggles the soft
 * keyboard and sets the sp01_bar_search01 background, and losing it sets sp01_bar_search02.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import jp.co.beldavia.android.valrovex_tv.R;

class SearchFocusListener implements View.OnFocusChangeListener {
   final DetailFragment fragment;
   
   final View view;
   
   SearchFocusListener(DetailFragment detailFragment, View searchView) {
      fragment = detailFragment;
      view = searchView;
      
   }
   
   public void onFocusChange(View focusedView, boolean hasFocus) {
      InputMethodManager inputMethodManager = (InputMethodManager)fragment.activity.getSystemService("input_method");
      
      if(hasFocus) {
    	  // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the view restyled is the one given at
    	  // construction, not the view passed to this callback.
    	  inputMethodManager.toggleSoftInput(0, 2);
          view.setBackgroundResource(R.drawable.sp01_bar_search01);
      } else {
          view.setBackgroundResource(R.drawable.sp01_bar_search02);
      }
          
   }
}
