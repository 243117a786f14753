package push.util;

import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final public class NotificationParser {

    public static final NotificationMessage parse(Map<String, String> data) {
        h4.e_2.f(data, "data");
        h4.e_2.f(data, "data");

        x3.d_2<NotificationMessage.c_2, String> url_ika;
        // "_x" is checked before "_od", so a payload with both becomes CLOUD_PAGE. A payload with
        // neither becomes OTHER with no URL.
        if (data.containsKey("_x")) {
            url_ika = new x3.d_2<NotificationMessage.c_2, String>(NotificationMessage.c_2.CLOUD_PAGE, (String)data.get("_x"));
        } else if (data.containsKey("_od")) {
            url_ika = new x3.d_2<NotificationMessage.c_2, String>(NotificationMessage.c_2.OPEN_DIRECT, (String)data.get("_od"));
        } else {
            url_ika = new x3.d_2<NotificationMessage.c_2, String>(NotificationMessage.c_2.OTHER, (String)null);
        }

        NotificationMessage.c_2 messageType = (NotificationMessage.c_2)url_ika.a();
        String urlData = (String)url_ika.b();

        x3.d_2<NotificationMessage.a_2, String> sound_petit7;
        String soundName = (String)data.get("sound");
        // A missing sound or one matching "none" gives NONE, "default" gives DEFAULT, and any
        // other value is kept as a custom sound name.
        if ((soundName == null) || kotlin.text.c_2.h(soundName, "none", true)) {
            sound_petit7 = new x3.d_2<NotificationMessage.a_2, String>(NotificationMessage.a_2.NONE, (String)null);
        } else if (kotlin.text.c_2.h(soundName, "default", true)) {
            sound_petit7 = new x3.d_2<NotificationMessage.a_2, String>(NotificationMessage.a_2.DEFAULT, (String)null);
        } else {
            sound_petit7 = new x3.d_2<NotificationMessage.a_2, String>(NotificationMessage.a_2.CUSTOM, soundName);
        }

        NotificationMessage.a_2 sound = sound_petit7.a();
        String soundName2 = (String)sound_petit7.b();

        String messageId = data.get("_m");
        // "_m" and "alert" are required. Missing either one throws IllegalStateException, so
        // callers never get a partial message.
        if (messageId == null) {
            String str = "message id missing";
            throw new IllegalStateException(str.toString());
        } else {
            String mcsdk_r = data.get("_r");
            String title = data.get("title");
            String subtitle = data.get("subtitle");
            String alert = data.get("alert");
            if (alert == null) {
                String str2 = "alert missing";
                throw new IllegalStateException(str2.toString());
            } else {
                String mediaUrl = data.get("_mediaUrl");
                String mediaAlt = data.get("_mediaAlt");

                // The full payload, including the message's own keys, is kept as a separate copy
                // next to the filtered extras.
                Map<String, String> rawDataMap = new HashMap<>(data);
                // LinkedHashMap keeps the extras in the payload's iteration order.
                Map<String, String> extras = new LinkedHashMap<>();

                // Keep as extras every key that is not one of the message's own keys, plus ".google" keys.
                for ( Map.Entry<String, String> o : data.entrySet() ) {
                    Map.Entry<String, String> entry = o;
                    String obj = (String)entry.getKey();
                    boolean isInclude = y3.b_2.b(NotificationMessage.a(), obj);

                    boolean isRequired = isInclude == false || kotlin.text.c_2.n(obj, ".google", false,
                        2, (Object)null);
                    if (isRequired) {
                        Map<String, String> payload = extras;
                        payload.put( entry.getKey(), entry.getValue() );
                    }
                }

                NotificationMessage source = new NotificationMessage(messageId, mcsdk_r, null,
                    alert, sound, soundName2, title, subtitle, messageType, NotificationMessage.b_2.PUSH,
                    urlData, mediaUrl, mediaAlt, extras, null, rawDataMap, 0,
                    81924);
                return source;
            }
        }
    }
}
