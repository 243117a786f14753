// Stand-in for com.google.android.gms.cast.framework.media.widget.MiniControllerFragment
// (play-services-cast-framework): a small bar with the album art (icon_view), the title and a play/pause
// toggle of the current Cast media; shown only while a session has media. Like the real SDK it inflates
// the layout "cast_mini_controller", which the app may supply, and else builds a default one.
package com.google.android.gms.cast.framework.media.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

public class MiniControllerFragment extends Fragment {
    private UIMediaController uiMediaController;

    public UIMediaController getUIMediaController() {
        return uiMediaController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int layoutId = context.getResources().getIdentifier("cast_mini_controller", "layout", context.getPackageName());
        final View root;
        if (layoutId != 0) {
            root = inflater.inflate(layoutId, container, false);
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            ImageView icon = new ImageView(context);
            icon.setId(idOf(context, "icon_view"));
            bar.addView(icon);
            TextView title = new TextView(context);
            title.setId(idOf(context, "title_view"));
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ImageView toggle = new ImageView(context);
            toggle.setId(idOf(context, "button_play_pause_toggle"));
            bar.addView(toggle);
            root = bar;
        }
        final TextView titleView = root.findViewById(idOf(context, "title_view"));
        final View toggleView = root.findViewById(idOf(context, "button_play_pause_toggle"));
        uiMediaController = new UIMediaController(requireActivity());
        // Here the icon view is never given an image, and no subtitle or progress bar is kept. The
        // SDK's mini controller loads the album art and shows both.
        final UIController barController = new UIController() {
            @Override
            public void onMediaStatusUpdated() {
                RemoteMediaClient client = getRemoteMediaClient();
                MediaInfo info = client != null ? client.getMediaInfo() : null;
                root.setVisibility(info != null ? View.VISIBLE : View.GONE);
                if (titleView != null) {
                    MediaMetadata metadata = info != null ? info.getMetadata() : null;
                    titleView.setText(metadata != null ? metadata.getString(MediaMetadata.KEY_TITLE) : null);
                }
                if (toggleView != null) {
                    toggleView.setSelected(client != null && client.isPlaying());
                }
            }

            @Override
            public void onSessionEnded() {
                super.onSessionEnded();
                root.setVisibility(View.GONE);
            }
        };
        root.setVisibility(View.GONE);
        uiMediaController.bindViewToUIController(root, barController);
        if (toggleView != null) {
            toggleView.setOnClickListener(v -> {
                RemoteMediaClient client = uiMediaController.getRemoteMediaClient();
                if (client != null) {
                    if (client.isPlaying()) {
                        client.pause();
                    } else {
                        client.play();
                    }
                }
            });
        }
        return root;
    }

    @Override
    public void onDestroy() {
        if (uiMediaController != null) {
            uiMediaController.dispose();
            uiMediaController = null;
        }
        super.onDestroy();
    }

    private static int idOf(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }
}
