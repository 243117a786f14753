package app.media;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * MarketingCloudSDKの処理
 *
 */
public final class SdkTaskAction implements com.salesforce.marketingcloud.MarketingCloudSdk.WhenReadyListener {
    /**
     * 0 comes from the list constructor and 1 from the string one. The fields are read only in
     * ready().
     */
    public final int kind;
    public final Object obj1;
    public final Object obj2;

    @Override
    public final void ready(com.salesforce.marketingcloud.MarketingCloudSdk sdk) {
        // obj1 and obj2 are cast by kind, so they must come from the matching constructor. Any
        // kind other than 0 takes the default branch.
        switch (kind) {
            case 0:
                List list = (List) obj1;
                PushManager pushManager = (PushManager) obj2;

                Intrinsics.checkNotNullParameter(list, "$list");
                Intrinsics.checkNotNullParameter(pushManager, "this$0");
                Intrinsics.checkNotNullParameter(sdk, "sdk");
                // Each entry must be a String or the cast throws. Entries are passed to showMessage() one at
                // a time, in list order.
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    String messageId = (String) iterator.next();
                    Intrinsics.stringPlus("showMessageDelay messageId ", messageId);
                    sdk.getInAppMessageManager().showMessage(messageId);
                }
                break;
            default:
                String hexCodeID = (String) obj1;
                String discasId = (String) obj2;

                Intrinsics.checkNotNullParameter(hexCodeID, "$hexCodeID");
                Intrinsics.checkNotNullParameter(discasId, "$discasId");
                Intrinsics.checkNotNullParameter(sdk, "sdk");
                com.salesforce.marketingcloud.registration.RegistrationManager registrationManager = sdk.getRegistrationManager();
                Intrinsics.checkNotNullExpressionValue(registrationManager, "sdk.registrationManager");
                com.salesforce.marketingcloud.registration.RegistrationManager.Editor editor = registrationManager.edit();
                // The calls on this one editor run in the order setContactKey, setAttribute, then commit.
                editor.setContactKey(hexCodeID);
                editor.setAttribute("DID", discasId);
                editor.commit();
                break;
        }
    }

    public SdkTaskAction(List list, PushManager pushManager) {
        this.kind = 0;
        this.obj1 = list;
        this.obj2 = pushManager;
    }

    public SdkTaskAction(String hexCodeID, String discasId) {
        this.kind = 1;
        this.obj1 = hexCodeID;
        this.obj2 = discasId;
    }
}
