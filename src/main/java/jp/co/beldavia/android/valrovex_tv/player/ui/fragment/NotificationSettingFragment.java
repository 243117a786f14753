/*
 * Shows a switch for push notifications whose state is kept in the app's user session.
 * onCreateView copies the PUSH_ENABLED preference into the session and binds the switch to it. The
 * listener is stored in a field so that onConfigurationChanged can inflate the layout again and
 * reattach the same listener. When push is on in the session but the system reports notifications
 * disabled for the app, a dialog offers to open the system settings, both on switching on and on
 * each resume.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import app.media.PrefsHelper;
import app.media.PushManager;

public class NotificationSettingFragment extends BaseFragment implements BaseFragment.Reloadable {
    private static final String TAG = NotificationSettingFragment.class.getSimpleName();
    private ConstraintLayout switchLayout;
    private LinearLayout container;
    private ResponsiveUIActivity activity15;
    private TvPlayerApp app;
    /**
     * Kept so the switch inflated again in onConfigurationChanged gets the same handler.
     */
    private CompoundButton.OnCheckedChangeListener pushToggleListener;

    public static final int DEFAULT_MODE = 0;

     @Override
    public void onAttach(final Context context) {
        // The host activity is cast to ResponsiveUIActivity here, because showPermissionDialog
        // needs its support fragment manager.
        activity15 = (ResponsiveUIActivity) this.getActivity();
        app = (TvPlayerApp) activity15.getApplication();

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (TvPlayerApp) getActivity().getApplication();

        // The setting frame comes from onCreateSettingView, and the switch layout is added into
        // its base_content_layout.
        RelativeLayout view = (RelativeLayout) onCreateSettingView(inflater, container, savedInstanceState);
        this.container = (LinearLayout) view.findViewById(R.id.base_content_layout);
        switchLayout = (ConstraintLayout) inflater.inflate(R.layout.notificationsettingfragment,null);
        this.container.addView(switchLayout);

        // Unset preference (-1) means push is enabled
        PushManager pushManager = app.getUserSession();
        // Any value other than -1 and 1, such as 0, turns push off in the session.
        int push_enabled = PrefsHelper.getInt2(app, "PUSH_ENABLED");
        pushManager.setPushEnabled(app,push_enabled == -1 ? true :
                (push_enabled == 1));

        // Looked up from the root view here; after a configuration change it is looked up from the
        // new switchLayout.
        CompoundButton pushToggle = (CompoundButton) view.findViewById(R.id.toggle_switch);
        pushToggle.setChecked(app.getUserSession().isPushAllowed());
        pushToggle.setOnCheckedChangeListener(pushToggleListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String tag = TAG;

                // The system setting is read at toggle time, so a change made outside the app is
                // seen.
                boolean searchSettingPush = NotificationManagerCompat.from(
                        getActivity().getApplicationContext()
                ).areNotificationsEnabled();

                // Store the new push setting
                app.getUserSession().setPushEnabled(app, isChecked);

                // Only switching on while the system blocks notifications opens the dialog;
                // switching off never does.
                if (isChecked && !searchSettingPush) {
                    showPermissionDialog();
                }
            }
        });
        this.getActionBar().getViewStyleButton().setVisibility(View.GONE);
        return view;
    }

    /**
     * The secondary button dismisses the dialog and opens system settings, and the primary button
     * only dismisses it.
     */
    private void showPermissionDialog() {
        PopupDialogFragment dialog = new PopupDialogFragment();
        dialog.setTitleRes(R.string.notification_dialog_message);
        dialog.setSecondaryButton(R.string.notification_dialog_ok, new PopupDialogFragment.OnSecondaryClickListener() {
            @Override
            public void onSecondaryClick(DialogFragment fragment) {
                int mode = DEFAULT_MODE;
                fragment.dismiss();
                Intent intent;
                // Below API 26 it opens the app details screen from a package URI; from API 26 on
                // it opens the app notification settings via EXTRA_APP_PACKAGE.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // API 26 / 8
                    intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:jp.co.beldavia.android.valrovex_tv"));
                } else {
                    intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE,"jp.co.beldavia.android.valrovex_tv");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                }

                // start the app settings activity
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        dialog.setPrimaryButton(R.string.dialogCancel, new PopupDialogFragment.OnPrimaryClickListener() {
            @Override
            public void onPrimaryClick(DialogFragment fragment) {
                int mode = DEFAULT_MODE;
                fragment.dismiss();
            }
        });
        dialog.show(activity15.getSupportFragmentManager(), null);
    }

    /**
     * Reload does nothing here; the switch state is read from the session on view creation and on
     * configuration change.
     */
    @Override
    public void reload() {
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean searchSettingPush = NotificationManagerCompat.from(
                getActivity().getApplicationContext()
        ).areNotificationsEnabled();

        // This runs on every resume, so the dialog comes back after returning from settings unless
        // notifications were enabled there.
        if (app.getUserSession().isPushAllowed() && !searchSettingPush) {
            showPermissionDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The old switch layout is removed first so that the container holds one switch, and the
        // fresh one is checked from the session.
        this.container.removeView(switchLayout);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switchLayout = (ConstraintLayout) inflater.inflate(R.layout.notificationsettingfragment,null);
        this.container.addView(switchLayout);
        CompoundButton pushToggle = (CompoundButton) switchLayout.findViewById(R.id.toggle_switch);
        pushToggle.setChecked(app.getUserSession().isPushAllowed());
        pushToggle.setOnCheckedChangeListener(pushToggleListener);
    }
}
