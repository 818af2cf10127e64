// Stands in for the profile area of the app's backend: the user's account with earnings, the task log by project, and reviewer assessments per micro task with their read state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /api/users/{id} (AccountEntity), GET /api/taskactivity/task_details/v1 (TaskDetails).
 * Seed: areas.profile.task_stats, per user id a list of {micro_task_id, correct_shapes,
 * incorrect_shapes, pending_shapes}; the tasks are looked up in the projects on offer (live) and in
 * areas.profile.ended_projects (no longer live).
 */
final class ProfileApi implements StubServer.Api {

    private static final Pattern USER_PATH = Pattern.compile("^/api/users/([^/]+)$");

    @Override
    public StubServer.Reply route(StubServer server, HttpExchange exchange, String method, String path, byte[] body) {
        Matcher user = USER_PATH.matcher(path);
        boolean taskDetails = path.equals("/api/taskactivity/task_details/v1");
        if (!user.matches() && !taskDetails) return null;
        if (!method.equals("GET")) return StubServer.error(405, "METHOD", method + " not allowed on " + path);
        StubState.User caller = server.authenticate(exchange);
        if (caller == null) return StubServer.error(401, "AUTH_401", "Missing or invalid authorization token");
        if (taskDetails) return taskDetails(server.state(), caller);
        if (!caller.id.equals(user.group(1))) return StubServer.error(403, "USER_403", "Only your own account can be read");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("user", StubServer.userJson(caller));
        return new StubServer.Reply(200, reply);
    }

    private static JsonObject area(StubState state) {
        JsonElement area = state.areas.get("profile");
        return area != null && area.isJsonObject() ? area.getAsJsonObject() : new JsonObject();
    }

    /** One entry per project the user worked on, in the order of the user's stats. */
    private static StubServer.Reply taskDetails(StubState state, StubState.User user) {
        JsonObject area = area(state);
        JsonObject allStats = area.has("task_stats") ? area.getAsJsonObject("task_stats") : new JsonObject();
        JsonArray stats = allStats.has(user.id) ? allStats.getAsJsonArray(user.id) : new JsonArray();
        Map<String, JsonObject> byProject = new LinkedHashMap<>();
        for (JsonElement element : stats) {
            JsonObject stat = element.getAsJsonObject();
            String taskId = StubServer.stringOrNull(stat, "micro_task_id");
            JsonObject project = null;
            JsonObject task = null;
            boolean live = false;
            for (StubState.Project p : state.projects) {
                for (StubState.Task t : p.microTasks) {
                    if (t.id.equals(taskId)) {
                        project = projectJson(p.id, p.nickname, p.icon);
                        task = taskJson(t.id, t.name, t.points);
                        live = true;
                    }
                }
            }
            if (project == null && area.has("ended_projects")) {
                for (JsonElement p : area.getAsJsonArray("ended_projects")) {
                    JsonObject ended = p.getAsJsonObject();
                    for (JsonElement t : ended.getAsJsonArray("micro_tasks")) {
                        JsonObject endedTask = t.getAsJsonObject();
                        if (taskId.equals(StubServer.stringOrNull(endedTask, "id"))) {
                            project = projectJson(StubServer.stringOrNull(ended, "id"),
                                    StubServer.stringOrNull(ended, "nickname"), StubServer.stringOrNull(ended, "icon"));
                            task = taskJson(taskId, StubServer.stringOrNull(endedTask, "name"),
                                    endedTask.get("points").getAsDouble());
                        }
                    }
                }
            }
            if (project == null) continue;
            String projectId = project.get("id").getAsString();
            JsonObject entry = byProject.get(projectId);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("nickname", StubServer.stringOrNull(project, "nickname"));
                entry.addProperty("icon", StubServer.stringOrNull(project, "icon"));
                entry.addProperty("is_live", live);
                entry.add("micro_task_details", new JsonArray());
                byProject.put(projectId, entry);
            }
            int correct = StubServer.intOrNull(stat, "correct_shapes");
            int incorrect = StubServer.intOrNull(stat, "incorrect_shapes");
            int pending = StubServer.intOrNull(stat, "pending_shapes");
            double points = task.get("points").getAsDouble();
            JsonObject detail = new JsonObject();
            detail.addProperty("micro_task_id", taskId);
            detail.addProperty("task_name", task.get("name").getAsString());
            detail.addProperty("nickname", StubServer.stringOrNull(project, "nickname"));
            detail.addProperty("project_id", projectId);
            detail.addProperty("correct_shapes", correct);
            detail.addProperty("incorrect_shapes", incorrect);
            detail.addProperty("pending_shapes", pending);
            detail.addProperty("points_per_unit", points);
            detail.addProperty("pending_payout", pending * points);
            entry.getAsJsonArray("micro_task_details").add(detail);
        }
        JsonArray response = new JsonArray();
        for (JsonObject entry : byProject.values()) response.add(entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("response", response);
        return new StubServer.Reply(200, reply);
    }

    private static JsonObject projectJson(String id, String nickname, String icon) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("nickname", nickname);
        p.addProperty("icon", icon);
        return p;
    }

    private static JsonObject taskJson(String id, String name, double points) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("points", points);
        return t;
    }
}
