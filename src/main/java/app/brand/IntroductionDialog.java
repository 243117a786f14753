/*
 * Dialog that shows one message and a close button. show creates the instance, stores the text in
 * a field and in the arguments bundle, then displays it through the base class. onCreateView puts
 * the text into the view and makes the button dismiss the dialog.
 */
package app.brand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.co.beldavia.android.valrovex_tv.R;

public class IntroductionDialog extends BaseDialogFragment {

    public static void show(FragmentActivity activity, CharSequence message) {
        final IntroductionDialog instance = new IntroductionDialog();
        // The message is held in this field and also in the arguments, so an instance recreated
        // by the system still carries text.
        instance.message = message;
        // Keeps any existing arguments instead of replacing them; a fresh instance has none, so a
        // new Bundle is used.
        final Bundle args = instance.getArguments() != null ? instance.getArguments() : new Bundle();
        args.putCharSequence(ARG_MESSAGE, message);
        instance.setArguments(args);
        instance.showIn(activity);
    }

    private static final String ARG_MESSAGE = "message";

    private CharSequence message;

    @Override
    protected int getLayoutResId() {
        return R.layout.introduction_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The field is null after the system recreates the dialog, so the text is read back from
        // the arguments; with neither source the text view shows empty.
        if (message == null && getArguments() != null) {
            message = getArguments().getCharSequence(ARG_MESSAGE);
        }

        ((TextView) view.findViewById(R.id.introduction_text)).setText(message);
        ((Button) view.findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
