// Stands in for the app's backend (BuildConfig.HOST / GlobalConfig.BASE_API): login, OTP, push token, notification count, task lists and notice read state, over HTTP on loopback.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working HTTP server that answers the endpoints the app's current screens call (login,
 * OTP send and verify, push token, unread count, project-wise and available tasks, notice read)
 * with the JSON shapes its Retrofit interfaces and pojos expect. Everything is computed from the in-memory state loaded from the seed file.
 *
 * <p>Authenticated calls need {@code authorization: Bearer <session token>} (header names are
 * case-insensitive); a missing, malformed or unknown token gets 401. Failures carry
 * {@code {"success":false,"error":{"code","message"}}}.
 */
public class StubServer {

    /** System property naming the seed file; default {@link #DEFAULT_SEED}. */
    public static final String SEED_PROPERTY = "stubserver.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private static final Pattern PHONE = Pattern.compile("^\\+91[6789]\\d{9}$");
    private static final Pattern FACEBOOK_TOKEN = Pattern.compile("^[A-Za-z0-9_\\-.|]{21,}$");
    private static final Pattern NOTICE_PATH = Pattern.compile("^/api/notice/(-?\\d+)$");
    private static final Pattern BEARER = Pattern.compile("^Bearer\\s+(\\S+)\\s*$", Pattern.CASE_INSENSITIVE);

    private final Gson gson = new Gson();
    private final int requestedPort;
    private final Path seedFile;
    private StubState state;
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(int port) {
        this(port, Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
    }

    public StubServer(int port, Path seedFile) {
        this.requestedPort = port;
        this.seedFile = seedFile;
        apis.add(new ProfileApi());
        apis.add(new RemlogApi());
        apis.add(new RedeemApi());
        apis.add(new NotificationsApi());
        apis.add(new MissionsApi());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final StubServer stub = new StubServer(port);
        stub.start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                stub.stop();
            }
        }));
        System.out.println("Stub server listening on " + stub.getBaseUrl());
    }

    /** Loads the seed (fresh state on every start) and starts listening on loopback. */
    public synchronized void start() throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        state = StubState.load(seedFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    public int getPort() {
        if (server == null) throw new IllegalStateException("not started");
        return server.getAddress().getPort();
    }

    /** For example http://127.0.0.1:8080/ (what GlobalConfig.BASE_API should be set to). */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    // ------------------------------------------------------------------ test hooks

    /** The last OTP sent to this phone (as the app sends it, e.g. +919876543210), or null. */
    public String lastOtpFor(String phone) {
        synchronized (state) {
            Integer code = state.lastOtpByPhone.get(phone);
            return code == null ? null : String.valueOf(code);
        }
    }

    /** Opens a session for an existing user without the login call; returns the bearer token. */
    public String issueTokenFor(String userId) {
        synchronized (state) {
            if (!state.usersById.containsKey(userId)) throw new IllegalArgumentException("no user " + userId);
            return state.newSession(userId);
        }
    }

    /** The user a session token belongs to, or null. */
    public String userIdForToken(String sessionToken) {
        synchronized (state) {
            return state.userIdBySession.get(sessionToken);
        }
    }

    /** The user a Facebook token logged in as, or null if it was never seen. */
    public String userIdForFacebookToken(String facebookToken) {
        synchronized (state) {
            StubState.User user = state.userByFacebookToken(facebookToken);
            return user == null ? null : user.id;
        }
    }

    /** The user's phone if verified, else null. */
    public String verifiedPhoneOf(String userId) {
        synchronized (state) {
            StubState.User user = state.usersById.get(userId);
            return user != null && user.phoneVerified ? user.phone : null;
        }
    }

    /** Device id to "status pushToken" of each device the user registered. */
    public Map<String, String> devicesOf(String userId) {
        synchronized (state) {
            Map<String, String> result = new LinkedHashMap<>();
            StubState.User user = state.usersById.get(userId);
            if (user != null) {
                for (Map.Entry<String, StubState.Device> e : user.devices.entrySet()) {
                    result.put(e.getKey(), e.getValue().status + " " + e.getValue().pushToken);
                }
            }
            return result;
        }
    }

    /** The area of this class, for the test hooks that it offers. */
    public <T> T area(Class<T> type) {
        for (Api api : apis) if (type.isInstance(api)) return type.cast(api);
        throw new IllegalArgumentException("no area " + type.getSimpleName());
    }

    public boolean isNoticeRead(String userId, int noticeId) {
        synchronized (state) {
            StubState.User user = state.usersById.get(userId);
            return user != null && user.readNotices.contains(noticeId);
        }
    }

    /** The mission submissions and practice answers the user sent, as stored (missions area). */
    public List<JsonObject> submissionsOf(String userId) {
        synchronized (state) {
            return new ArrayList<>(missions().submissionsByUser.getOrDefault(userId, new ArrayList<>()));
        }
    }

    /** The error reports the app sent for this user (missions area). */
    public List<JsonObject> errorReportsOf(String userId) {
        synchronized (state) {
            return new ArrayList<>(missions().errorsByUser.getOrDefault(userId, new ArrayList<>()));
        }
    }

    /** The user's points balance. */
    public double coinsOf(String userId) {
        synchronized (state) {
            return state.usersById.get(userId).coinsCount;
        }
    }

    /** Replaces the mission data of a micro task (areas.missions), returning the one it had. */
    public JsonObject putMission(String microTaskId, JsonObject mission) {
        synchronized (state) {
            JsonObject missions = state.areas.getAsJsonObject("missions");
            JsonObject old = missions.getAsJsonObject(microTaskId);
            missions.add(microTaskId, mission);
            return old;
        }
    }

    private MissionsApi missions() {
        for (Api api : apis) {
            if (api instanceof MissionsApi) return (MissionsApi) api;
        }
        throw new IllegalStateException("no missions area");
    }

    /** The feedback texts the user sent, oldest first. */
    public List<String> feedbackOf(String userId) {
        synchronized (state) {
            for (Api api : apis) if (api instanceof RedeemApi) return ((RedeemApi) api).feedbackOf(userId);
            return null;
        }
    }

    // ------------------------------------------------------------------ routing

    /**
     * One area of the API, in a file of its own: answers the paths it serves, null for the rest.
     * Areas are asked in order after the paths above, with the server's lock held.
     */
    interface Api {
        Reply route(StubServer server, HttpExchange exchange, String method, String path, byte[] body);
    }

    /** The areas beyond login, OTP, push token and tasks; each adds its line here. */
    private final List<Api> apis = new ArrayList<>();

    StubState state() {
        return state;
    }

    Path seedFile() {
        return seedFile;
    }

    static final class Reply {
        final int status;
        final JsonObject body;
        /** A reply that is not JSON (an image), sent as it is. */
        byte[] raw;
        String contentType;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }

        Reply(int status, byte[] raw, String contentType) {
            this(status, null);
            this.raw = raw;
            this.contentType = contentType;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (state) {
                reply = route(exchange, method, path, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "SRV_500", "Internal error: " + e);
        }
        byte[] out = reply.raw != null ? reply.raw : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.raw != null ? reply.contentType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(HttpExchange exchange, String method, String path, byte[] body) {
        // Paths the app sends; a trailing slash is tolerated.
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        Matcher notice = NOTICE_PATH.matcher(p);
        String expected;
        if (p.equals("/api/login/v1")) expected = "POST";
        else if (p.equals("/api/otp/send/v1")) expected = "POST";
        else if (p.equals("/api/otp/verify/v1")) expected = "POST";
        else if (p.equals("/api/comm/notification/token/v1")) expected = "POST";
        else if (p.equals("/api/notifications/unread-count")) expected = "GET";
        else if (p.equals("/api/micro_tasks/tasks")) expected = "GET";
        else if (p.equals("/api/micro_tasks/available")) expected = "GET";
        else if (notice.matches()) expected = "POST";
        else {
            for (Api api : apis) {
                Reply reply = api.route(this, exchange, method, p, body);
                if (reply != null) return reply;
            }
            return error(404, "NOT_FOUND", "No endpoint " + method + " " + path);
        }
        if (!expected.equals(method)) return error(405, "METHOD", method + " not allowed on " + path);

        if (p.equals("/api/login/v1")) return login(body);

        StubState.User user = authenticate(exchange);
        if (user == null) return error(401, "AUTH_401", "Missing or invalid authorization token");

        switch (p) {
            case "/api/otp/send/v1":
                return sendOtp(user, body);
            case "/api/otp/verify/v1":
                return verifyOtp(user, exchange, body);
            case "/api/comm/notification/token/v1":
                return registerPushToken(user, body);
            case "/api/notifications/unread-count":
                return unreadCount(user);
            case "/api/micro_tasks/tasks":
                return projectWiseTasks(user);
            case "/api/micro_tasks/available":
                return availableTasks(user);
            default:
                return markNoticeRead(user, notice.group(1));
        }
    }

    /** The user behind {@code authorization: Bearer <token>}, or null. */
    StubState.User authenticate(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("authorization");
        if (header == null) return null;
        Matcher m = BEARER.matcher(header);
        if (!m.matches()) return null;
        String userId = state.userIdBySession.get(m.group(1));
        return userId == null ? null : state.usersById.get(userId);
    }

    // ------------------------------------------------------------------ E17 login

    /**
     * Body {"token_info":{"access_token":"..."}}. A known Facebook token logs its user in, an
     * unseen well-formed one creates a user who still has to verify a phone.
     */
    private Reply login(byte[] body) {
        JsonObject json = parseObject(body);
        String facebookToken = null;
        if (json != null && json.get("token_info") != null && json.get("token_info").isJsonObject()) {
            facebookToken = stringOrNull(json.getAsJsonObject("token_info"), "access_token");
        }
        if (facebookToken == null || facebookToken.trim().isEmpty()) {
            return error(400, "LG_1001", "Facebook access token is missing");
        }
        StubState.User user = state.userByFacebookToken(facebookToken);
        if (user == null) {
            if (!FACEBOOK_TOKEN.matcher(facebookToken).matches()) {
                return error(401, "LG_1002", "Facebook access token is not valid");
            }
            user = state.createUser(facebookToken);
        }
        if (user.blocked) {
            return error(403, "LG_9999", "This account has been suspended");
        }
        JsonObject response = new JsonObject();
        response.addProperty("token", state.newSession(user.id));
        response.add("user", userJson(user));
        response.addProperty("phone_verification_required", !user.phoneVerified);
        return success(response);
    }

    // ------------------------------------------------------------------ E18, E19 OTP

    /**
     * Body {"phone_number":"+91XXXXXXXXXX"}. Sends a 4-digit code (printed to stdout in place of
     * an SMS) and answers the transaction id. Problems the user can fix come back as 200 with
     * success false, so the app shows error.message.
     */
    private Reply sendOtp(StubState.User user, byte[] body) {
        JsonObject json = parseObject(body);
        if (json == null) return error(400, "OTP_1000", "Request body must be a JSON object");
        String phone = stringOrNull(json, "phone_number");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return error(200, "OTP_1001", "Enter a valid 10-digit mobile number");
        }
        StubState.User owner = state.userByPhone(phone);
        if (owner != null && !owner.id.equals(user.id)) {
            return error(200, "OTP_1002", "This number is already linked to another account");
        }
        StubState.Otp otp = state.newOtp(user.id, phone, System.currentTimeMillis());
        System.out.println("[SMS to " + phone + "] Your verification code is " + otp.code);
        JsonObject response = new JsonObject();
        response.addProperty("transaction_id", otp.transactionId);
        return success(response);
    }

    /**
     * Body {"otp":1234,"transaction_id":"..."}. The transaction must be this user's, unexpired and
     * under the attempt limit. On success the phone is stored and verified and a new session token
     * replaces the one used for the call.
     */
    private Reply verifyOtp(StubState.User user, HttpExchange exchange, byte[] body) {
        JsonObject json = parseObject(body);
        if (json == null) return error(400, "OTP_2000", "Request body must be a JSON object");
        String transactionId = stringOrNull(json, "transaction_id");
        Integer code = intOrNull(json, "otp");
        StubState.Otp otp = transactionId == null ? null : state.otpsByTransaction.get(transactionId);
        if (otp == null || !otp.userId.equals(user.id)) {
            return error(200, "OTP_2001", "This verification request is not valid; send a new OTP");
        }
        if (System.currentTimeMillis() > otp.expiresAt) {
            state.otpsByTransaction.remove(transactionId);
            return error(200, "OTP_2002", "The OTP has expired; send a new one");
        }
        if (code == null || code != otp.code) {
            otp.attempts++;
            if (otp.attempts >= StubState.OTP_MAX_ATTEMPTS) {
                state.otpsByTransaction.remove(transactionId);
                return error(200, "OTP_2004", "Too many wrong attempts; send a new OTP");
            }
            return error(200, "OTP_2003", "The OTP you entered is incorrect");
        }
        StubState.User owner = state.userByPhone(otp.phone);
        if (owner != null && !owner.id.equals(user.id)) {
            state.otpsByTransaction.remove(transactionId);
            return error(200, "OTP_1002", "This number is already linked to another account");
        }
        state.otpsByTransaction.remove(transactionId);
        user.phone = otp.phone;
        user.phoneVerified = true;
        Matcher m = BEARER.matcher(exchange.getRequestHeaders().getFirst("authorization"));
        if (m.matches()) state.userIdBySession.remove(m.group(1));
        JsonObject response = new JsonObject();
        response.addProperty("verified_phone_number", user.phone);
        response.addProperty("phone_linked", true);
        response.addProperty("token", state.newSession(user.id));
        return success(response);
    }

    // ------------------------------------------------------------------ E20 push token

    /** Body {"token","source","status":"LOGGED_IN"|"LOGGED_OUT","device":{"id"}}. */
    private Reply registerPushToken(StubState.User user, byte[] body) {
        JsonObject json = parseObject(body);
        if (json == null) return error(400, "COMM_1000", "Request body must be a JSON object");
        String pushToken = stringOrNull(json, "token");
        String status = stringOrNull(json, "status");
        String deviceId = null;
        if (json.get("device") != null && json.get("device").isJsonObject()) {
            deviceId = stringOrNull(json.getAsJsonObject("device"), "id");
        }
        if (pushToken == null || pushToken.isEmpty()) return error(400, "COMM_1001", "token is required");
        if (!"LOGGED_IN".equals(status) && !"LOGGED_OUT".equals(status)) {
            return error(400, "COMM_1002", "status must be LOGGED_IN or LOGGED_OUT");
        }
        if (deviceId == null || deviceId.isEmpty()) return error(400, "COMM_1003", "device.id is required");
        StubState.Device device = user.devices.get(deviceId);
        if (device == null) {
            device = new StubState.Device();
            user.devices.put(deviceId, device);
        }
        device.pushToken = pushToken;
        device.status = status;
        device.source = stringOrNull(json, "source");
        device.updatedAt = System.currentTimeMillis();
        int active = 0;
        for (StubState.Device d : user.devices.values()) {
            if ("LOGGED_IN".equals(d.status)) active++;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("status", status);
        reply.addProperty("active_devices", active);
        return new Reply(200, reply);
    }

    // ------------------------------------------------------------------ E5 unread count

    private Reply unreadCount(StubState.User user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("unreadCount", user.unreadNotifications);
        return new Reply(200, reply);
    }

    // ------------------------------------------------------------------ E8, E9 tasks, E26 notice

    /** ProjectListResponse: {"success":true,"response":[project...]}, notices read per user. */
    private Reply projectWiseTasks(StubState.User user) {
        JsonArray projects = new JsonArray();
        for (StubState.Project project : state.projects) {
            if (!offered(user, project)) continue;
            JsonObject p = new JsonObject();
            p.addProperty("id", project.id);
            p.addProperty("nickname", project.nickname);
            p.addProperty("icon", project.icon);
            if (project.noticeBoard != null) {
                JsonObject notice = new JsonObject();
                notice.addProperty("id", String.valueOf(project.noticeBoard.id));
                notice.addProperty("text", project.noticeBoard.text);
                notice.addProperty("read", user.readNotices.contains(project.noticeBoard.id));
                p.add("notice_board", notice);
            }
            JsonArray tasks = new JsonArray();
            for (StubState.Task task : project.microTasks) tasks.add(taskJson(task));
            p.add("micro_tasks", tasks);
            projects.add(p);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("response", projects);
        return new Reply(200, reply);
    }

    /** MicroTaskListEntity: {"success":true,"micro_task":[task...]}, all projects flattened. */
    private Reply availableTasks(StubState.User user) {
        JsonArray tasks = new JsonArray();
        for (StubState.Project project : state.projects) {
            if (!offered(user, project)) continue;
            for (StubState.Task task : project.microTasks) tasks.add(taskJson(task));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("micro_task", tasks);
        return new Reply(200, reply);
    }

    private static boolean offered(StubState.User user, StubState.Project project) {
        return user.projects == null || user.projects.contains(project.id);
    }

    /** OnlySucess: {"success":true} once the notice is marked read for this user. */
    private Reply markNoticeRead(StubState.User user, String idText) {
        int noticeId;
        try {
            noticeId = Integer.parseInt(idText);
        } catch (NumberFormatException e) {
            return error(404, "NOTICE_404", "No notice " + idText);
        }
        if (state.noticeById(noticeId) == null) return error(404, "NOTICE_404", "No notice " + noticeId);
        user.readNotices.add(noticeId);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return new Reply(200, reply);
    }

    // ------------------------------------------------------------------ JSON helpers

    /** The keys UserEntity reads. */
    static JsonObject userJson(StubState.User user) {
        JsonObject u = new JsonObject();
        u.addProperty("id", user.id);
        u.addProperty("username", user.username);
        u.addProperty("first_name", user.firstName);
        u.addProperty("last_name", user.lastName);
        u.addProperty("avatar_url", user.avatarUrl);
        u.addProperty("gender", user.gender);
        u.addProperty("phone", user.phoneVerified ? user.phone : null);
        u.addProperty("incorrect_questions_count", user.incorrectQuestionsCount);
        u.addProperty("correct_questions_count", user.correctQuestionsCount);
        u.addProperty("pending_questions_count", user.pendingQuestionsCount);
        u.addProperty("coins_count", user.coinsCount);
        u.addProperty("total_coins_count", user.totalCoinsCount);
        u.addProperty("coupon_redeemed_count", user.couponRedeemedCount);
        u.addProperty("current_power", user.currentPower);
        JsonArray roles = new JsonArray();
        for (String role : user.roles) roles.add(role);
        u.add("roles", roles);
        return u;
    }

    /** The keys MicroTaskEntity reads. */
    private static JsonObject taskJson(StubState.Task task) {
        JsonObject t = new JsonObject();
        t.addProperty("id", task.id);
        t.addProperty("name", task.name);
        t.addProperty("description", task.description);
        t.addProperty("points", task.points);
        t.addProperty("type", task.type);
        t.addProperty("type_string", task.typeString);
        t.addProperty("platform", task.platform);
        return t;
    }

    static Reply success(JsonObject response) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("response", response);
        return new Reply(200, reply);
    }

    static Reply error(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.add("error", error);
        return new Reply(status, reply);
    }

    /** The body as a JSON object, or null when it is empty or not an object. */
    static JsonObject parseObject(byte[] body) {
        if (body.length == 0) return null;
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    static String stringOrNull(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static Integer intOrNull(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || !e.isJsonPrimitive()) return null;
        try {
            return Integer.valueOf(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
