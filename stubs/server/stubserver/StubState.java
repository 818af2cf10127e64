// Stands in for the data store behind the app's backend (BuildConfig.HOST): users, sessions, OTPs, device tokens, projects, micro tasks and notices, held in memory.
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's whole state. Loaded once from the seed file, then changed only by requests (and by
 * the test hooks of StubServer). Not thread-safe on its own: StubServer locks it per request.
 * Seed keys are the snake_case forms of the field names below.
 */
final class StubState {

    /** An OTP is accepted for this long after it was sent. */
    static final long OTP_LIFETIME_MS = 10 * 60 * 1000L;
    /** Wrong codes allowed per transaction before it is dropped. */
    static final int OTP_MAX_ATTEMPTS = 5;

    static final class User {
        String id;
        String facebookToken;
        String username;
        String firstName;
        String lastName;
        String avatarUrl;
        String gender;
        String phone;
        boolean phoneVerified;
        /** A blocked account is refused at login with LG_9999. */
        boolean blocked;
        double coinsCount;
        double totalCoinsCount;
        int couponRedeemedCount;
        int correctQuestionsCount;
        int incorrectQuestionsCount;
        int pendingQuestionsCount;
        int currentPower;
        List<String> roles = new ArrayList<>();
        int unreadNotifications;
        Set<Integer> readNotices = new LinkedHashSet<>();
        /** The ids of the projects offered to this user; absent offers every project. */
        List<String> projects;
        /** Keyed by the device id the app sends (its ANDROID_ID). Not part of the seed. */
        transient Map<String, Device> devices = new LinkedHashMap<>();
    }

    static final class Device {
        String pushToken;
        String status;
        String source;
        long updatedAt;
    }

    static final class Otp {
        String transactionId;
        String userId;
        String phone;
        int code;
        long expiresAt;
        int attempts;
    }

    static final class Notice {
        int id;
        String text;
    }

    static final class Task {
        String id;
        String name;
        String description;
        double points;
        int type;
        String typeString;
        /** 2 = web app only. */
        int platform;
    }

    static final class Project {
        String id;
        String nickname;
        String icon;
        Notice noticeBoard;
        List<Task> microTasks = new ArrayList<>();
    }

    /** The seed file's shape. */
    static final class Seed {
        List<User> users = new ArrayList<>();
        /** Each area's own data (notifications, missions, coupons...), read by that area's Api. */
        JsonObject areas = new JsonObject();
        List<Project> projects = new ArrayList<>();
    }

    private static final Gson SEED_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private final SecureRandom random = new SecureRandom();
    private int nextUserNumber = 1;

    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, String> userIdBySession = new HashMap<>();
    final Map<String, Otp> otpsByTransaction = new HashMap<>();
    final Map<String, Integer> lastOtpByPhone = new HashMap<>();
    final List<Project> projects = new ArrayList<>();
    JsonObject areas = new JsonObject();

    static StubState load(Path seedFile) throws IOException {
        Seed seed;
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = SEED_GSON.fromJson(reader, Seed.class);
        } catch (JsonParseException e) {
            throw new IOException("Seed file is not valid: " + seedFile + ": " + e.getMessage(), e);
        }
        if (seed == null) {
            throw new IOException("Seed file is empty: " + seedFile);
        }
        StubState state = new StubState();
        for (User user : seed.users) {
            if (user.id == null || user.id.isEmpty()) {
                throw new IOException("Seed user without id in " + seedFile);
            }
            if (user.roles == null) user.roles = new ArrayList<>();
            if (user.readNotices == null) user.readNotices = new LinkedHashSet<>();
            user.devices = new LinkedHashMap<>();
            state.usersById.put(user.id, user);
        }
        for (Project project : seed.projects) {
            if (project.microTasks == null) project.microTasks = new ArrayList<>();
            state.projects.add(project);
        }
        if (seed.areas != null) state.areas = seed.areas;
        state.nextUserNumber = state.usersById.size() + 1;
        return state;
    }

    User userByFacebookToken(String facebookToken) {
        for (User user : usersById.values()) {
            if (facebookToken.equals(user.facebookToken)) return user;
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User user : usersById.values()) {
            if (user.phoneVerified && phone.equals(user.phone)) return user;
        }
        return null;
    }

    /** The user a Facebook token is seen for the first time: no phone yet, nothing earned. */
    User createUser(String facebookToken) {
        String id;
        do {
            id = "u" + (1000 + nextUserNumber++);
        } while (usersById.containsKey(id));
        User user = new User();
        user.id = id;
        user.facebookToken = facebookToken;
        user.username = "player" + id.substring(1);
        user.firstName = "Player";
        user.lastName = id.substring(1);
        user.gender = "unspecified";
        user.avatarUrl = "";
        user.roles.add("player");
        usersById.put(id, user);
        return user;
    }

    String newSession(String userId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        userIdBySession.put(token, userId);
        return token;
    }

    Otp newOtp(String userId, String phone, long now) {
        Otp otp = new Otp();
        otp.transactionId = UUID.randomUUID().toString();
        otp.userId = userId;
        otp.phone = phone;
        // Four digits without a leading zero: the app sends the code back as an Integer.
        otp.code = 1000 + random.nextInt(9000);
        otp.expiresAt = now + OTP_LIFETIME_MS;
        otpsByTransaction.put(otp.transactionId, otp);
        lastOtpByPhone.put(phone, otp.code);
        return otp;
    }

    Notice noticeById(int noticeId) {
        for (Project project : projects) {
            if (project.noticeBoard != null && project.noticeBoard.id == noticeId) return project.noticeBoard;
        }
        return null;
    }
}
