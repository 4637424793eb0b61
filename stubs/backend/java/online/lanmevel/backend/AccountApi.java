/*
 * Part of the stand-in for the app's server (which can't be had): settings, sign-in, account,
 * profile, coins and payments, home dashboard, calendar, daily commands, help and other statics.
 */
package online.lanmevel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import online.lanmevel.backend.BackendStub.Endpoint;
import online.lanmevel.backend.BackendStub.Reply;

import static online.lanmevel.backend.Store.bool;
import static online.lanmevel.backend.Store.num;
import static online.lanmevel.backend.Store.str;

final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(Map<String, Endpoint> api, Store s) {
        // ---- settings and device ----
        api.put("features/getsettings", r -> {
            JsonObject settings = s.settings().deepCopy();
            JsonArray subjects = new JsonArray();
            for (JsonElement e : s.list("subjects")) {
                subjects.add(e.getAsJsonObject().deepCopy());
            }
            settings.addProperty("setting.topics_names", subjects.toString());
            JsonArray categories = new JsonArray();
            for (JsonElement e : s.list("discussion_categories")) {
                JsonObject c = new JsonObject();
                c.addProperty("id", str(e.getAsJsonObject(), "id"));
                c.addProperty("name", str(e.getAsJsonObject(), "category"));
                categories.add(c);
            }
            settings.addProperty("setting.discussion_categories_list", categories.toString());
            return Reply.ok("Settings", settings);
        });
        api.put("app/features/getmcsettings", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("setting.app_version", str(s.settings(), "setting.app_version"));
            d.addProperty("setting.tutorial_link", str(s.settings(), "setting.tutorial_link"));
            return Reply.ok("Settings", d);
        });
        api.put("features/checkforupdate", r -> {
            String latest = str(s.settings(), "setting.app_version");
            int cmp = compareVersions(r.p("version"), latest);
            boolean available = cmp != Integer.MIN_VALUE && cmp < 0;
            JsonObject d = new JsonObject();
            d.addProperty("update_available", available);
            d.addProperty("update_type", available ? str(s.settings(), "setting.update_type") : "none");
            d.addProperty("update_status", available ? "Version " + latest + " is available. Update now for the latest features."
                    : "You are using the latest version.");
            return Reply.ok(available ? "Update available" : "No update", d);
        });
        api.put("features/registerdevice", r -> {
            if (!r.has("device_id")) {
                return Reply.error(422, "The device id field is required.");
            }
            s.remove("devices", d -> str(d, "device_id").equals(r.p("device_id")));
            JsonObject d = new JsonObject();
            for (String k : new String[]{"email", "device_id", "registration_id", "device_model", "device_manufacturer"}) {
                d.addProperty(k, r.p(k));
            }
            d.addProperty("user_id", r.userId());
            s.list("devices").add(d);
            return Reply.ok("Device registered", d);
        });

        // ---- sign-in ----
        api.put("auth/login", r -> {
            JsonObject u = s.userByEmail(r.p("email"));
            if (u == null || !u.has("password") || !str(u, "password").equals(r.params.getOrDefault("password", ""))) {
                return Reply.error(401, "Invalid email or password");
            }
            byte[] bytes = new byte[24];
            RANDOM.nextBytes(bytes);
            StringBuilder token = new StringBuilder();
            for (byte b : bytes) {
                token.append(String.format("%02x", b));
            }
            s.tokens().put(token.toString(), (int) num(u, "id"));
            return Reply.ok("Logged in successfully", login(s, u, token.toString()));
        });
        api.put("features/refreshtoken", r -> {
            Integer id = s.tokens().get(r.p("token"));
            JsonObject u = id == null ? null : s.user(id);
            if (u == null) {
                return Reply.error(401, "Session expired, please log in again");
            }
            return Reply.ok("Session refreshed", login(s, u, r.p("token")));
        });
        api.put("auth/logout", r -> {
            s.tokens().remove(r.token);
            return Reply.ok("Logged out successfully", new JsonObject());
        });
        api.put("auth/sendaccounttype", r -> {
            String type = r.p("account_type");
            if (!type.equals("student_account") && !type.equals("contributor_account")) {
                return Reply.error(422, "Unknown account type");
            }
            r.user.addProperty(type, true);
            r.user.addProperty("user_type", type.equals("student_account") ? "Student" : "Contributor");
            return Reply.ok("Account switched", s.userView(r.user));
        });
        api.put("auth/forgotpassword", r -> {
            String email = r.p("email");
            if (email.isEmpty() || s.userByEmail(email) == null || !s.userByEmail(email).has("password")) {
                JsonObject body = new JsonObject();
                body.addProperty("message", "The given data was invalid.");
                JsonObject errors = new JsonObject();
                JsonArray messages = new JsonArray();
                messages.add(email.isEmpty() ? "The email field is required." : "We can't find a user with that e-mail address.");
                errors.add("email", messages);
                body.add("error", errors);
                return new Reply(422, body);
            }
            JsonObject reset = new JsonObject();
            reset.addProperty("email", email);
            reset.addProperty("created_at", Store.now());
            s.list("password_resets").add(reset);
            return Reply.ok("We have e-mailed your password reset link!", new JsonObject());
        });
        api.put("auth/changepassword", r -> {
            if (!str(r.user, "password").equals(r.params.getOrDefault("current_password", ""))) {
                return Reply.error(422, "Current password is incorrect");
            }
            String next = r.params.getOrDefault("new_password", "");
            if (next.length() < 6) {
                return Reply.error(422, "The new password must be at least 6 characters.");
            }
            r.user.addProperty("password", next);
            return Reply.ok("Password changed successfully", new JsonObject());
        });

        // ---- verification form ----
        api.put("auth/sendotpsms", r -> {
            String contact = r.p("contact");
            if (!contact.matches("\\d{10}")) {
                return Reply.error(422, "Please enter a valid 10 digit mobile number");
            }
            String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
            s.otps().put(contact, otp);
            return Reply.ok("OTP sent to " + contact, new JsonObject());
        });
        api.put("auth/verifycontactnumber", r -> {
            String contact = r.p("contact");
            if (r.p("otp").isEmpty() || !r.p("otp").equals(s.otp(contact))) {
                return Reply.error(422, "Invalid OTP, please try again");
            }
            s.otps().remove(contact);
            r.user.addProperty("contact", contact);
            r.user.addProperty("contact_verified", true);
            return Reply.ok("Contact number verified successfully", s.userView(r.user));
        });
        api.put("auth/studentdetailform", r -> {
            JsonObject u = r.user;
            // the contributor card sends only real_name, id_proof, institution and lat_long
            boolean contributor = !r.params.containsKey("country");
            List<String> required = new ArrayList<>(List.of("real_name", "id_proof", "institution"));
            if (!contributor) {
                required.addAll(List.of("country", "student_picture", "address", "date_of_birth", "gender", "course", "year",
                        "contact", "guardian_name", "guardian_contact"));
            }
            for (String field : required) {
                if (!r.has(field)) {
                    return Reply.error(422, "The " + field.replace('_', ' ') + " field is required.");
                }
            }
            if (!contributor) {
                if (r.p("address").length() < 30) {
                    return Reply.error(422, "The address must be at least 30 characters.");
                }
                if (r.p("country").equalsIgnoreCase("India") && !(r.p("contact").equals(str(u, "contact")) && bool(u, "contact_verified"))) {
                    return Reply.error(422, "Please verify your contact number first");
                }
            }
            u.addProperty("real_name", r.p("real_name"));
            u.addProperty("institution", r.p("institution"));
            u.addProperty("lat_long", r.p("lat_long"));
            u.addProperty("id_proof", s.saveUpload("id_proofs", r.p("id_proof")));
            if (contributor) {
                u.addProperty("contributor_details_complete", true);
                u.addProperty("contributor_details_verified", false);
            } else {
                for (String k : new String[]{"country", "address", "gender", "course", "year", "contact", "guardian_name", "guardian_contact"}) {
                    u.addProperty(k, r.p(k));
                }
                u.addProperty("date_of_birth", isoDate(r.p("date_of_birth")));
                u.addProperty("profile_picture", s.baseUrl() + "media/" + s.saveUpload("profile", r.p("student_picture")));
                u.addProperty("details_complete", true);
                u.addProperty("details_verified", false);
            }
            return Reply.ok("Your details have been submitted for verification", s.userView(u));
        });

        // ---- profile ----
        api.put("account/getprofile", r -> Reply.ok("Profile", s.userView(r.user)));
        api.put("account/updateprofile", r -> {
            if (!r.has("username")) {
                return Reply.error(422, "The username field is required.");
            }
            for (String k : new String[]{"username", "address", "course", "year", "institution", "guardian_name", "guardian_contact"}) {
                if (r.params.containsKey(k)) {
                    r.user.addProperty(k, r.p(k));
                }
            }
            if (r.has("date_of_birth")) {
                r.user.addProperty("date_of_birth", isoDate(r.p("date_of_birth")));
            }
            if (r.has("image")) {
                r.user.addProperty("profile_picture", s.baseUrl() + "media/" + s.saveUpload("profile", r.p("image")));
            }
            return Reply.ok("Profile updated successfully", s.userView(r.user));
        });
        api.put("account/updateprofilepicture", r -> {
            if (!r.has("profile_picture")) {
                return Reply.error(422, "Please choose a picture");
            }
            r.user.addProperty("profile_picture", s.baseUrl() + "media/" + s.saveUpload("profile", r.p("profile_picture")));
            JsonObject d = new JsonObject();
            d.addProperty("profile_picture", str(r.user, "profile_picture"));
            return Reply.ok("Profile picture updated", d);
        });

        // ---- coins and payments ----
        api.put("account/transactions", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : s.where("transactions", t -> num(t, "user_id") == r.userId())) {
                list.add(Store.copyWithout(t, "user_id"));
            }
            JsonObject d = new JsonObject();
            d.add("transactions", list);
            return Reply.ok("Transactions", d);
        });
        api.put("account/bmcointransactions", r -> {
            List<JsonObject> rows = s.where("coin_transactions", t -> num(t, "user_id") == r.userId());
            rows.sort(Comparator.comparingLong((JsonObject t) -> num(t, "created_at")).reversed());
            JsonArray list = new JsonArray();
            long lastCredit = 0;
            for (JsonObject t : rows) {
                JsonObject row = Store.copyWithout(t, "user_id", "created_at");
                row.addProperty("date", Store.date(num(t, "created_at"), "dd MMM yyyy, hh:mm a"));
                list.add(row);
                if (t.get("usable_type").isJsonNull()) {
                    lastCredit = Math.max(lastCredit, num(t, "created_at"));
                }
            }
            JsonObject d = new JsonObject();
            d.add("transactions", list);
            d.addProperty("coin_count", num(r.user, "coins"));
            d.addProperty("valid_thru", lastCredit == 0 ? "--" : Store.date(lastCredit + 365L * 86400, "dd MMM yyyy"));
            return Reply.ok("BM Coins", d);
        });

        // ---- home, calendar, commands, statics ----
        api.put("features/gethome", r -> {
            JsonObject d = new JsonObject();
            d.add("subjects", enabledSubjects(s));
            JsonArray toppers = new JsonArray();
            JsonObject latest = null;
            for (JsonObject t : s.where("tests", t -> num(t, "result_at") <= Store.now())) {
                if (latest == null || num(t, "result_at") > num(latest, "result_at")) {
                    latest = t;
                }
            }
            if (latest != null) {
                for (JsonObject a : LearningApi.ranked(s, (int) num(latest, "id"))) {
                    if (toppers.size() == 5) {
                        break;
                    }
                    JsonObject u = s.user((int) num(a, "user_id"));
                    JsonObject row = new JsonObject();
                    row.addProperty("name", str(u, "real_name"));
                    row.addProperty("score", LearningApi.score(s, a));
                    row.addProperty("max_score", LearningApi.maxMarks(latest));
                    row.addProperty("profile_pic", str(u, "profile_picture"));
                    toppers.add(row);
                }
            }
            d.add("toppers", toppers);
            List<JsonObject> videos = s.where("videos", v -> true);
            videos.sort(Comparator.comparingLong((JsonObject v) -> num(v, "created_at")).reversed());
            JsonArray recent = new JsonArray();
            for (JsonObject v : videos.subList(0, Math.min(6, videos.size()))) {
                recent.add(LearningApi.item(s, "video", v));
            }
            d.add("recent_videos", recent);
            return Reply.ok("Home", d);
        });
        api.put("features/getcalendar", r -> {
            TreeMap<String, JsonArray> days = new TreeMap<>();
            for (JsonElement e : s.list("calendar_events")) {
                JsonObject ev = Store.copyWithout(e.getAsJsonObject(), "date");
                days.computeIfAbsent(str(e.getAsJsonObject(), "date"), k -> new JsonArray()).add(ev);
            }
            JsonArray out = new JsonArray();
            days.forEach((date, events) -> {
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.addProperty("day", LocalDate.parse(date).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                day.add("events", events);
                out.add(day);
            });
            return Reply.ok("Calendar", out);
        });
        api.put("features/getcommandsoftheday", r -> {
            List<JsonObject> released = s.where("commands", c -> num(c, "released_at") <= Store.now());
            released.sort(Comparator.comparingLong((JsonObject c) -> num(c, "released_at")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject c : released) {
                JsonObject row = Store.copyWithout(c, "released_at");
                row.addProperty("released_on", Store.date(num(c, "released_at"), "dd MMM yyyy, hh:mm a"));
                out.add(row);
            }
            return Reply.ok("Commands of the day", out);
        });
        api.put("statics/gettestimonials", r -> Reply.ok("Testimonials", s.list("testimonials").deepCopy()));
        api.put("statics/getsuccessstories", r -> Reply.ok("Success stories", s.list("success_stories").deepCopy()));
        api.put("statics/gethelp", r -> {
            if (!r.has("category")) {
                JsonArray names = new JsonArray();
                for (JsonElement c : s.list("help")) {
                    names.add(str(c.getAsJsonObject(), "category"));
                }
                JsonObject d = new JsonObject();
                d.add("faq_categories", names);
                return Reply.ok("Help", d);
            }
            JsonObject c = s.first("help", h -> str(h, "category").equalsIgnoreCase(r.p("category")));
            return c == null ? Reply.error(404, "No such help category") : Reply.ok("Help", c.getAsJsonArray("questions").deepCopy());
        });
    }

    /** The login reply: the user object plus the session token (auth/login, features/refreshtoken). */
    static JsonObject login(Store s, JsonObject u, String token) {
        JsonObject d = s.userView(u);
        d.addProperty("token", token);
        d.addProperty("user_type", str(u, "user_type").isEmpty() ? "Student" : str(u, "user_type"));
        d.addProperty("contributor_details_complete", bool(u, "contributor_details_complete"));
        d.addProperty("contributor_details_verified", bool(u, "contributor_details_verified"));
        return d;
    }

    static JsonArray enabledSubjects(Store s) {
        JsonArray names = new JsonArray();
        for (JsonElement e : s.list("subjects")) {
            if ("y".equals(str(e.getAsJsonObject(), "enabled"))) {
                names.add(str(e.getAsJsonObject(), "name"));
            }
        }
        return names;
    }

    /** "2001-3-5" -> "2001-03-05" (the app sends unpadded dates). */
    static String isoDate(String ymd) {
        String[] p = ymd.split("-");
        if (p.length != 3) {
            return ymd;
        }
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).toString();
        } catch (RuntimeException e) {
            return ymd;
        }
    }

    /** Compares dotted versions; Integer.MIN_VALUE when either is not a version (e.g. "null"). */
    static int compareVersions(String a, String b) {
        if (!a.matches("\\d+(\\.\\d+)*") || !b.matches("\\d+(\\.\\d+)*")) {
            return Integer.MIN_VALUE;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
