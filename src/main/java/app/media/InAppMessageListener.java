package app.media;

import com.salesforce.marketingcloud.messages.iam.InAppMessage;

import app.config.AppConstants;

public final class InAppMessageListener implements com.salesforce.marketingcloud.messages.iam.b_2.a_2 {
    final PushManager owner;

    @Override
    public void a(InAppMessage message) {
        h4.e_2.e(message, "message");
        h4.e_2.i(message.n(), " was closed.");
        int level = AppConstants.LOG_LEVEL;
    }

    @Override
    public void b(InAppMessage message) {
        h4.e_2.e(message, "message");
        owner.getTag();
        h4.e_2.i(message.n(), " was displayed.");
        int level = AppConstants.LOG_LEVEL;
    }

    @Override
    public boolean c(InAppMessage message) {

        boolean ret = false;
        h4.e_2.e(message, "message");
        owner.getTag();
        h4.e_2.i("shouldShowMessage return ", PushManager.getShouldShowMessage(owner));
        int level = AppConstants.LOG_LEVEL;
        // When showing is off, the message's n() value is added to the owner's pending list and
        // false is returned; otherwise the method returns true.
        if (PushManager.getShouldShowMessage(owner)) {
            ret = true;
        }
        else {
            owner.getPendingMessages().add(message.n());
        }
        return ret;
    }

    InAppMessageListener(PushManager owner) {
        this.owner = owner;
    }
}
