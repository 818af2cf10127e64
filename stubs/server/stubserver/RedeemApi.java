// Stands in for the app's backend (BuildConfig.HOST) in its payment and feedback area: the coupon (payment) options, the redemption that takes points off the balance, and the feedback users send.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * GET /api/payment/option/v1, POST /api/payment/redeem/v1 and POST /api/feedback. The coupons
 * come from the seed's {@code areas.redeem.coupons}; a coupon with a {@code users} list is offered
 * to those users only. A redemption is refused (success false, with error.message, as the app's
 * CouponRedemptionResponse reads it) for an amount under the coupon's minimum or over the balance,
 * a number that is not a 10-digit mobile number, and a coupon that is unknown, inactive or in
 * downtime; otherwise the amount leaves the user's balance and the new balance is returned.
 */
final class RedeemApi implements StubServer.Api {

    private static final Pattern MOBILE = Pattern.compile("^[6789]\\d{9}$");

    /** The feedback bodies each user sent, oldest first. */
    private final Map<String, List<JsonObject>> feedbackByUser = new HashMap<>();

    @Override
    public StubServer.Reply route(StubServer server, HttpExchange exchange, String method, String path, byte[] body) {
        String expected;
        if (path.equals("/api/payment/option/v1")) expected = "GET";
        else if (path.equals("/api/payment/redeem/v1") || path.equals("/api/feedback")) expected = "POST";
        else return null;
        if (!expected.equals(method)) return StubServer.error(405, "METHOD", method + " not allowed on " + path);
        StubState.User user = server.authenticate(exchange);
        if (user == null) return StubServer.error(401, "AUTH_401", "Missing or invalid authorization token");
        if (path.equals("/api/payment/option/v1")) return options(server, user);
        if (path.equals("/api/feedback")) return feedback(user, body);
        return redeem(server, user, body);
    }

    private static List<JsonObject> couponsFor(StubServer server, StubState.User user) {
        List<JsonObject> offered = new ArrayList<>();
        JsonObject area = server.state().areas.getAsJsonObject("redeem");
        if (area == null || !area.has("coupons")) return offered;
        for (JsonElement element : area.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.has("users") && !coupon.getAsJsonArray("users").contains(new JsonPrimitive(user.id))) continue;
            offered.add(coupon);
        }
        return offered;
    }

    private static StubServer.Reply options(StubServer server, StubState.User user) {
        JsonArray list = new JsonArray();
        for (JsonObject coupon : couponsFor(server, user)) {
            JsonObject c = coupon.deepCopy();
            c.remove("users");
            list.add(c);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("response", list);
        return new StubServer.Reply(200, reply);
    }

    private static StubServer.Reply redeem(StubServer server, StubState.User user, byte[] body) {
        JsonObject json = StubServer.parseObject(body);
        if (json == null) return StubServer.error(400, "RD_1000", "Request body must be a JSON object");
        Integer amount = StubServer.intOrNull(json, "amount");
        String providerId = StubServer.stringOrNull(json, "provider_id");
        String mobile = StubServer.stringOrNull(json, "mobile_no");
        JsonObject coupon = null;
        for (JsonObject c : couponsFor(server, user)) {
            if (c.get("id").getAsString().equals(providerId)) coupon = c;
        }
        if (coupon == null || !coupon.get("active").getAsBoolean()) {
            return StubServer.error(200, "RD_1001", "This payment option is not available");
        }
        if (coupon.has("downtime") && coupon.get("downtime").getAsBoolean()) {
            return StubServer.error(200, "RD_1002", StubServer.stringOrNull(coupon, "downtime_msg"));
        }
        int minimum = coupon.has("min_points") ? coupon.get("min_points").getAsInt() : 1;
        if (amount == null || amount < minimum) {
            return StubServer.error(200, "RD_1003", "The least you can redeem is " + minimum + " points");
        }
        if (amount > user.coinsCount) {
            return StubServer.error(200, "RD_1004", "Your balance is lower than " + amount + " points");
        }
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return StubServer.error(200, "RD_1005", "Enter a valid 10-digit mobile number");
        }
        user.coinsCount -= amount;
        user.couponRedeemedCount++;
        JsonObject response = new JsonObject();
        response.addProperty("balance", user.coinsCount);
        return StubServer.success(response);
    }

    private StubServer.Reply feedback(StubState.User user, byte[] body) {
        JsonObject json = StubServer.parseObject(body);
        JsonElement feedback = json == null ? null : json.get("feedback");
        if (feedback == null || !feedback.isJsonObject()
                || StubServer.stringOrNull(feedback.getAsJsonObject(), "body") == null) {
            return StubServer.error(400, "FB_1001", "feedback.body is required");
        }
        feedbackByUser.computeIfAbsent(user.id, id -> new ArrayList<>()).add(feedback.getAsJsonObject());
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("feedback", feedback);
        return new StubServer.Reply(200, reply);
    }

    /** The feedback bodies the user sent, oldest first. */
    List<String> feedbackOf(String userId) {
        List<String> bodies = new ArrayList<>();
        for (JsonObject f : feedbackByUser.getOrDefault(userId, new ArrayList<>())) bodies.add(f.get("body").getAsString());
        return bodies;
    }
}
