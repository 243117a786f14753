// Stand-in for com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
// (play-services-cast-framework): the full-screen controller of the current Cast media: background image
// views, the title and a play/pause toggle (ids expanded_controller_layout, background_image_view,
// blurred_background_image_view, button_0..button_3, button_play_pause_toggle, as in the real layout
// "cast_expanded_controller_activity", which the app may supply; else a default one is built).
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

public class ExpandedControllerActivity extends AppCompatActivity {
    private UIMediaController uiMediaController;

    public UIMediaController getUIMediaController() {
        return uiMediaController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getResources().getIdentifier("cast_expanded_controller_activity", "layout", getPackageName());
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            setContentView(buildDefaultLayout());
        }
        final TextView titleView = findViewById(idOf("title_view"));
        final View toggleView = findViewById(idOf("button_play_pause_toggle"));
        uiMediaController = new UIMediaController(this);
        // Only the title and the toggle's selected state follow the media here, and the background
        // image views are never given an image. The SDK's expanded controller also loads the
        // background image and shows a seek bar with stream times.
        UIController controller = new UIController() {
            @Override
            public void onMediaStatusUpdated() {
                RemoteMediaClient client = getRemoteMediaClient();
                MediaInfo info = client != null ? client.getMediaInfo() : null;
                MediaMetadata metadata = info != null ? info.getMetadata() : null;
                if (titleView != null) {
                    titleView.setText(metadata != null ? metadata.getString(MediaMetadata.KEY_TITLE) : null);
                }
                if (toggleView != null) {
                    toggleView.setSelected(client != null && client.isPlaying());
                }
            }
        };
        View root = findViewById(idOf("expanded_controller_layout"));
        uiMediaController.bindViewToUIController(root != null ? root : getWindow().getDecorView(), controller);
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
    }

    @Override
    protected void onDestroy() {
        if (uiMediaController != null) {
            uiMediaController.dispose();
            uiMediaController = null;
        }
        super.onDestroy();
    }

    private View buildDefaultLayout() {
        FrameLayout root = new FrameLayout(this);
        root.setId(idOf("expanded_controller_layout"));
        ImageView blurred = new ImageView(this);
        blurred.setId(idOf("blurred_background_image_view"));
        root.addView(blurred, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView background = new ImageView(this);
        background.setId(idOf("background_image_view"));
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout controls = new LinearLayout(this);
        controls.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(idOf("title_view"));
        controls.addView(title);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        String[] names = {"button_0", "button_1", "button_play_pause_toggle", "button_2", "button_3"};
        for (String name : names) {
            ImageView button = new ImageView(this);
            button.setId(idOf(name));
            buttons.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        controls.addView(buttons);
        root.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        return root;
    }

    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id != 0 ? id : View.NO_ID;
    }
}
