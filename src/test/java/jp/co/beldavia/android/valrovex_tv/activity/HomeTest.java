package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** With the stand-in backend, the start goes on to Home, and Home shows the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final StandIn standIn = new StandIn();


    /** Runs the main looper until the loading screen starts the next one, while the network threads answer. */
    static Intent idleUntilStarted(LoadingActivity loading) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(loading).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The URL of the image Glide has finished loading into the view (its request is kept in a view tag). */
    static String loadedUrl(View view) {
        SparseArray<Object> tags = ReflectionHelpers.getField(view, "mKeyedTags");
        for (int i = 0; tags != null && i < tags.size(); i++) {
            if (tags.valueAt(i) instanceof Request && ((Request) tags.valueAt(i)).isComplete()) {
                return String.valueOf((Object) ReflectionHelpers.getField(tags.valueAt(i), "model"));
            }
        }
        return null;
    }

    /** The texts and network images of the views shown (visible, and laid out with a size). */
    static void collect(View view, List<String> texts, List<NetworkImageView> images) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof NetworkImageView) {
            images.add((NetworkImageView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, images);
            }
        }
    }

    static StoreTopFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof StoreTopFragment && fragment.isVisible()) {
                return (StoreTopFragment) fragment;
            }
            StoreTopFragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void theStartReachesHomeAndHomeShowsTheCatalogue() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = idleUntilStarted(loading);
        assertNotNull("the start goes on to the next screen; server saw " + standIn.server.requests, next);
        assertEquals(ResponsiveUIActivity.class.getName(), next.getComponent().getClassName());

        ResponsiveUIActivity home = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        // Home draws titles as their images (banners, posters, jackets) under the program list's row names.
        List<String> titleIds = new ArrayList<>();
        for (JsonElement title : standIn.server.catalogue().getAsJsonArray("titles")) {
            titleIds.add(title.getAsJsonObject().get("content_title_id").getAsString());
        }
        List<String> rowNames = new ArrayList<>();
        for (JsonElement row : standIn.server.catalogue().getAsJsonArray("program_list")) {
            rowNames.add(row.getAsJsonObject().get("category").getAsString());
        }
        List<String> texts = new ArrayList<>();
        List<NetworkImageView> images = new ArrayList<>();
        List<String> shownTitles = new ArrayList<>();
        boolean rowShown = false;
        for (int i = 0; i < 100 && (shownTitles.isEmpty() || !rowShown); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = home.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            texts.clear();
            images.clear();
            shownTitles.clear();
            collect(root, texts, images);
            rowShown = false;
            for (String text : texts) {
                rowShown |= rowNames.contains(text);
            }
            for (NetworkImageView image : images) {
                String url = loadedUrl(image);
                for (String id : titleIds) {
                    if (url != null && url.contains("/" + id + "_") && image.getDrawable() instanceof BitmapDrawable) {
                        shownTitles.add(id);
                    }
                }
            }
            if (shownTitles.isEmpty() || !rowShown) {
                Thread.sleep(50);
            }
        }
        assertTrue("a row of the program list shows on Home; visible texts " + texts + "; server saw " + standIn.server.requests, rowShown);
        List<String> shownImages = new ArrayList<>();
        for (NetworkImageView image : images) {
            shownImages.add(loadedUrl(image) + " as " + image.getDrawable());
        }
        assertFalse("a catalogue title's image shows on Home; images " + shownImages, shownTitles.isEmpty());
        assertNotNull("Home (StoreTopFragment) is shown", find(home.getSupportFragmentManager().getFragments()));
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/authenticateTerminal/"));
    }
}
