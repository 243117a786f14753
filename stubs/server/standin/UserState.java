/*
 * Part of the stand-in backend (see StandInServer): what one signed-in user of the catalogue has
 * done, changed by the API calls and by a test's own grants. A user starts with no plan and no
 * order; only a test's call (StandInServer.grantPlan / grantItem) gives them.
 */
package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class UserState {
    /** The catalogue's entry for the user (user_id, password, ttv_id, points ...). */
    final JsonObject profile;
    /** Plans granted by a test, in the catalogue's plan_list shape. */
    final List<JsonObject> plans = new ArrayList<>();
    /** Items granted by a test or ordered at price 0: content_item_id to sale_type (1 rental, 2 purchase). */
    final Map<String, String> orders = new LinkedHashMap<>();
    /** Items whose watch period has started: content_item_id to its end (view_limit, yyyyMMddHHmmss). */
    final Map<String, String> started = new LinkedHashMap<>();
    /** Registered devices, in the user_terminal_list shape plus their device_terminal_token. */
    final List<JsonObject> devices = new ArrayList<>();
    int lastTerminalId;
    /** Watch history, newest first: user_watch_history_id, content_item_id, resume_point (s), watch_date. */
    final List<JsonObject> history = new ArrayList<>();
    int lastHistoryId;
    /** need_reagree_terms_code of /checkNeedReagreeTerms/: "0" until a test sets another. */
    volatile String reagreeTermsCode = "0";
    /** Bookmarked titles, newest first: content_title_id to the date it was bookmarked (yyyyMMddHHmmss). */
    final Map<String, String> bookmarks = new LinkedHashMap<>();
    /** The user's own rating of each title: content_title_id to stars x 100. */
    final Map<String, Integer> ratings = new LinkedHashMap<>();
    /** Reviews the user posted, in the review_list shape plus content_title_id, newest first. */
    final List<JsonObject> reviews = new ArrayList<>();

    UserState(JsonObject profile) {
        this.profile = profile;
    }

    String id() {
        return StandInServer.str(profile, "user_id");
    }

    /** A play of the item reached this resume point (seconds): its history entry becomes the newest. */
    synchronized void recordPlay(String itemId, int resumeSeconds) {
        history.removeIf(entry -> itemId.equals(StandInServer.str(entry, "content_item_id")));
        JsonObject entry = new JsonObject();
        entry.addProperty("user_watch_history_id", String.valueOf(++lastHistoryId));
        entry.addProperty("content_item_id", itemId);
        entry.addProperty("resume_point", String.valueOf(resumeSeconds));
        entry.addProperty("watch_date", new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date()));
        history.add(0, entry);
    }

    /** Whether the user has a plan of this plan_type ("1": the SVOD plan). */
    synchronized boolean hasPlanType(String planType) {
        for (JsonObject plan : plans) {
            if (planType.equals(StandInServer.str(plan, "plan_type"))) {
                return true;
            }
        }
        return false;
    }
}
