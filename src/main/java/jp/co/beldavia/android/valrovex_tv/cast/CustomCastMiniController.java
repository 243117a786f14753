/*
 * Extends the Cast mini controller so its icon view shows album art. Once the standard view is
 * built, the icon is bound to the fragment's UIMediaController through a CastIconListener, sized
 * from dimension resources and given a placeholder drawable.
 */
package jp.co.beldavia.android.valrovex_tv.cast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

public class CustomCastMiniController extends MiniControllerFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        UIMediaController uiMediaController = getUIMediaController();
        NetworkImageView albumArtImageView = (NetworkImageView) view.findViewById(R.id.icon_view);
        Context context = getContext();
        CastOptions castOptions;
        CastMediaOptions castMediaOptions;
        ImagePicker imagePicker = null;
        // The image picker comes from the shared Cast options only when a context exists and both
        // options objects are non-null; otherwise null is passed on.
        if (context != null && (castOptions = CastContext.getSharedInstance(context.getApplicationContext()).getCastOptions()) != null && (castMediaOptions = castOptions.getCastMediaOptions()) != null) {
            imagePicker = castMediaOptions.getImagePicker();
        }
        // Binding comes after super.onCreateView because the icon view only exists once the base
        // layout has been inflated.
        uiMediaController.bindViewToUIController(albumArtImageView, new CastIconListener(albumArtImageView, new ImageHints(2, getResources().getDimensionPixelSize(R.dimen.cast_mini_controller_icon_width), getResources().getDimensionPixelSize(R.dimen.cast_mini_controller_icon_height)), R.drawable.cast_album_art_placeholder, imagePicker));
        // Forced visible so the bound icon shows whatever its visibility in the base layout.
        albumArtImageView.setVisibility(View.VISIBLE);
        return view;
    }
}
