package app.media;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Random;

import app.config.AppConstants;
import jp.co.beldavia.android.valrovex_tv.activity.LoadingActivity;

public final class MarketingCloudHandler implements com.salesforce.marketingcloud.notifications.b_2.c_2,
        com.salesforce.marketingcloud.b_2.b_3, com.salesforce.marketingcloud.b_2.c_2 {
    public final PushManager owner;

    @Override
    public void a(com.salesforce.marketingcloud.b_2 sdk) {
        PushManager pushManager = owner;

        h4.e_2.e(pushManager, "this$0");
        h4.e_2.e(sdk, "sdk");
        com.salesforce.marketingcloud.messages.iam.b_2 iamModule = sdk.e();
        // Each call registers a new listener bound to the same owner.
        InAppMessageListener listener = new InAppMessageListener(pushManager);
        ((com.salesforce.marketingcloud.messages.iam.l_2) iamModule).k(listener);
    }

    public PendingIntent c(Context context, String url, String noName) {
        int flag;

        h4.e_2.e(owner, "this$0");
        h4.e_2.e(context, "context");
        h4.e_2.e(url, "url");
        h4.e_2.e(noName, "$noName_2");
        Intent intent = null;
        // A fresh random request code per call keeps these PendingIntents distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier one. Two equal random values would
        // still match.
        int random = new Random().nextInt();
        // An empty url opens LoadingActivity with no data. A url passing the check against the
        // openDirectNative prefix opens it with the url as data. Any other url goes to a view
        // intent.
        if (url.length() == 0) {
            flag = 1;
        } else {
            flag = 0;
        }

        if (flag != 0) {
            intent = new Intent(context, LoadingActivity.class);
        }
        else {
            if (kotlin.text.c_2.g(url, "https://openDirectNative/", false, 2, null)) {
                intent = new Intent(context, LoadingActivity.class).setData(Uri.parse(url));
            }
            else {
                return PendingIntent.getActivity(context, random,
                        new Intent("android.intent.action.VIEW", Uri.parse(url)), PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        return PendingIntent.getActivity(context, random, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void b(com.salesforce.marketingcloud.a_2 initStatus) {
        try {
            h4.e_2.e(owner, "this$0");
            h4.e_2.e(initStatus, "initStatus");
            h4.e_2.i("Marketing Cloud initialization completed status:", initStatus.d());
            int level = AppConstants.LOG_LEVEL;
            switch (initStatus.d().ordinal()) {
                case 0:
                    break;
                case 1:
                    if (initStatus.b()) {
                        GoogleApiAvailability.getInstance().isUserResolvableError(initStatus.c());
                    }
                    break;
                case 2:
                    // The failure status is thrown: the SDK's own error when present, otherwise a
                    // RuntimeException.
                    Throwable e = initStatus.e();
                    throw e == null ? new RuntimeException("Init failed") : e;
                default:
                    break;
            }
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, leaves unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    public MarketingCloudHandler(PushManager owner, int unused) {
        this.owner = owner;
    }

    // 検査例外を宣言なしでそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown. The RuntimeException return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
