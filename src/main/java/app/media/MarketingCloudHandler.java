/*
 * A single handler that the SDK calls for several events, all tied to one PushManager. ready
 * installs an InAppMessageListener on the SDK's in-app message manager. handleUrl, which
 * getNotificationPendingIntent also uses, turns a url into a PendingIntent that opens either
 * LoadingActivity or a view intent. complete inspects the initialization status and rethrows a
 * failure.
 */
package app.media;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Random;

import jp.co.beldavia.android.valrovex_tv.activity.LoadingActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MarketingCloudHandler implements com.salesforce.marketingcloud.notifications.NotificationManager.NotificationLaunchIntentProvider, com.salesforce.marketingcloud.UrlHandler,
        com.salesforce.marketingcloud.MarketingCloudSdk.InitializationListener, com.salesforce.marketingcloud.MarketingCloudSdk.WhenReadyListener {
    public final PushManager owner;

    @Override
    public void ready(com.salesforce.marketingcloud.MarketingCloudSdk sdk) {
        PushManager pushManager = owner;

        Intrinsics.checkNotNullParameter(pushManager, "this$0");
        Intrinsics.checkNotNullParameter(sdk, "sdk");
        com.salesforce.marketingcloud.messages.iam.InAppMessageManager iamModule = sdk.getInAppMessageManager();
        InAppMessageListener listener = new InAppMessageListener(pushManager);
        iamModule.setInAppMessageListener(listener);
    }

    // A notification tap opens its url the same way.
    @Override
    public PendingIntent getNotificationPendingIntent(Context context, com.salesforce.marketingcloud.notifications.NotificationMessage message) {
        // A null url becomes the empty string, which handleUrl turns into a plain LoadingActivity
        // launch. The message type goes in as the third argument, which handleUrl only
        // null-checks.
        return handleUrl(context, message.url() == null ? "" : message.url(), String.valueOf(message.type()));
    }

    @Override
    public PendingIntent handleUrl(Context context, String url, String noName) {
        int flag;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(noName, "$noName_2");
        Intent intent = null;
        // A new random request code on each call usually keeps PendingIntents for equal intents
        // apart, so FLAG_UPDATE_CURRENT does not overwrite the data of one that is still pending.
        int random = new Random().nextInt();
        if (url.length() == 0) {
            flag = 1;
        } else {
            flag = 0;
        }

        if (flag != 0) {
            intent = new Intent(context, LoadingActivity.class);
        }
        else {
            // The prefix test is case-sensitive. A url with that prefix opens LoadingActivity with
            // the url as its data, while any other non-empty url goes to an ACTION_VIEW intent for
            // the system to resolve.
            if (StringsKt.startsWith(url, "https://openDirectNative/", false)) {
                intent = new Intent(context, LoadingActivity.class).setData(Uri.parse(url));
            }
            else {
                return PendingIntent.getActivity(context, random,
                        new Intent("android.intent.action.VIEW", Uri.parse(url)), PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        return PendingIntent.getActivity(context, random, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void complete(com.salesforce.marketingcloud.InitializationStatus initStatus) {
        try {
            Intrinsics.checkNotNullParameter(owner, "this$0");
            Intrinsics.checkNotNullParameter(initStatus, "initStatus");
            Intrinsics.stringPlus("Marketing Cloud initialization completed status:", initStatus.status());
            // The status enum is matched by ordinal. Ordinal 1 only asks Play Services about a
            // location error, and ordinal 2 throws the SDK's exception, or a RuntimeException when
            // the SDK gives none.
            switch (initStatus.status().ordinal()) {
                case 0:
                    break;
                case 1:
                    if (initStatus.locationsError()) {
                        GoogleApiAvailability.getInstance().isUserResolvableError(initStatus.locationPlayServicesStatus());
                    }
                    break;
                case 2:
                    Throwable e = initStatus.unrecoverableException();
                    throw e == null ? new RuntimeException("Init failed") : e;
                default:
                    break;
            }
        } catch (Throwable thrown) {
            // Every throwable, including the one thrown just above, leaves unchanged through
            // rethrow, so complete can throw a checked exception without declaring it.
            throw rethrow(thrown);
        }
    }

    public MarketingCloudHandler(PushManager owner, int unused) {
        this.owner = owner;
    }

    // 検査例外を宣言なしでそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is to an erased type, so it performs no check and the original throwable
        // propagates; the method never returns normally.
        throw (T) thrown;
    }
}
