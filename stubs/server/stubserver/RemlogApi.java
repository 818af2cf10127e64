// Stands in for the remote-log service: the session that decides whether a user's app sends its log
// lines (GET /individuals/{user_id}/get_session) and the log lines themselves (POST /logs/).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sessions come from the seed's {@code areas.remlog.sessions} (user id to {type, session_id}); a
 * user without one has an INACTIVE session. A log line is kept only when its session is the user's
 * active one; the reply tells the app whether the session is still ACTIVE. Neither call carries the
 * app's authorization header, so neither asks for it.
 */
public class RemlogApi implements StubServer.Api {
    private static final Pattern SESSION_PATH = Pattern.compile("^/individuals/([^/]+)/get_session$");

    /** User id to the bodies of the log lines taken, in order. */
    private final Map<String, List<String>> logsByUser = new HashMap<>();

    @Override
    public StubServer.Reply route(StubServer server, HttpExchange exchange, String method, String path, byte[] body) {
        Matcher session = SESSION_PATH.matcher(path);
        if (session.matches()) {
            if (!method.equals("GET")) return StubServer.error(405, "METHOD", method + " not allowed on " + path);
            return new StubServer.Reply(200, sessionOf(server, session.group(1)));
        }
        if (path.equals("/logs")) {
            if (!method.equals("POST")) return StubServer.error(405, "METHOD", method + " not allowed on " + path);
            return addLog(server, body);
        }
        return null;
    }

    private static JsonObject sessionOf(StubServer server, String userId) {
        JsonObject reply = new JsonObject();
        JsonObject seeded = seededSession(server, userId);
        if (seeded == null) {
            reply.addProperty("status", "INACTIVE");
            return reply;
        }
        reply.addProperty("status", "ACTIVE");
        reply.addProperty("type", StubServer.stringOrNull(seeded, "type"));
        reply.addProperty("individual_id", userId);
        reply.addProperty("session_id", StubServer.stringOrNull(seeded, "session_id"));
        return reply;
    }

    private static JsonObject seededSession(StubServer server, String userId) {
        JsonElement area = server.state().areas.get("remlog");
        if (area == null || !area.isJsonObject()) return null;
        JsonElement sessions = area.getAsJsonObject().get("sessions");
        if (sessions == null || !sessions.isJsonObject()) return null;
        JsonElement session = sessions.getAsJsonObject().get(userId);
        return session != null && session.isJsonObject() ? session.getAsJsonObject() : null;
    }

    /** Body {body, individual_ext_id, session_id, type}. */
    private StubServer.Reply addLog(StubServer server, byte[] body) {
        JsonObject json = StubServer.parseObject(body);
        if (json == null) return StubServer.error(400, "LOG_1000", "Request body must be a JSON object");
        String userId = StubServer.stringOrNull(json, "individual_ext_id");
        String sessionId = StubServer.stringOrNull(json, "session_id");
        JsonObject session = userId == null ? null : seededSession(server, userId);
        JsonObject reply = new JsonObject();
        if (session == null || sessionId == null || !sessionId.equals(StubServer.stringOrNull(session, "session_id"))) {
            reply.addProperty("status", "INACTIVE");
        } else {
            synchronized (this) {
                List<String> logs = logsByUser.get(userId);
                if (logs == null) logsByUser.put(userId, logs = new ArrayList<>());
                logs.add(StubServer.stringOrNull(json, "type") + " " + StubServer.stringOrNull(json, "body"));
            }
            reply.addProperty("status", "ACTIVE");
        }
        return new StubServer.Reply(200, reply);
    }

    /** The log lines taken for this user, each as "type body". */
    public List<String> logsOf(String userId) {
        synchronized (this) {
            List<String> logs = logsByUser.get(userId);
            return logs == null ? new ArrayList<String>() : new ArrayList<>(logs);
        }
    }
}
