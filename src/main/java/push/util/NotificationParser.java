/*
 * Converts a push payload map into a NotificationMessage. It picks the message type and URL, then
 * the sound, checks the two required keys, and copies the remaining keys into extras before
 * building the message with the PUSH trigger. The full map is also kept as a separate raw copy.
 */
package push.util;

import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final public class NotificationParser {

    public static final NotificationMessage parse(Map<String, String> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(data, "data");

        Pair<NotificationMessage.Type, String> url_ika;
        // _x is checked first, so a payload with both _x and _od becomes CLOUD_PAGE; with neither,
        // the type is OTHER and the URL is null.
        if (data.containsKey("_x")) {
            url_ika = new Pair<NotificationMessage.Type, String>(NotificationMessage.Type.CLOUD_PAGE, (String)data.get("_x"));
        } else if (data.containsKey("_od")) {
            url_ika = new Pair<NotificationMessage.Type, String>(NotificationMessage.Type.OPEN_DIRECT, (String)data.get("_od"));
        } else {
            url_ika = new Pair<NotificationMessage.Type, String>(NotificationMessage.Type.OTHER, (String)null);
        }

        NotificationMessage.Type messageType = (NotificationMessage.Type)url_ika.component1();
        String urlData = (String)url_ika.component2();

        Pair<NotificationMessage.Sound, String> sound_petit7;
        String soundName = (String)data.get("sound");
        // Sound matching ignores case: an absent value or "None" gives NONE, "DEFAULT" gives
        // DEFAULT, and any other value such as "chime" gives CUSTOM carrying that name.
        if ((soundName == null) || StringsKt.equals(soundName, "none", true)) {
            sound_petit7 = new Pair<NotificationMessage.Sound, String>(NotificationMessage.Sound.NONE, (String)null);
        } else if (StringsKt.equals(soundName, "default", true)) {
            sound_petit7 = new Pair<NotificationMessage.Sound, String>(NotificationMessage.Sound.DEFAULT, (String)null);
        } else {
            sound_petit7 = new Pair<NotificationMessage.Sound, String>(NotificationMessage.Sound.CUSTOM, soundName);
        }

        NotificationMessage.Sound sound = sound_petit7.component1();
        String soundName2 = (String)sound_petit7.component2();

        String messageId = data.get("_m");
        // A missing _m or alert value throws IllegalStateException rather than building a partial
        // message; _r, title, subtitle and the media keys may be absent and stay null.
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

                // rawDataMap is a HashMap copy of every entry, while extras is a LinkedHashMap
                // that keeps the payload's iteration order.
                Map<String, String> rawDataMap = new HashMap<>(data);
                Map<String, String> extras = new LinkedHashMap<>();

                // Keep as extras every key that is not one of the message's own keys, plus ".google" keys.
                for ( Map.Entry<String, String> o : data.entrySet() ) {
                    Map.Entry<String, String> entry = o;
                    String obj = (String)entry.getKey();
                    boolean isInclude = ArraysKt.contains(NotificationMessage.KEYS, obj);

                    // The .google test is case-sensitive, so a key listed in KEYS is kept only if
                    // it contains ".google" in lowercase.
                    boolean isRequired = isInclude == false || StringsKt.contains(obj, ".google", false);
                    if (isRequired) {
                        Map<String, String> payload = extras;
                        payload.put( entry.getKey(), entry.getValue() );
                    }
                }

                NotificationMessage source = new NotificationMessage(messageId, mcsdk_r, null,
                    alert, sound, soundName2, title, subtitle, messageType, NotificationMessage.Trigger.PUSH,
                    urlData, mediaUrl, mediaAlt, extras, null, rawDataMap, 0);
                return source;
            }
        }
    }
}
