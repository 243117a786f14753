/*
 * Non-cancelable popup dialog that is configured by chained setters and then rendered by copying
 * those settings into an ErrorItem view model bound to the popup layout. The setters only store
 * values and onCreateView reads them, so they must be called before the view is created. The
 * primary button always gets a listener that routes through invokePrimaryListener, which dismisses
 * the dialog when no callback was given. The secondary listener is attached only when the view
 * model produces a non-empty description for the secondary button resource.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.PopupBinding;
import app.brand.BaseDialogFragment;
import app.brand.ErrorItem;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import jp.co.beldavia.android.valrovex_tv.R;

public class PopupDialogFragment extends BaseDialogFragment {
    private int iconRes;
    private int titleRes;
    private int messageRes;
    private String message;
    private OnSecondaryClickListener secondaryListener;
    private OnPrimaryClickListener primaryListener;
    private ErrorItem viewModel;
    private PopupBinding binding;
    private int primaryButtonRes;
    private int secondaryButtonRes;

    public PopupDialogFragment setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public PopupDialogFragment setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /**
     * A message resource and a message text exclude each other. Setting the resource clears the
     * text to "", and setting the text sets messageRes to -1.
     */
    public PopupDialogFragment setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        this.message = "";
        return this;
    }

    public PopupDialogFragment setMessage(String message) {
        // The value -1 is the marker for "no resource" that goes to the view model together with
        // the text.
        this.messageRes = -1;
        this.message = message;
        return this;
    }

    public PopupDialogFragment setPrimaryButton(int primaryButtonRes, OnPrimaryClickListener onPrimaryClickListener) {
        this.primaryButtonRes = primaryButtonRes;
        this.primaryListener = onPrimaryClickListener;
        return this;
    }

    /**
     * This drops any earlier primary callback, so a click falls back to dismissing the dialog.
     */
    public PopupDialogFragment setPrimaryButtonRes(int primaryButtonRes) {
        this.primaryButtonRes = primaryButtonRes;
        this.primaryListener = null;
        return this;
    }

    public PopupDialogFragment setSecondaryButton(int secondaryButtonRes, OnSecondaryClickListener secondaryListener) {
        this.secondaryButtonRes = secondaryButtonRes;
        this.secondaryListener = secondaryListener;
        return this;
    }

    /**
     * With no primary callback the click dismisses the dialog; when a callback is set, dismissing
     * is left to that callback.
     */
    static void invokePrimaryListener(PopupDialogFragment dialog) {
        if (dialog.primaryListener != null) {
            dialog.primaryListener.onPrimaryClick(dialog);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Without a secondary callback the click does nothing and the dialog stays open.
     */
    static void invokeSecondaryListener(PopupDialogFragment dialog) {
        if (dialog.secondaryListener != null) {
            dialog.secondaryListener.onSecondaryClick(dialog);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.popup_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so closing is left to the
        // button handlers.
        setCancelable(false);
        // The view model is scoped to this fragment's own ViewModelStore.
        viewModel = new ViewModelProvider(this).get(ErrorItem.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.popup_dialog, container, false);

        Context context = getContext();

        // Every setting is read here at view creation; fields never set stay at their default of 0
        // (or null for message).
        viewModel.setIconRes(context, iconRes);
        viewModel.setLabelRes(context, titleRes);
        viewModel.setMessageRes(context, messageRes, message);

        // The close_button_msg string is passed along with the primary button resource, which
        // stays 0 if no primary button was set.
        viewModel.setCaptionRes(context, primaryButtonRes, R.string.close_button_msg);

        viewModel.setPrimaryClickListener(new PrimaryClickListener(this));
        viewModel.setDescriptionRes(context, secondaryButtonRes);

        // The secondary handler is wired only when a description text resulted, so a dialog with
        // no secondary button gets no secondary click handling.
        if(!TextUtils.isEmpty(viewModel.getDescription())){
            viewModel.setSecondaryClickListener(new SecondaryClickListener(this));
        }

        binding.setViewModel(viewModel);

        return binding.getRoot();

    }

    public interface OnPrimaryClickListener {
        void onPrimaryClick(androidx.fragment.app.DialogFragment dialog);
    }


    public interface OnSecondaryClickListener {
        void onSecondaryClick(androidx.fragment.app.DialogFragment dialog);
    }
}
