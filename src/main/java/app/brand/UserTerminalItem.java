/*
 * Wraps one terminal record for display, giving the entry date text, a device label and the id
 * used when deleting it.
 */
package app.brand;

import android.content.Context;
import android.text.TextUtils;

import app.time.TimeUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.UserTerminalList;

public class UserTerminalItem {
    private final UserTerminalList terminal;

    public UserTerminalItem(UserTerminalList terminal) {
        this.terminal = terminal;
    }

    public String getEntryDateText() {
        return TimeUtils.format(terminal.getTerminal_entry_date(), 1);
    }

    /**
     * Example: an agent containing TTVApp and iPhone gives the iOS label, and TTVApp with WebView
     * gives the Android label. The iOS markers are checked first, so an agent with both iPad and
     * WebView gets iOS. An agent containing Chromecast, one lacking TTVApp, or an empty one falls
     * back to the model name.
     */
    public String getDeviceName(Context context) {
        String result = null;
        final String userAgent = terminal.getUser_agent();
        if (!TextUtils.isEmpty(userAgent) && userAgent.contains("TTVApp")) {
            if (userAgent.contains("TTVios") || userAgent.contains("iPhone") || userAgent.contains("iPad") || userAgent.contains("iPod")) {
                if (!userAgent.contains("Chromecast")) {
                    result = context.getString(R.string.user_terminal_device_ios);
                }
            } else if (userAgent.contains("TTVandroid") || userAgent.contains("WebView")) {
                if (!userAgent.contains("Chromecast")) {
                    result = context.getString(R.string.user_terminal_device_android);
                }
            }
        }
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return terminal.getDevice_model_name();
    }

    public String getTerminalId() {
        return terminal.getUser_terminal_id();
    }
}
