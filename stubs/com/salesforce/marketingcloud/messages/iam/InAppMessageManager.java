// Stand-in for com.salesforce.marketingcloud.messages.iam.InAppMessageManager (Salesforce Marketing Cloud
// SDK): shows in-app messages. No server sends any; a test hands one in with deliverMessage. Showing asks
// the listener first (shouldShowMessage), and showMessage shows a delivered message by its id.
package com.salesforce.marketingcloud.messages.iam;

import java.util.LinkedHashMap;
import java.util.Map;

public class InAppMessageManager {
    public interface EventListener {
        boolean shouldShowMessage(InAppMessage message);

        void didShowMessage(InAppMessage message);

        void didCloseMessage(InAppMessage message);
    }

    private final Map<String, InAppMessage> messages = new LinkedHashMap<>();
    private EventListener listener;
    private InAppMessage shown;

    public void setInAppMessageListener(EventListener listener) {
        this.listener = listener;
    }

    /** Stand-in only: a message arrives as if from the server, and is shown if the listener agrees. */
    public void deliverMessage(InAppMessage message) {
        messages.put(message.id(), message);
        if (listener == null || listener.shouldShowMessage(message)) {
            display(message);
        }
    }

    /** Shows a delivered message by id; an unknown id shows nothing. */
    public void showMessage(String messageId) {
        InAppMessage message = messages.get(messageId);
        if (message != null) {
            display(message);
        }
    }

    /** The message on screen, or null. */
    public InAppMessage getShownMessage() {
        return shown;
    }

    /** Stand-in only: the user closes the message on screen. */
    public void closeShownMessage() {
        InAppMessage message = shown;
        if (message != null) {
            shown = null;
            if (listener != null) {
                listener.didCloseMessage(message);
            }
        }
    }

    private void display(InAppMessage message) {
        if (shown != null) {
            closeShownMessage();
        }
        shown = message;
        if (listener != null) {
            listener.didShowMessage(message);
        }
    }
}
