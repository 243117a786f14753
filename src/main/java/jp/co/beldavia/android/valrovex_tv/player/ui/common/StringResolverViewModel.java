package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.content.Context;
import android.text.TextUtils;

/**
 * Base class with helpers for resolving string resources, with a fallback resource when the main
 * one is not set or empty.
 */

public abstract class StringResolverViewModel extends androidx.lifecycle.ViewModel {

  protected String getStringOrNull(Context context, int resourceId) {
    String text = null;
    // Ids of zero or below count as unset and give null without a resource lookup.
    if (resourceId > 0) {
      text = context.getString(resourceId);
    }

    return text;
  }

  protected String getStringOrFallback(Context context, int resourceId, int fallback) {
    String text = getStringOrNull(context, resourceId);
    // The fallback is used when the main string is null or empty, and it may itself be null.
    if (TextUtils.isEmpty(text)) {
      // in case the main resource could not be found
      text = getStringOrNull(context, fallback);
    }

    return text;
  }
}
