// Stands in for the profile area of the app's backend: the user's account with earnings, the task log by project, and reviewer assessments per micro task with their read state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /api/users/{id} (AccountEntity), GET /api/taskactivity/task_details/v1 (TaskDetails),
 * GET /api/assessments/{micro_task_id} (TaskAssessmentsResponse), POST /api/assessments.
 * Seed: areas.profile.task_stats, per user id a list of {micro_task_id, correct_shapes,
 * incorrect_shapes, pending_shapes}; the tasks are looked up in the projects on offer (live) and in
 * areas.profile.ended_projects (no longer live). areas.profile.assessments, per micro task id
 * {grammar_template, items: [{id, user_id, read, body, user_answer, correct_answer}]}; marking
 * them read changes the items in memory.
 */
final class ProfileApi implements StubServer.Api {

    private static final Pattern USER_PATH = Pattern.compile("^/api/users/([^/]+)$");
    private static final Pattern ASSESSMENTS_PATH = Pattern.compile("^/api/assessments/([^/]+)$");
    /** Assessments per page, newest first. */
    private static final int PAGE = 10;

    @Override
    public StubServer.Reply route(StubServer server, HttpExchange exchange, String method, String path, byte[] body) {
        Matcher user = USER_PATH.matcher(path);
        Matcher assessments = ASSESSMENTS_PATH.matcher(path);
        boolean taskDetails = path.equals("/api/taskactivity/task_details/v1");
        if (path.equals("/api/assessments")) {
            if (!method.equals("POST")) return StubServer.error(405, "METHOD", method + " not allowed on " + path);
            StubState.User caller = server.authenticate(exchange);
            if (caller == null) return StubServer.error(401, "AUTH_401", "Missing or invalid authorization token");
            return markAssessments(server.state(), caller, body);
        }
        if (!user.matches() && !taskDetails && !assessments.matches()) return null;
        if (!method.equals("GET")) return StubServer.error(405, "METHOD", method + " not allowed on " + path);
        StubState.User caller = server.authenticate(exchange);
        if (caller == null) return StubServer.error(401, "AUTH_401", "Missing or invalid authorization token");
        if (taskDetails) return taskDetails(server.state(), caller);
        if (assessments.matches()) return assessments(server.state(), caller, assessments.group(1), exchange.getRequestURI().getRawQuery());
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

    /**
     * The caller's assessments of a micro task, newest first, PAGE at a time: read_status "read" or
     * "unread" filters them, last_assessment_id gives the ones older than that id.
     */
    private static StubServer.Reply assessments(StubState state, StubState.User user, String microTaskId, String query) {
        JsonObject area = area(state);
        JsonObject all = area.has("assessments") ? area.getAsJsonObject("assessments") : new JsonObject();
        if (!all.has(microTaskId)) return StubServer.error(404, "ASSESSMENT_404", "No assessments for " + microTaskId);
        JsonObject task = all.getAsJsonObject(microTaskId);
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String readStatus = params.get("read_status");
        Integer before = null;
        if (params.containsKey("last_assessment_id")) {
            try {
                before = Integer.valueOf(params.get("last_assessment_id"));
            } catch (NumberFormatException e) {
                return StubServer.error(400, "ASSESSMENT_400", "last_assessment_id must be a number");
            }
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : task.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            if (!user.id.equals(StubServer.stringOrNull(item, "user_id"))) continue;
            boolean read = item.has("read") && item.get("read").getAsBoolean();
            if ("read".equals(readStatus) && !read || "unread".equals(readStatus) && read) continue;
            if (before != null && item.get("id").getAsInt() >= before) continue;
            mine.add(item);
        }
        mine.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        JsonArray page = new JsonArray();
        for (JsonObject item : mine.subList(0, Math.min(PAGE, mine.size()))) {
            JsonObject out = new JsonObject();
            out.add("id", item.get("id"));
            out.add("body", item.get("body"));
            out.add("user_answer", item.get("user_answer"));
            out.add("correct_answer", item.get("correct_answer"));
            page.add(out);
        }
        JsonObject response = new JsonObject();
        response.add("assessments", page);
        response.add("grammar_template", task.get("grammar_template"));
        return StubServer.success(response);
    }

    /** Body {"assessment_ids":[...],"read_status":"read"|"unread"}: only the caller's own change. */
    private static StubServer.Reply markAssessments(StubState state, StubState.User user, byte[] body) {
        JsonObject json = StubServer.parseObject(body);
        if (json == null || !json.has("assessment_ids") || !json.get("assessment_ids").isJsonArray()) {
            return StubServer.error(400, "ASSESSMENT_400", "assessment_ids is required");
        }
        String status = StubServer.stringOrNull(json, "read_status");
        if (!"read".equals(status) && !"unread".equals(status)) {
            return StubServer.error(400, "ASSESSMENT_400", "read_status must be read or unread");
        }
        Set<String> ids = new HashSet<>();
        for (JsonElement id : json.getAsJsonArray("assessment_ids")) ids.add(id.getAsString());
        int updated = 0;
        JsonObject area = area(state);
        JsonObject all = area.has("assessments") ? area.getAsJsonObject("assessments") : new JsonObject();
        for (Map.Entry<String, JsonElement> task : all.entrySet()) {
            for (JsonElement element : task.getValue().getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                if (user.id.equals(StubServer.stringOrNull(item, "user_id")) && ids.contains(item.get("id").getAsString())) {
                    item.addProperty("read", "read".equals(status));
                    updated++;
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("updated", updated);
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
