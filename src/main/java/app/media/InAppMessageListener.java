/*
 * Callbacks that the SDK's in-app message manager invokes for each message, installed by
 * MarketingCloudHandler.ready with a PushManager as owner. shouldShowMessage asks the owner
 * whether showing is allowed; if it is not, the message id goes into the owner's pending list.
 */
package app.media;

import com.salesforce.marketingcloud.messages.iam.InAppMessage;

import kotlin.jvm.internal.Intrinsics;

public final class InAppMessageListener implements com.salesforce.marketingcloud.messages.iam.InAppMessageManager.EventListener {
    final PushManager owner;

    @Override
    public void didCloseMessage(InAppMessage message) {
        // Each callback first checks its message argument and throws if it is null, before the
        // owner is touched.
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.stringPlus(message.id(), " was closed.");
    }

    @Override
    public void didShowMessage(InAppMessage message) {
        Intrinsics.checkNotNullParameter(message, "message");
        owner.getTag();
        Intrinsics.stringPlus(message.id(), " was displayed.");
    }

    @Override
    public boolean shouldShowMessage(InAppMessage message) {

        boolean ret = false;
        Intrinsics.checkNotNullParameter(message, "message");
        owner.getTag();
        Intrinsics.stringPlus("shouldShowMessage return ", PushManager.getShouldShowMessage(owner));
        // When showing is off, the message's id() value is added to the owner's pending list and
        // false is returned; otherwise the method returns true.
        if (PushManager.getShouldShowMessage(owner)) {
            ret = true;
        }
        else {
            owner.getPendingMessages().add(message.id());
        }
        return ret;
    }

    /**
     * Package-private; the owner is fixed for the listener's whole life.
     */
    InAppMessageListener(PushManager owner) {
        this.owner = owner;
    }
}
