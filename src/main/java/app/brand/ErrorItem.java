/*
 * A view model for an error display holding an icon, label, message, description, caption and two
 * click handlers. The setters take resource ids and resolve them through the
 * StringResolverViewModel helpers or ContextCompat. The visibility getters return View.GONE for
 * absent values so a bound layout hides those parts.
 */
package app.brand;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import jp.co.beldavia.android.valrovex_tv.player.ui.common.StringResolverViewModel;

public class ErrorItem extends StringResolverViewModel {
    private Drawable icon;
    private String label;
    private String message;
    private String description;
    private View.OnClickListener secondaryClickListener;
    private String caption;
    private View.OnClickListener primaryClickListener;

    public ErrorItem() {
        super();
    }

    public void setIconRes(Context context, int iconResId) {
        // A zero or negative id clears the icon, which makes getIconVisibility return GONE.
        this.icon = iconResId > 0 ? ContextCompat.getDrawable(context, iconResId) : null;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public int getIconVisibility() {
        return this.icon == null ? View.GONE : View.VISIBLE;
    }

    public String getMessage() {
        return this.message;
    }

    public View.OnClickListener getPrimaryClickListener() {
        return this.primaryClickListener;
    }

    public String getCaption() {
        return this.caption;
    }

    public View.OnClickListener getSecondaryClickListener() {
        return this.secondaryClickListener;
    }

    public String getDescription() {
        return this.description;
    }

    public int getDescriptionVisibility() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the description.
        return TextUtils.isEmpty(this.description) ? View.GONE : View.VISIBLE;
    }

    public String getLabel() {
        return this.label;
    }

    public int getLabelVisibility() {
        return TextUtils.isEmpty(this.label) ? View.GONE : View.VISIBLE;
    }

    public void setMessageRes(Context context, int messageResid, String defaultMessage) {
        // The resolved string is replaced by defaultMessage when it is null or empty;
        // defaultMessage may itself be null.
        this.message = this.getStringOrNull(context, messageResid);
        if(TextUtils.isEmpty(this.message)) {
            this.message = defaultMessage;
        }
    }

    public void setPrimaryClickListener(View.OnClickListener primaryClickListener) {
        this.primaryClickListener = primaryClickListener;
    }

    public void setCaptionRes(Context context, int primaryLabelResId, int secondaryLabelResId) {
        // The caption comes from getStringOrFallback with both ids. Unlike label and description,
        // the caption and message have no visibility getter.
        this.caption = this.getStringOrFallback(context, primaryLabelResId, secondaryLabelResId);
    }

    public void setSecondaryClickListener(View.OnClickListener secondaryClickListener) {
        this.secondaryClickListener = secondaryClickListener;
    }

    public void setDescriptionRes(Context context, int descriptionResid) {
        // This stores whatever getStringOrNull returns, and a null or empty result makes
        // getDescriptionVisibility return GONE.
        this.description = this.getStringOrNull(context, descriptionResid);
    }

    public void setLabelRes(Context context, int labelResId) {
        this.label = this.getStringOrNull(context, labelResId);
    }
}
