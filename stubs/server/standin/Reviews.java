/*
 * Part of the stand-in backend (see StandInServer): ratings and reviews of titles. A user's own
 * rating (/getMyRating/, /updateMyRating/, stars x 100) joins the title's average, which starts
 * from the catalogue's myrating_total over its rating_counts ratings. Reviews (/registerReview/,
 * /searchReviewList/) are the catalogue's and those the users posted, newest first; only a user
 * with a reviewer entry (the catalogue's "reviewers", /getReviewerEntry/) posts under that name.
 * Whether a title shows ratings and reviews at all is its own review_right in the catalogue.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Reviews {
    private Reviews() {
    }

    static void register(StandInServer server) {
        server.serve("/getMyRating/", req -> myRating(server, req));
        server.serve("/updateMyRating/", req -> updateMyRating(server, req));
        server.serve("/searchReviewList/", req -> reviewList(server, req));
        server.serve("/registerReview/", req -> registerReview(server, req));
        server.serve("/getReviewerEntry/", req -> reviewerEntry(server, req));
    }

    /** The user's reviewer entry in the catalogue, or null. */
    private static JsonObject reviewer(StandInServer server, UserState user) {
        for (JsonElement e : server.catalogue().getAsJsonArray("reviewers")) {
            if (user.id().equals(StandInServer.str(e.getAsJsonObject(), "user_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reviewerEntry(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("reviewer_flag", reviewer(server, user) == null ? "0" : "1");
        return r;
    }

    /** The title's rating average (stars x 100) and count: the catalogue's base plus every user's rating. */
    static int[] average(StandInServer server, String titleId) {
        JsonObject title = server.titles.get(titleId);
        JsonObject counts = server.catalogue().getAsJsonObject("rating_counts");
        int count = counts == null ? 0 : StandInServer.num(counts, titleId);
        long sum = (long) StandInServer.num(title, "myrating_total") * count;
        for (UserState user : server.allUsers()) {
            synchronized (user) {
                Integer rating = user.ratings.get(titleId);
                if (rating != null) {
                    sum += rating;
                    count++;
                }
            }
        }
        return new int[] {count == 0 ? 0 : Math.round((float) sum / count), count};
    }

    /** Adds the title's myrating_total, myrating_count and its own review_right to an answer. */
    static void addSummary(StandInServer server, String titleId, JsonObject out) {
        int[] average = average(server, titleId);
        out.addProperty("myrating_total", String.valueOf(average[0]));
        out.addProperty("myrating_count", String.valueOf(average[1]));
        out.addProperty("review_right", StandInServer.str(server.titles.get(titleId), "review_right"));
    }

    private static JsonObject myRating(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        String titleId = StandInServer.str(req, "content_title_id");
        if (!server.titles.containsKey(titleId)) {
            return StandInServer.code("E10001", "content title not found", "content_title_id");
        }
        Integer rating;
        synchronized (user) {
            rating = user.ratings.get(titleId);
        }
        if (rating == null) {
            return StandInServer.code("E10088", "no rating yet", "myrating");
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("myrating", String.valueOf(rating));
        r.addProperty("myrating_total", String.valueOf(average(server, titleId)[0]));
        return r;
    }

    private static JsonObject updateMyRating(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        String titleId = StandInServer.str(req, "content_title_id");
        if (!server.titles.containsKey(titleId)) {
            return StandInServer.code("E10001", "content title not found", "content_title_id");
        }
        int rating = StandInServer.intParam(req, "myrating", -1);
        if (rating < 0 || rating > 500 || rating % 50 != 0) {
            return StandInServer.code("E10002", "myrating out of range", "myrating");
        }
        synchronized (user) {
            user.ratings.put(titleId, rating);
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("myrating", String.valueOf(rating));
        r.addProperty("myrating_total", String.valueOf(average(server, titleId)[0]));
        return r;
    }

    private static JsonObject reviewList(StandInServer server, JsonObject req) {
        String titleId = StandInServer.str(req, "content_title_id");
        if (!server.titles.containsKey(titleId)) {
            return StandInServer.code("E10001", "content title not found", "content_title_id");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.catalogue().getAsJsonArray("reviews")) {
            if (titleId.equals(StandInServer.str(e.getAsJsonObject(), "content_title_id"))) {
                found.add(e.getAsJsonObject());
            }
        }
        for (UserState user : server.allUsers()) {
            synchronized (user) {
                for (JsonObject review : user.reviews) {
                    if (titleId.equals(StandInServer.str(review, "content_title_id"))) {
                        found.add(review.deepCopy());
                    }
                }
            }
        }
        if (found.isEmpty()) {
            return StandInServer.code("E10088", "no reviews", "content_title_id");
        }
        found.sort(Comparator.comparing((JsonObject o) -> StandInServer.str(o, "review_entry_date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject review : StandInServer.page(found, req)) {
            list.add(review.deepCopy());
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("count", String.valueOf(found.size()));
        r.add("review_list", list);
        return r;
    }

    private static JsonObject registerReview(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        String titleId = StandInServer.str(req, "content_title_id");
        if (!server.titles.containsKey(titleId)) {
            return StandInServer.code("E10001", "content title not found", "content_title_id");
        }
        for (String key : new String[] {"review_title", "review_text"}) {
            if (StandInServer.isEmpty(StandInServer.str(req, key).trim())) {
                return StandInServer.code("E10002", key + " is empty", key);
            }
        }
        JsonObject reviewer = reviewer(server, user);
        if (reviewer == null) {
            return StandInServer.code("E10005", "no reviewer entry", "login_token");
        }
        int rating = StandInServer.intParam(req, "myrating", -1);
        if (rating < 0 || rating > 500) {
            return StandInServer.code("E10002", "myrating out of range", "myrating");
        }
        JsonObject review = new JsonObject();
        review.addProperty("content_title_id", titleId);
        review.addProperty("customer_reviewer_id", user.id());
        review.addProperty("reviewer_name", StandInServer.str(reviewer, "reviewer_name"));
        review.addProperty("review_title", StandInServer.str(req, "review_title"));
        review.addProperty("review_text", StandInServer.str(req, "review_text"));
        review.addProperty("myrating", String.valueOf(rating));
        review.addProperty("spoiler_flag", "1".equals(StandInServer.str(req, "spoiler_flag")) ? "1" : "0");
        review.addProperty("review_entry_date", new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date()));
        synchronized (user) {
            user.reviews.add(0, review);
        }
        return StandInServer.code(StandInServer.OK);
    }
}
