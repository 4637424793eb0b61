/*
 * Stand-in for the app's server (which can't be had): the in-memory data behind BackendStub.
 * Loaded from the seed file /seed.json (stubs/backend/data). Test code may read and change it, e.g.
 * store().userByEmail("student@lanmevel.test").addProperty("subscription_status", true) - the
 * stand-in itself never marks anyone paid.
 */
package online.lanmevel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    private final JsonObject data;
    private final String baseUrl;
    /** Session token -> user id. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Contact number -> the last OTP sent to it by auth/sendotpsms. */
    private final Map<String, String> otps = new HashMap<>();
    /** Uploaded files ("uploads/<dir>/<n>.jpg" -> bytes), served under /media/. */
    private final Map<String, byte[]> uploads = new HashMap<>();

    Store(JsonObject seed, String baseUrl) {
        this.data = seed;
        this.baseUrl = baseUrl;
        long now = now();
        resolveTimes(data, now);
        for (JsonElement q : list("questions")) {
            for (String key : new String[]{"question_hindi", "question_media", "explanation", "explanation_media"}) {
                if (!q.getAsJsonObject().has(key)) {
                    q.getAsJsonObject().add(key, JsonNull.INSTANCE);
                }
            }
        }
    }

    /** Reads /seed.json from the class path; "{base}" in it becomes the stand-in's base URL. */
    public static Store fromSeed(String baseUrl) {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path (stubs/backend/data)");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            return new Store(JsonParser.parseString(text).getAsJsonObject(), baseUrl);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seed keys "x_offset_min" become "x" = epoch seconds, "x_offset_days" become "x" = yyyy-MM-dd, relative to now. */
    private static void resolveTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                resolveTimes(c, now);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                if (key.endsWith("_offset_min")) {
                    o.addProperty(key.substring(0, key.length() - 11), now + o.get(key).getAsLong() * 60);
                    o.remove(key);
                } else if (key.endsWith("_offset_days")) {
                    o.addProperty(key.substring(0, key.length() - 12), LocalDate.now().plusDays(o.get(key).getAsLong()).toString());
                    o.remove(key);
                } else {
                    resolveTimes(o.get(key), now);
                }
            }
        }
    }

    // ---- public read/write access for test code ----

    /** The whole store (seed plus everything added since); changes take effect at once. */
    public JsonObject data() {
        return data;
    }

    /** The flat "setting.*" map returned by features/getsettings. */
    public JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    /** A named collection ("users", "videos", "doubts", "threads", "student_tests", ...), created empty if absent. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject user(int id) {
        return byId("users", id);
    }

    public JsonObject userByEmail(String email) {
        for (JsonElement e : list("users")) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Live session tokens (token -> user id). */
    public Map<String, Integer> tokens() {
        return tokens;
    }

    /** The OTP last sent to this contact number, or null. */
    public String otp(String contact) {
        return otps.get(contact);
    }

    Map<String, String> otps() {
        return otps;
    }

    Map<String, byte[]> uploads() {
        return uploads;
    }

    // ---- lookups ----

    public JsonObject byId(String list, int id) {
        return first(list, o -> num(o, "id") == id);
    }

    public JsonObject first(String list, Predicate<JsonObject> p) {
        for (JsonElement e : list(list)) {
            if (p.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public List<JsonObject> where(String list, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Appends o to the list with the next free id. */
    JsonObject add(String list, JsonObject o) {
        int max = 0;
        for (JsonElement e : list(list)) {
            max = Math.max(max, (int) num(e.getAsJsonObject(), "id"));
        }
        o.addProperty("id", max + 1);
        list(list).add(o);
        return o;
    }

    void remove(String list, Predicate<JsonObject> p) {
        Iterator<JsonElement> it = list(list).iterator();
        while (it.hasNext()) {
            if (p.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    /** Relation rows {user_id, key: id}: true if the user has one for this id. */
    boolean related(String list, int userId, String key, int id) {
        return first(list, o -> num(o, "user_id") == userId && num(o, key) == id) != null;
    }

    /** Adds or removes the relation row; returns true if it now exists. */
    boolean toggle(String list, int userId, String key, int id) {
        if (related(list, userId, key, id)) {
            remove(list, o -> num(o, "user_id") == userId && num(o, key) == id);
            return false;
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty(key, id);
        list(list).add(row);
        return true;
    }

    List<Integer> relatedIds(String list, int userId, String key) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject o : where(list, r -> num(r, "user_id") == userId)) {
            ids.add((int) num(o, key));
        }
        return ids;
    }

    /** The stand-in's base URL, e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** Decodes a Base64 image field and keeps it under /media/uploads/<dir>/; returns its relative path. */
    String saveUpload(String dir, String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
            if (bytes.length == 0) {
                throw new IllegalArgumentException("empty");
            }
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("The image could not be read");
        }
        String path = "uploads/" + dir + "/" + (uploads.size() + 1) + ".jpg";
        uploads.put(path, bytes);
        return path;
    }

    // ---- user state ----

    /** The user as the app sees it: every stored field except the password. */
    JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        return v;
    }

    /** Subscription, prime or a free trial of a verified user: the app's own access gate. */
    static boolean hasAccess(JsonObject u) {
        return bool(u, "subscription_status") || bool(u, "is_prime") || (bool(u, "details_verified") && bool(u, "free_trial"));
    }

    /** Whether the user may open an item carrying subscription_exclusive / prime_exclusive flags. */
    static boolean entitled(JsonObject u, JsonObject item) {
        if (num(item, "prime_exclusive") == 1) {
            return bool(u, "is_prime");
        }
        return num(item, "subscription_exclusive") != 1 || hasAccess(u);
    }

    /** Doubt price for this user from setting.*_doubt_cost (prime over subscriber over free user). */
    int doubtCost(JsonObject u) {
        String key = bool(u, "is_prime") ? "setting.prime_doubt_cost"
                : bool(u, "subscription_status") ? "setting.subscriber_doubt_cost" : "setting.freeuser_doubt_cost";
        return Integer.parseInt(str(settings(), key));
    }

    /** Changes the user's coins and writes the coin transaction (usable_type null = credit). */
    void chargeCoins(JsonObject u, int coins, String usableType, String reason) {
        u.addProperty("coins", num(u, "coins") - coins);
        JsonObject t = new JsonObject();
        t.addProperty("user_id", num(u, "id"));
        t.addProperty("coins", coins);
        t.addProperty("usable_type", usableType);
        t.addProperty("status", "Success");
        t.addProperty("reason", reason);
        t.addProperty("created_at", now());
        list("coin_transactions").add(t);
    }

    // ---- small helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException notNumber) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "1".equals(e.getAsString()) || "true".equalsIgnoreCase(e.getAsString()));
    }

    static String date(long epochSeconds, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()));
    }

    /** Deep copy of o without the given keys. */
    static JsonObject copyWithout(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) {
            c.remove(k);
        }
        return c;
    }
}
