/*
 * Handles the action bar's search button by building a search popup and storing its views in
 * shared ActionBar fields. Each click inflates a phone or tablet layout and creates a full-width
 * PopupWindow. A tap on the shadow dismisses the popup, the search key sets the keyword and runs
 * the search, and focus changes swap the underline drawable. The popup is then shown below the
 * pressed button and search data is requested. Dismissing it restores the button's normal
 * drawable.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;

/**
 * Accion boton Listener
 */
class SearchButtonListener implements View.OnClickListener {

    final ActionBar actionBar;

    SearchButtonListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * botones que existen en la barra de acción se pulsó
     * @param view vista pulsada
     */
    @Override
    public void onClick(View view) {
        LayoutInflater inflater = LayoutInflater.from(actionBar.getContext());
        // The action bar's context must be a ResponsiveUIActivity and its application a
        // TvPlayerApp, or these casts throw; both fields are refreshed on every click.
        actionBar.hostActivity = ((ResponsiveUIActivity)actionBar.getContext());
        actionBar.app = (TvPlayerApp)actionBar.hostActivity.getApplication();
        // Shows the active search icon until the popup's dismiss listener below restores the
        // normal one.
        actionBar.searchImageButton.setBackgroundResource(R.drawable.sp01_header_search_active);
        View shadow;

        // The two layouts name their shadow view differently, so the lookup id follows the chosen
        // layout.
        if (!actionBar.app.isTablet()){
            actionBar.searchRootView = (FrameLayout) inflater.inflate(R.layout.search, null);
            shadow = actionBar.searchRootView.findViewById(R.id.shadow);
        }else {
            actionBar.searchRootView = (FrameLayout) inflater.inflate(R.layout.search_tablet, null);
            shadow = actionBar.searchRootView.findViewById(R.id.shaw);
        }

        // Each click replaces any earlier popup stored in this field with a new one.
        actionBar.popupWindow = new PopupWindow(actionBar.searchRootView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.popupWindow.dismiss();
            }
        });

        final EditText inputContent = (EditText)actionBar.searchRootView.findViewById(R.id.inputContent);
        inputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a search, but returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    actionBar.searchKeyword = v.getText().toString();
                    actionBar.performSearch();
                }
                return true;
            }
        });

        final View lineView = actionBar.searchRootView.findViewById(R.id.line);
        inputContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager mgr = (InputMethodManager)actionBar.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // On gaining focus the soft keyboard is toggled and the underline switches to
                    // its focused drawable.
                    mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    lineView.setBackgroundResource(R.drawable.sp01_bar_search01);
                } else {
                    lineView.setBackgroundResource(R.drawable.sp01_bar_search02);
                }
            }
        });

        actionBar.zeroResultTextView = (TextView) actionBar.searchRootView.findViewById(R.id.zero_result_textview);
        actionBar.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                actionBar.searchImageButton.setBackgroundResource(R.drawable.sp01_header_search);
            }
        });

        // Focusable lets the text field take input; the transparent background together with
        // outside touchable lets taps outside the popup dismiss it.
        actionBar.popupWindow.setFocusable(true);
        actionBar.popupWindow.setOutsideTouchable(true);
        actionBar.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The popup was created just above, so it is not yet showing; both branches show it 10
        // pixels below the pressed view and request search data.
        if (!actionBar.popupWindow.isShowing() && actionBar.app.isTablet()) {
            actionBar.popupWindow.showAsDropDown(view, 0, 10);
            actionBar.getSearchAPI();
        } else if (!actionBar.popupWindow.isShowing() && !actionBar.app.isTablet()) {
            actionBar.popupWindow.showAsDropDown(view, 0, 10);
            actionBar.getSearchAPI();
        }

        // Analytics is logged only when a responsive activity is set and its screen id is
        // TtvStoreTop.
        if (actionBar.responsiveActivity != null){
            if ( "TtvStoreTop".equals(actionBar.responsiveActivity.getScreenId())){
                AnalyticsEvents.addVariables("TOP", "検索ボタン");
            }
        }
    }

}
