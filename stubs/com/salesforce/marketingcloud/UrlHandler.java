// Stand-in for com.salesforce.marketingcloud.UrlHandler (Salesforce Marketing Cloud SDK): gives the
// PendingIntent that opens a URL of a message.
package com.salesforce.marketingcloud;

import android.app.PendingIntent;
import android.content.Context;

public interface UrlHandler {
    PendingIntent handleUrl(Context context, String url, String urlSource);
}
