/*
 * Wraps Marketing Cloud SDK push calls: registering a user under a hex-encoded id, switching push
 * on or off, reading whether push is on, and handing a queued list of messages to the SDK.
 * Deferred SDK work goes through MarketingCloudSdk.requestSdk with SdkTaskAction tasks.
 * setPushEnabled and isPushAllowed use the SDK instance directly and tolerate either it or its
 * push manager being null.
 */
package app.media;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import org.apache.commons.codec.binary.Hex;

public final class PushManager {
    private final String tag = PushManager.class.getSimpleName();
    private boolean shouldShowMessage;
    private List<String> pendingMessages = new ArrayList<>();

    /**
     * 以十六進位小寫的 userId 註冊使用者
     */
    public void registerUser(@NonNull String userId, @NonNull String discasId) {
        // Encodes the UTF-8 bytes as lowercase hex, two characters per byte: "ab" becomes "6162".
        String needUserId = new String(Hex.encodeHex(userId.getBytes(Charsets.UTF_8))).toLowerCase();

        com.salesforce.marketingcloud.MarketingCloudSdk.requestSdk(new SdkTaskAction(needUserId, discasId));
    }

    /**
     * 設置推播開關狀態
     */
    public void setPushEnabled(@NonNull Context context, boolean enabled) {
        com.salesforce.marketingcloud.MarketingCloudSdk sdk = com.salesforce.marketingcloud.MarketingCloudSdk.getInstance();
        if (enabled) {
            if (sdk != null) {
                PushMessageManager settings = sdk.getPushMessageManager();
                if (settings != null) settings.enablePush();
            }
        } else {
            if (sdk != null) {
                PushMessageManager settings = sdk.getPushMessageManager();
                if (settings != null) settings.disablePush();
            }
        }
        // The choice is saved as 1 or 0 even when the SDK or its push manager is not available.
        PrefsHelper.putInt2(context, "PUSH_ENABLED", enabled ? 1 : 0);
    }

    /**
     * 處理訊息顯示狀態
     */
    public void setShouldShowMessage(boolean value) {
        shouldShowMessage = value;
    }

    public static boolean getShouldShowMessage(PushManager manager) {
        return manager.shouldShowMessage;
    }

    public List<String> getPendingMessages() {
        // Returns the live list, so items a caller adds here are what flushPendingMessages sends
        // next.
        return pendingMessages;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 檢查推送是否允許
     */
    public boolean isPushAllowed() {
        com.salesforce.marketingcloud.MarketingCloudSdk sdk = com.salesforce.marketingcloud.MarketingCloudSdk.getInstance();
        Boolean allowed = null;
        if (sdk != null) {
            PushMessageManager settings = sdk.getPushMessageManager();
            if (settings != null) allowed = settings.isPushEnabled();
        }
        // An absent SDK or push manager reads as not allowed.
        if (allowed != null) return allowed;
        else return false;
    }

    public void flushPendingMessages() {
        if (!pendingMessages.isEmpty()) {
            // Copies before clearing, so messages queued after this point wait for the next flush
            // rather than joining this task's list.
            List<String> messagesToProcess = CollectionsKt.toList(pendingMessages); // 複製pendingMessages
            pendingMessages.clear();

            com.salesforce.marketingcloud.MarketingCloudSdk.requestSdk(new SdkTaskAction(messagesToProcess, this));
        }
    }
}
