// Stands in for the missions area of the app's backend: rules and instructions of micro tasks, missions handed out per user, mission submissions, practice answers, error reports and the images the missions show.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Seed {@code areas.missions}: per micro task id its {@code rules} and {@code instructions} (html),
 * {@code grammar_template} (the components of every page) and {@code questions} ({@code id},
 * {@code body} the page's data, {@code answer} the right answer, optional) and optional
 * {@code mission_feedbacks} (feedback options, sent with the mission). Strings starting with
 * {@code images/} name files under the seed's {@code images} folder and go out as full URLs.
 *
 * <p>POST /api/micro_tasks/{id}/missions hands the user a new mission ({@code mission.id}, the
 * template and the questions without their answers). POST /api/mission_submissions stores the
 * answers per user: status 1 (success) when every page is answered and matches its right answer,
 * which credits the task's points to the user's coins, else 2 (failed). POST
 * /api/question_submissions checks one practice answer; a practice credits no points.
 * POST /api/track_error/micro_tasks/{id} records the app's report.
 */
final class MissionsApi implements StubServer.Api {
    private static final Pattern MISSIONS = Pattern.compile("^/api/micro_tasks/([^/]+)/missions$");
    private static final Pattern RESOURCES = Pattern.compile("^/api/micro_tasks/([^/]+)/resources$");
    private static final Pattern TRACK_ERROR = Pattern.compile("^/api/track_error/micro_tasks/([^/]+)$");
    private static final Pattern IMAGE = Pattern.compile("^/images/([A-Za-z0-9_\\-]+\\.png)$");

    /** A mission handed out: whose, of which micro task. */
    static final class Issued {
        String userId;
        String microTaskId;
        boolean done;
    }

    private final Map<String, Issued> issued = new HashMap<>();
    final Map<String, List<JsonObject>> submissionsByUser = new HashMap<>();
    final Map<String, List<JsonObject>> errorsByUser = new HashMap<>();
    private int nextMission = 1;

    @Override
    public StubServer.Reply route(StubServer server, HttpExchange exchange, String method, String path, byte[] body) {
        Matcher missions = MISSIONS.matcher(path);
        Matcher resources = RESOURCES.matcher(path);
        Matcher trackError = TRACK_ERROR.matcher(path);
        Matcher image = IMAGE.matcher(path);
        boolean post = "POST".equals(method);
        if (image.matches() && "GET".equals(method)) return image(server, image.group(1));
        if (!missions.matches() && !(resources.matches() && "GET".equals(method)) && !trackError.matches()
                && !path.equals("/api/mission_submissions") && !path.equals("/api/question_submissions")) return null;
        if (!resources.matches() && !post) return StubServer.error(405, "METHOD", method + " not allowed on " + path);
        StubState.User user = server.authenticate(exchange);
        if (user == null) return StubServer.error(401, "AUTH_401", "Missing or invalid authorization token");
        String base = "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":" + exchange.getLocalAddress().getPort() + "/";
        if (resources.matches()) return resource(server, resources.group(1), exchange.getRequestURI().getQuery(), base);
        if (missions.matches()) return mission(server, user, missions.group(1), base);
        if (trackError.matches()) return trackError(user, trackError.group(1), StubServer.parseObject(body));
        if (path.equals("/api/mission_submissions")) return submit(server, user, StubServer.parseObject(body));
        return checkPractice(server, user, StubServer.parseObject(body));
    }

    private static JsonObject missionData(StubServer server, String microTaskId) {
        JsonElement missions = server.state().areas.get("missions");
        if (missions == null || !missions.getAsJsonObject().has(microTaskId)) return null;
        return missions.getAsJsonObject().getAsJsonObject(microTaskId);
    }

    /** GET ...resources?label=rules|instructions: {"success":true,"resource":[{"body","compiled_body"}]}. */
    private static StubServer.Reply resource(StubServer server, String microTaskId, String query, String base) {
        JsonObject data = missionData(server, microTaskId);
        if (data == null) return StubServer.error(404, "MT_404", "No micro task " + microTaskId);
        String label = query != null && query.startsWith("label=") ? query.substring(6) : "";
        if (!data.has(label)) return StubServer.error(404, "RES_404", "No resource " + label);
        String html = data.get(label).getAsString().replace("src=\"images/", "src=\"" + base + "images/");
        JsonObject resource = new JsonObject();
        resource.addProperty("label", label);
        resource.addProperty("body", html);
        resource.addProperty("compiled_body", html);
        JsonArray list = new JsonArray();
        list.add(resource);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("resource", list);
        return new StubServer.Reply(200, reply);
    }

    /** A new mission of the micro task for this user, the questions without their answers. */
    private StubServer.Reply mission(StubServer server, StubState.User user, String microTaskId, String base) {
        JsonObject data = missionData(server, microTaskId);
        if (data == null) return StubServer.error(404, "MT_404", "No mission for micro task " + microTaskId);
        Issued mission = new Issued();
        mission.userId = user.id;
        mission.microTaskId = microTaskId;
        String missionId = "m-" + nextMission++;
        issued.put(missionId, mission);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        JsonObject m = new JsonObject();
        m.addProperty("id", missionId);
        m.addProperty("micro_task_id", microTaskId);
        reply.add("mission", m);
        if (data.has("grammar_template")) reply.add("grammar_template", data.get("grammar_template").deepCopy());
        if (data.has("grammar_version")) reply.add("grammar_version", data.get("grammar_version"));
        if (data.has("mission_feedbacks")) reply.add("mission_feedbacks", data.get("mission_feedbacks").deepCopy());
        JsonArray questions = new JsonArray();
        for (JsonElement q : data.getAsJsonArray("questions")) {
            JsonObject copy = q.getAsJsonObject().deepCopy();
            copy.remove("answer");
            questions.add(withImageUrls(copy, base));
        }
        reply.add("questions", questions);
        return new StubServer.Reply(200, reply);
    }

    private static JsonElement withImageUrls(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("images/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(withImageUrls(entry.getValue(), base));
            }
        }
        if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, withImageUrls(array.get(i), base));
        }
        return e;
    }

    private static JsonObject question(StubServer server, Issued mission, String questionId) {
        for (JsonElement q : missionData(server, mission.microTaskId).getAsJsonArray("questions")) {
            if (questionId != null && questionId.equals(StubServer.stringOrNull(q.getAsJsonObject(), "id"))) return q.getAsJsonObject();
        }
        return null;
    }

    private static boolean isAnswered(JsonElement answer) {
        if (answer == null || !answer.isJsonObject() || answer.getAsJsonObject().size() == 0) return false;
        for (Map.Entry<String, JsonElement> e : answer.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull() || (v.isJsonPrimitive() && v.getAsString().trim().isEmpty())
                    || (v.isJsonArray() && v.getAsJsonArray().size() == 0)) return false;
        }
        return true;
    }

    private static boolean isRight(JsonObject question, JsonElement answer) {
        return isAnswered(answer) && (!question.has("answer") || question.get("answer").equals(answer));
    }

    private static double pointsOf(StubServer server, String microTaskId) {
        for (StubState.Project project : server.state().projects) {
            for (StubState.Task task : project.microTasks) {
                if (task.id.equals(microTaskId)) return task.points;
            }
        }
        return 0;
    }

    private static void credit(StubServer server, StubState.User user, Issued mission) {
        double points = pointsOf(server, mission.microTaskId);
        user.coinsCount += points;
        user.totalCoinsCount += points;
        mission.done = true;
    }

    /**
     * Body {"mission_submission":{"mission_id","question_submission":[{"question_id","answer":{"body":{...}}}]}}.
     * Answer {"success":true,"mission_submission":{"id","mission_id","status","points"}}.
     */
    private StubServer.Reply submit(StubServer server, StubState.User user, JsonObject json) {
        JsonObject submission = json == null || !json.has("mission_submission") ? null : json.getAsJsonObject("mission_submission");
        String missionId = submission == null ? null : StubServer.stringOrNull(submission, "mission_id");
        Issued mission = missionId == null ? null : issued.get(missionId);
        if (mission == null || !mission.userId.equals(user.id)) return StubServer.error(404, "MS_404", "No mission " + missionId);
        if (mission.done) return StubServer.error(200, "MS_409", "This mission was already submitted");
        JsonArray answers = submission.has("question_submission") ? submission.getAsJsonArray("question_submission") : new JsonArray();
        int questions = missionData(server, mission.microTaskId).getAsJsonArray("questions").size();
        boolean right = answers.size() == questions;
        for (JsonElement a : answers) {
            JsonObject answer = a.getAsJsonObject();
            JsonObject question = question(server, mission, StubServer.stringOrNull(answer, "question_id"));
            JsonElement given = answer.has("answer") && answer.get("answer").isJsonObject() ? answer.getAsJsonObject("answer").get("body") : null;
            if (question == null) return StubServer.error(400, "MS_400", "Question " + answer.get("question_id") + " is not in mission " + missionId);
            right &= isRight(question, given);
        }
        int status = right ? 1 : 2;
        if (right) credit(server, user, mission);
        else mission.done = true;
        JsonObject stored = submission.deepCopy();
        stored.addProperty("id", "ms-" + missionId);
        stored.addProperty("micro_task_id", mission.microTaskId);
        stored.addProperty("status", status);
        stored.addProperty("points", right ? pointsOf(server, mission.microTaskId) : 0);
        submissionsByUser.computeIfAbsent(user.id, k -> new ArrayList<>()).add(stored);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        JsonObject out = new JsonObject();
        out.addProperty("id", "ms-" + missionId);
        out.addProperty("mission_id", missionId);
        out.addProperty("status", status);
        out.addProperty("points", right ? pointsOf(server, mission.microTaskId) : 0);
        reply.add("mission_submission", out);
        return new StubServer.Reply(200, reply);
    }

    /**
     * Body {"mission_id","question_id","answer":{...},"is_last_question"}. Answer
     * {"success":true,"correct":bool,"message"}; a practice credits no points.
     */
    private StubServer.Reply checkPractice(StubServer server, StubState.User user, JsonObject json) {
        String missionId = json == null ? null : StubServer.stringOrNull(json, "mission_id");
        Issued mission = missionId == null ? null : issued.get(missionId);
        if (mission == null || !mission.userId.equals(user.id)) return StubServer.error(404, "MS_404", "No mission " + missionId);
        JsonObject question = question(server, mission, StubServer.stringOrNull(json, "question_id"));
        if (question == null) return StubServer.error(400, "MS_400", "No question " + json.get("question_id"));
        boolean correct = isRight(question, json.get("answer"));
        JsonObject stored = json.deepCopy();
        stored.addProperty("correct", correct);
        submissionsByUser.computeIfAbsent(user.id, k -> new ArrayList<>()).add(stored);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("correct", correct);
        reply.addProperty("message", correct ? "That's right!" : "Not quite. Look at the question again.");
        return new StubServer.Reply(200, reply);
    }

    /** Body {"mission_id","error":{"code","message","meta_data"}}; answer {"success":true}. */
    private StubServer.Reply trackError(StubState.User user, String microTaskId, JsonObject json) {
        if (json == null || !json.has("error")) return StubServer.error(400, "ERR_400", "error is required");
        JsonObject report = json.deepCopy();
        report.addProperty("micro_task_id", microTaskId);
        errorsByUser.computeIfAbsent(user.id, k -> new ArrayList<>()).add(report);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return new StubServer.Reply(200, reply);
    }

    private static StubServer.Reply image(StubServer server, String name) {
        Path file = server.seedFile().toAbsolutePath().getParent().resolve("images").resolve(name);
        try {
            return new StubServer.Reply(200, Files.readAllBytes(file), "image/png");
        } catch (IOException e) {
            return StubServer.error(404, "IMG_404", "No image " + name);
        }
    }
}
