package app.media;

import java.util.Iterator;
import java.util.List;

import app.config.AppConstants;

/**
 * MarketingCloudSDKの処理
 *
 */
public final class SdkTaskAction implements com.salesforce.marketingcloud.b_2.c_2 {
    /**
     * 0 comes from the list constructor and 1 from the string one. The fields are read only in
     * a().
     */
    public final int kind;
    public final Object obj1;
    public final Object obj2;

    @Override
    public final void a(com.salesforce.marketingcloud.b_2 sdk) {
        // obj1 and obj2 are cast by kind, so they must come from the matching constructor. Any
        // kind other than 0 takes the default branch.
        switch (kind) {
            case 0:
                List list = (List) obj1;
                PushManager pushManager = (PushManager) obj2;

                h4.e_2.e(list, "$list");
                h4.e_2.e(pushManager, "this$0");
                h4.e_2.e(sdk, "sdk");
                // Each entry must be a String or the cast throws. Entries are passed to l() one at
                // a time, in list order.
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    String messageId = (String) iterator.next();
                    h4.e_2.i("showMessageDelay messageId ", messageId);
                    int level = AppConstants.LOG_LEVEL;
                    ((com.salesforce.marketingcloud.messages.iam.l_2) sdk.e()).l(messageId);
                }
                break;
            default:
                String hexCodeID = (String) obj1;
                String discasId = (String) obj2;

                h4.e_2.e(hexCodeID, "$hexCodeID");
                h4.e_2.e(discasId, "$discasId");
                h4.e_2.e(sdk, "sdk");
                q2.b_2 registrationManager = sdk.j();
                h4.e_2.d(registrationManager, "sdk.registrationManager");
                q2.b_2.a_2 editor = ((q2.e_2) registrationManager).i();
                // The calls on this one editor run in the order a, c, then b.
                editor.a(hexCodeID);
                editor.c("DID", discasId);
                editor.b();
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
