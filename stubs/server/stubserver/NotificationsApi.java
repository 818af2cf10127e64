// Stands in for the notifications area of the app's backend: notification types, each user's updates (paged by last id), one update in detail, mark read, and the images the updates show.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Seed: {@code "areas": {"notifications": {"page_size", "types": [{id, type, icon}], "updates":
 * {"<user id>": [{id, title, description, detailed_description: {html}, notification_type_id,
 * read, created_at}]}}}}. In the seed's texts {@code {base}} stands for the server's own address.
 * The read flags are changed in place, so a restart brings back the seed's. For a user with
 * updates, the unread count that {@code /api/notifications/unread-count} answers is the number of
 * that user's unread updates. The images are the files in the seed's {@code notifications} folder.
 */
public class NotificationsApi implements StubServer.Api {

    private static final Pattern DETAIL = Pattern.compile("^/api/notifications/([^/]+)$");
    private static final Pattern IMAGE = Pattern.compile("^/static/notifications/([a-z0-9-]+\\.png)$");

    /** The state whose unread counts were last set from its updates. */
    private StubState counted;

    @Override
    public StubServer.Reply route(StubServer server, HttpExchange exchange, String method, String path, byte[] body) {
        Matcher image = IMAGE.matcher(path);
        Matcher detail = DETAIL.matcher(path);
        boolean list = path.equals("/api/notifications");
        if (!list && !detail.matches() && !image.matches()) return null;
        if (image.matches()) return method.equals("GET") ? image(server, image.group(1)) : notAllowed(method, path);
        countUnread(server.state());

        StubState.User user = server.authenticate(exchange);
        if (user == null) return StubServer.error(401, "AUTH_401", "Missing or invalid authorization token");
        String query = exchange.getRequestURI().getQuery();
        if (list && method.equals("POST")) {
            if (!"action=mark_read".equals(query)) return StubServer.error(400, "NTF_1000", "Unknown action");
            return markRead(server.state(), user, body);
        }
        if (!method.equals("GET")) return notAllowed(method, path);
        if (list) return page(server, user, query);
        if (detail.group(1).equals("type")) return types(server);
        JsonObject update = find(server.state(), user.id, detail.group(1));
        if (update == null) return StubServer.error(404, "NTF_404", "No notification " + detail.group(1));
        StubServer.Reply reply = new StubServer.Reply(200, expand(server, update));
        reply.body.addProperty("success", true);
        return reply;
    }

    /** Whether the user's update is read on the server (test hook). */
    public static boolean isRead(StubServer server, String userId, String updateId) {
        synchronized (server.state()) {
            JsonObject update = find(server.state(), userId, updateId);
            return update != null && update.get("read").getAsBoolean();
        }
    }

    /** NotificationsTypes: {"notification_types":[{id, type, icon}]}. */
    private StubServer.Reply types(StubServer server) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        JsonArray types = new JsonArray();
        for (JsonElement type : area(server.state()).getAsJsonArray("types")) {
            types.add(expand(server, type.getAsJsonObject()));
        }
        reply.add("notification_types", types);
        return new StubServer.Reply(200, reply);
    }

    /**
     * UpdateResultEntity: one page of the user's updates, newest first. Without last_notification_id
     * the newest page; with it the page of updates older than that one.
     */
    private StubServer.Reply page(StubServer server, StubState.User user, String query) {
        String lastId = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("last_notification_id=")) lastId = pair.substring("last_notification_id=".length());
            }
        }
        List<JsonObject> updates = newestFirst(server.state(), user.id);
        int from = 0;
        if (lastId != null) {
            from = updates.size();
            for (int i = 0; i < updates.size(); i++) {
                if (updates.get(i).get("id").getAsString().equals(lastId)) from = i + 1;
            }
        }
        int pageSize = area(server.state()).get("page_size").getAsInt();
        JsonArray page = new JsonArray();
        for (int i = from; i < updates.size() && i < from + pageSize; i++) page.add(expand(server, updates.get(i)));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("notifications", page);
        return new StubServer.Reply(200, reply);
    }

    /** Body NotificationReadIds {"notificationIds":[...]}: marks the user's own ones read. */
    private StubServer.Reply markRead(StubState state, StubState.User user, byte[] body) {
        JsonObject json = StubServer.parseObject(body);
        if (json == null || json.get("notificationIds") == null || !json.get("notificationIds").isJsonArray()) {
            return StubServer.error(400, "NTF_1001", "notificationIds is required");
        }
        int marked = 0;
        for (JsonElement id : json.getAsJsonArray("notificationIds")) {
            JsonObject update = id.isJsonPrimitive() ? find(state, user.id, id.getAsString()) : null;
            if (update != null && !update.get("read").getAsBoolean()) {
                update.addProperty("read", true);
                marked++;
            }
        }
        user.unreadNotifications = unread(state, user.id);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("marked", marked);
        return new StubServer.Reply(200, reply);
    }

    private StubServer.Reply image(StubServer server, String name) {
        Path file = server.seedFile().toAbsolutePath().getParent().resolve("notifications").resolve(name);
        if (!Files.isRegularFile(file)) return StubServer.error(404, "NOT_FOUND", "No image " + name);
        try {
            return new StubServer.Reply(200, Files.readAllBytes(file), "image/png");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer.Reply notAllowed(String method, String path) {
        return StubServer.error(405, "METHOD", method + " not allowed on " + path);
    }

    /** Sets each seeded user's unread count from their updates, once per loaded state. */
    private void countUnread(StubState state) {
        if (counted == state) return;
        counted = state;
        for (String userId : area(state).getAsJsonObject("updates").keySet()) {
            StubState.User user = state.usersById.get(userId);
            if (user != null) user.unreadNotifications = unread(state, userId);
        }
    }

    private static int unread(StubState state, String userId) {
        int unread = 0;
        for (JsonObject update : newestFirst(state, userId)) {
            if (!update.get("read").getAsBoolean()) unread++;
        }
        return unread;
    }

    private static JsonObject area(StubState state) {
        return state.areas.getAsJsonObject("notifications");
    }

    private static List<JsonObject> newestFirst(StubState state, String userId) {
        List<JsonObject> updates = new ArrayList<>();
        JsonArray seeded = area(state).getAsJsonObject("updates").getAsJsonArray(userId);
        if (seeded != null) {
            for (JsonElement update : seeded) updates.add(update.getAsJsonObject());
        }
        updates.sort(Comparator.comparingLong((JsonObject u) -> u.get("created_at").getAsLong()).reversed());
        return updates;
    }

    private static JsonObject find(StubState state, String userId, String updateId) {
        for (JsonObject update : newestFirst(state, userId)) {
            if (update.get("id").getAsString().equals(updateId)) return update;
        }
        return null;
    }

    /** A copy with {base} in its texts (the html, the icon) replaced by the server's address. */
    private static JsonObject expand(StubServer server, JsonObject seeded) {
        JsonObject copy = seeded.deepCopy();
        String base = server.getBaseUrl();
        if (copy.has("icon")) copy.addProperty("icon", copy.get("icon").getAsString().replace("{base}", base));
        if (copy.has("detailed_description")) {
            JsonObject detail = copy.getAsJsonObject("detailed_description");
            detail.addProperty("html", detail.get("html").getAsString().replace("{base}", base));
        }
        return copy;
    }
}
