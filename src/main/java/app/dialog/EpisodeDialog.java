package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.playback2.PlaybackLauncher;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

/**
 * Offers the main item ("本編") after its trailer was watched to the end, or after a sequel was
 * looked up. The title is the item's name. With a watch right ("1") the item can be played at
 * once; in every case its detail screen can be opened, and the dialog can be closed.
 * The activity is a KidsModeTopActivity in app mode, otherwise a ResponsiveUIActivity.
 */
public class EpisodeDialog extends AlertDialog {

    public EpisodeDialog(final Activity activity, final ContentItemList contentItem, final String watchRight) {
        super(activity);
        DialogTracker.register(this);
        setTitle(contentItem.getContent_item_name());
        setCanceledOnTouchOutside(false);
        if ("1".equals(watchRight)) {
            setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.episode_dialog_play),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // The launcher checks the device token, the network and the right
                            // again before it starts the player.
                            new PlaybackLauncher(activity, contentItem.getContent_item_id(),
                                    contentItem.getContent_item_name(), false, "1", false, (String) null)
                                    .onClick(getButton(which));
                            dialog.dismiss();
                        }
                    });
        }
        setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.episode_dialog_detail),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        final Bundle bundle = new Bundle();
                        bundle.putString("ContentItemId", contentItem.getContent_item_id());
                        final String fragmentName = AppConfig.getString("detail", null);
                        if (activity instanceof KidsModeTopActivity) {
                            ((KidsModeTopActivity) activity).openScreen(fragmentName, bundle);
                        } else {
                            FragmentNavigator.getInstance().showFragment((FragmentActivity) activity, fragmentName, bundle);
                        }
                    }
                });
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.close_button_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
    }
}
