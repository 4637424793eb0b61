/*
 * Part of the stand-in for the app's server (which can't be had): topics, videos, practice papers
 * (DPS), downloads, search, question bookmarks, online tests with scoring and toppers, and the
 * file endpoints (Base64 PDFs).
 */
package online.lanmevel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import online.lanmevel.backend.BackendStub.Endpoint;
import online.lanmevel.backend.BackendStub.Reply;
import online.lanmevel.backend.BackendStub.Req;

import static online.lanmevel.backend.Store.bool;
import static online.lanmevel.backend.Store.num;
import static online.lanmevel.backend.Store.str;

/**
 * Fills the given endpoint map with handlers keyed by request path, each of which reads parameters
 * from Req, looks up or changes rows in the shared Store and answers with Reply.ok, Reply.error or
 * Reply.raw. Paid items go through gate, which returns a 403 reply unless Store.entitled passes,
 * so a handler returns early when gate gives a non-null reply. A test's phase comes from comparing
 * Store.now() with its start_at, end_at and result_at, and that phase decides which handlers
 * accept a call. An attempt row is created by starttest, which may charge coins, then savetest
 * rewrites its answers and can mark it final; score gives +4 for a right answer and -1 for a wrong
 * one, and ranked orders the final attempts. File endpoints turn text lines into a PDF through
 * Media.pdf and return it as Base64 inside a raw body.
 */
final class LearningApi {

    static final String LOCKED = "This content is for subscribed users. Please buy a subscription to unlock it.";
    static final String PRIME_LOCKED = "This content is for Prime members only.";
    /** Saves are accepted until this long after a test ends (the app's background auto-submit window). */
    static final long GRACE_SECONDS = 20 * 60;
    static final int PAGE = 50;

    private LearningApi() {
    }

    static void register(Map<String, Endpoint> api, Store s) {
        // ---- topics, videos, papers, downloads ----
        api.put("topics/gettopics", r -> {
            if (!r.has("slug")) {
                JsonObject bySubject = new JsonObject();
                for (JsonObject t : s.where("topics", t -> num(t, "parent_id") == 0)) {
                    addTo(bySubject, str(t, "subject"), topicItem(s, t));
                }
                return Reply.ok("Topics", bySubject);
            }
            JsonObject topic = s.first("topics", t -> str(t, "slug").equals(r.p("slug")));
            if (topic == null) {
                return Reply.error(404, "Topic not found");
            }
            int id = (int) num(topic, "id");
            JsonObject d = new JsonObject();
            d.add("topic", topicItem(s, topic));
            JsonArray subs = new JsonArray();
            for (JsonObject t : s.where("topics", t -> num(t, "parent_id") == id)) {
                subs.add(topicItem(s, t));
            }
            d.add("sub_topics", subs);
            JsonArray content = new JsonArray();
            for (String kind : new String[]{"video", "dps", "download"}) {
                for (JsonObject o : s.where(list(kind), o -> num(o, "topic_id") == id)) {
                    content.add(item(s, kind, o));
                }
            }
            d.add("content", content);
            return Reply.ok("Topic", d);
        });
        api.put("topics/getvideos", r -> Reply.ok("Videos", bySubject(s, "video")));
        api.put("topics/getdailypracticepapers", r -> Reply.ok("Practice papers", bySubject(s, "dps")));
        api.put("topics/getdownloads", r -> Reply.ok("Downloads", bySubject(s, "download")));
        api.put("topics/videodetails", r -> {
            JsonObject v = s.first("videos", o -> str(o, "slug").equals(r.p("slug")));
            if (v == null) {
                return Reply.error(404, "Video not found");
            }
            Reply locked = gate(r.user, v);
            if (locked != null) {
                return locked;
            }
            v.addProperty("views", num(v, "views") + 1);
            JsonObject d = item(s, "video", v);
            JsonObject topic = s.byId("topics", (int) num(v, "topic_id"));
            d.addProperty("description", str(v, "description"));
            d.addProperty("topic_slug", str(topic, "slug"));
            d.addProperty("video_url", v.has("video_file") ? s.baseUrl() + "media/" + str(v, "video_file") : null);
            JsonArray sizes = new JsonArray();
            if (v.has("video_file")) {
                // the offline-download choices (VimeoVideoDownloadSizeModel: title, dimensions, links, sizes in bytes)
                JsonObject size = new JsonObject();
                size.addProperty("title", "360p");
                size.addProperty("dimensions", "640x360");
                size.addProperty("links", s.baseUrl() + "media/" + str(v, "video_file"));
                size.addProperty("sizes", Media.tinyMp4(str(v, "video_file")).length);
                sizes.add(size);
            }
            d.add("download_sizes", sizes);
            d.addProperty("youtube_id", v.has("youtube_id") ? str(v, "youtube_id") : null);
            d.addProperty("views", num(v, "views"));
            d.addProperty("bookmarked", s.related("video_bookmarks", r.userId(), "video_id", (int) num(v, "id")));
            JsonArray attachments = new JsonArray();
            for (JsonObject dl : s.where("downloads", o -> num(o, "topic_id") == num(v, "topic_id"))) {
                attachments.add(item(s, "download", dl));
            }
            d.add("downloads", attachments);
            return Reply.ok("Video details", d);
        });
        api.put("topics/downloadfile", r -> {
            JsonObject dl = s.first("downloads", o -> basename(str(o, "file")).equals(r.p("download_id")));
            if (dl == null) {
                return Reply.error(404, "File not found");
            }
            Reply locked = gate(r.user, dl);
            if (locked != null) {
                return locked;
            }
            return file(basename(str(dl, "file")), str(dl, "title"),
                    List.of(subjectOf(s, dl) + " - " + str(dl, "type"), "", str(dl, "description")));
        });
        api.put("topics/search", r -> {
            String query = r.p("search");
            List<String> words = new ArrayList<>();
            for (String w : query.toLowerCase(Locale.ROOT).split("\\s+")) {
                if (w.length() > 1) {
                    words.add(w);
                }
            }
            JsonObject content = new JsonObject();
            for (String kind : new String[]{"video", "dps", "download"}) {
                JsonArray found = new JsonArray();
                for (JsonObject o : s.where(list(kind), o -> !words.isEmpty()
                        && words.stream().allMatch(w -> str(o, "title").toLowerCase(Locale.ROOT).contains(w)))) {
                    found.add(item(s, kind, o));
                }
                if (found.size() > 0) {
                    content.add(kind, found);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("message", content.size() == 0 ? "No results found" : "Search results");
            body.addProperty("search", query);
            body.add("content", content.size() == 0 ? new JsonArray() : content);
            return Reply.raw(body);
        });
        api.put("topics/bookmarkedvideos", r -> {
            JsonArray out = new JsonArray();
            for (int id : s.relatedIds("video_bookmarks", r.userId(), "video_id")) {
                JsonObject v = s.byId("videos", id);
                if (v != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id);
                    row.addProperty("slug", str(v, "slug"));
                    row.addProperty("title", str(v, "title"));
                    row.addProperty("topic_name", str(s.byId("topics", (int) num(v, "topic_id")), "title"));
                    row.addProperty("thumbnail", str(v, "thumbnail"));
                    out.add(row);
                }
            }
            return Reply.ok("Bookmarked videos", out);
        });
        api.put("topics/togglebookmark", r -> {
            if (s.byId("videos", r.id("video_id")) == null) {
                return Reply.error(404, "Video not found");
            }
            boolean on = s.toggle("video_bookmarks", r.userId(), "video_id", r.id("video_id"));
            JsonObject d = new JsonObject();
            d.addProperty("bookmarked", on);
            return Reply.ok(on ? "Video added to your bookmarks" : "Video removed from your bookmarks", d);
        });

        // ---- practice papers and question bookmarks ----
        api.put("topics/solvedpp", r -> {
            JsonObject dps = s.byId("dps", r.id("dpp_id"));
            if (dps == null) {
                return Reply.error(404, "Practice paper not found");
            }
            Reply locked = gate(r.user, dps);
            if (locked != null) {
                return locked;
            }
            JsonObject head = new JsonObject();
            head.addProperty("id", num(dps, "id"));
            head.addProperty("dps_number", num(dps, "dps_no"));
            head.addProperty("title", str(dps, "title"));
            head.addProperty("subject", subjectOf(s, dps));
            JsonObject d = new JsonObject();
            d.add("dpp", head);
            JsonArray questions = new JsonArray();
            for (JsonElement q : dps.getAsJsonArray("question_ids")) {
                questions.add(question(s, q.getAsInt(), true));
            }
            d.add("questions", questions);
            return Reply.ok("Practice paper", d);
        });
        api.put("topics/downloaddpp", r -> {
            JsonObject dps = s.byId("dps", r.id("dpp_id"));
            if (dps == null) {
                return Reply.error(404, "Practice paper not found");
            }
            Reply locked = gate(r.user, dps);
            if (locked != null) {
                return locked;
            }
            return file("DPS_" + num(dps, "dps_no") + ".pdf", "DPS " + num(dps, "dps_no") + " - " + str(dps, "title"),
                    paperLines(s, dps.getAsJsonArray("question_ids"), null));
        });
        api.put("questions/getbookmarkedquestions", r -> Reply.ok("Bookmarked questions", bookmarkIds(s, r)));
        api.put("questions/togglebookmark", r -> {
            if (s.byId("questions", r.id("question_id")) == null) {
                return Reply.error(404, "Question not found");
            }
            boolean on = s.toggle("question_bookmarks", r.userId(), "question_id", r.id("question_id"));
            return Reply.ok(on ? "Question bookmarked" : "Question removed from bookmarks", bookmarkIds(s, r));
        });
        api.put("questions/bookmarkedtopic", r -> {
            List<JsonObject> marked = bookmarked(s, r);
            if (r.has("topic_id")) {
                marked.removeIf(q -> num(q, "topic_id") != r.id("topic_id"));
                JsonObject d = new JsonObject();
                d.add("questions", page(s, marked, r.id("offset")));
                return Reply.ok("Bookmarked questions", d);
            }
            JsonObject bySubject = new JsonObject();
            List<Long> seen = new ArrayList<>();
            for (JsonObject q : marked) {
                if (seen.contains(num(q, "topic_id"))) {
                    continue;
                }
                seen.add(num(q, "topic_id"));
                JsonObject topic = s.byId("topics", (int) num(q, "topic_id"));
                JsonObject row = new JsonObject();
                row.addProperty("topic_id", num(topic, "id"));
                row.addProperty("subject", str(topic, "subject"));
                row.addProperty("title", str(topic, "title"));
                row.addProperty("question_count", marked.stream().filter(m -> num(m, "topic_id") == num(topic, "id")).count());
                row.addProperty("standard", str(topic, "standard"));
                addTo(bySubject, str(topic, "subject"), row);
            }
            return Reply.ok("Bookmarked topics", bySubject);
        });
        api.put("questions/getbookmarkedsubject", r -> {
            List<JsonObject> marked = bookmarked(s, r);
            marked.removeIf(q -> !str(s.byId("topics", (int) num(q, "topic_id")), "subject").equalsIgnoreCase(r.p("type")));
            String subject = r.p("type");
            for (JsonElement e : s.list("subjects")) {
                if (str(e.getAsJsonObject(), "name").equalsIgnoreCase(subject)) {
                    subject = str(e.getAsJsonObject(), "name");
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", subject + " - Bookmarked Questions");
            d.add("questions", page(s, marked, r.id("offset")));
            return Reply.ok("Bookmarked questions", d);
        });
        api.put("questions/clearbookmark", r -> {
            s.remove("question_bookmarks", b -> num(b, "user_id") == r.userId());
            return Reply.ok("All bookmarks cleared", bookmarkIds(s, r));
        });

        // ---- online tests ----
        api.put("account/getusertests", r -> {
            List<JsonObject> tests = s.where("tests", t -> true);
            tests.sort(Comparator.comparingLong((JsonObject t) -> num(t, "start_at")).reversed());
            JsonArray cards = new JsonArray();
            for (JsonObject t : tests) {
                String status = status(t);
                if (status.equals("Upcoming") || (status.equals("Ended") && num(t, "result_at") < Store.now() - 30L * 86400)) {
                    continue;
                }
                JsonObject card = new JsonObject();
                card.addProperty("status", status);
                card.addProperty("id", num(t, "id"));
                card.addProperty("title", str(t, "title"));
                if (status.equals("Ongoing")) {
                    card.addProperty("start_time", Store.date(num(t, "start_at"), "dd MMM yyyy, hh:mm a"));
                    card.addProperty("end_time", Store.date(num(t, "end_at"), "dd MMM yyyy, hh:mm a"));
                } else if (status.equals("Checking")) {
                    card.addProperty("message", "Answers of " + str(t, "title") + " are being checked. Results on "
                            + Store.date(num(t, "result_at"), "dd MMM yyyy, hh:mm a") + ".");
                } else {
                    card.addProperty("message", "Results of " + str(t, "title") + " are out. Tap to see the toppers.");
                }
                cards.add(card);
            }
            List<JsonObject> attempts = s.where("student_tests", a -> num(a, "user_id") == r.userId());
            attempts.sort(Comparator.comparingLong((JsonObject a) -> num(a, "created_at")).reversed());
            JsonArray mine = new JsonArray();
            for (JsonObject a : attempts) {
                JsonObject t = s.byId("tests", (int) num(a, "test_id"));
                String status = status(t);
                JsonObject row = new JsonObject();
                row.addProperty("id", num(a, "id"));
                row.addProperty("test_id", num(t, "id"));
                row.addProperty("type", status.equals("Ended") ? "archived_student_test" : "current_student_test");
                row.addProperty("test_status", status);
                row.addProperty("title", str(t, "title"));
                row.addProperty("submitted", bool(a, "final"));
                row.addProperty("reset_requested", bool(a, "reset_requested"));
                if (status.equals("Ended") && bool(a, "final")) {
                    List<JsonObject> ranked = ranked(s, (int) num(t, "id"));
                    int score = score(s, a);
                    long higher = ranked.stream().filter(o -> score(s, o) > score).count();
                    long lower = ranked.stream().filter(o -> score(s, o) < score).count();
                    row.addProperty("rank", String.valueOf(higher + 1));
                    row.addProperty("score", score);
                    row.addProperty("percentile", ranked.size() < 2 ? "--" : String.format(Locale.ROOT, "%.1f", 100.0 * lower / (ranked.size() - 1)));
                } else {
                    row.addProperty("rank", "--");
                    row.addProperty("score", "--");
                    row.addProperty("percentile", "--");
                }
                row.addProperty("max_marks", maxMarks(t));
                row.addProperty("created_at", num(a, "created_at"));
                mine.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("tests", cards);
            d.add("student_tests", mine);
            return Reply.ok("My tests", d);
        });
        api.put("tests/getalltestpapers", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : s.where("tests", t -> status(t).equals("Ended"))) {
                JsonObject row = testHead(t);
                row.addProperty("type", str(t, "type"));
                row.addProperty("subscription_exclusive", num(t, "subscription_exclusive"));
                row.addProperty("prime_exclusive", num(t, "prime_exclusive"));
                out.add(row);
            }
            return Reply.ok("Test papers", out);
        });
        api.put("tests/gettestdetails", r -> {
            JsonObject t = s.byId("tests", r.id("test_id"));
            if (t == null) {
                return Reply.error(404, "Test not found");
            }
            JsonObject attempt = attempt(s, r.userId(), (int) num(t, "id"));
            JsonObject d = new JsonObject();
            JsonObject head = testHead(t);
            head.addProperty("status", status(t));
            head.addProperty("start_time", Store.date(num(t, "start_at"), "dd MMM yyyy, hh:mm a"));
            head.addProperty("end_time", Store.date(num(t, "end_at"), "dd MMM yyyy, hh:mm a"));
            d.add("test", head);
            d.addProperty("user_has_started_test", attempt != null);
            if (attempt != null) {
                d.addProperty("student_test_id", num(attempt, "id"));
            }
            return Reply.ok("Test details", d);
        });
        api.put("tests/starttest", r -> {
            JsonObject t = s.byId("tests", r.id("test_id"));
            if (t == null) {
                return Reply.error(404, "Test not found");
            }
            if (!status(t).equals("Ongoing")) {
                return Reply.error(422, str(t, "title") + " is not live right now");
            }
            JsonObject a = attempt(s, r.userId(), (int) num(t, "id"));
            if (a != null && bool(a, "final")) {
                return Reply.error(422, "You have already submitted this test");
            }
            if (a == null) {
                Reply locked = gate(r.user, t);
                if (locked != null) {
                    return locked;
                }
                if (!Store.hasAccess(r.user)) {
                    if (!r.p("pay_using_bmcoins").equals("1")) {
                        return Reply.error(403, "Buy a subscription or pay with BM Coins to take this test");
                    }
                    int cost = Integer.parseInt(str(s.settings(), "setting.bmcoin_normal_test"));
                    if (num(r.user, "coins") < cost) {
                        return Reply.error(402, "You need " + cost + " BM Coins to take this test; you have " + num(r.user, "coins") + ".");
                    }
                    s.chargeCoins(r.user, cost, "test", "Test: " + str(t, "title"));
                }
                a = new JsonObject();
                a.addProperty("user_id", r.userId());
                a.addProperty("test_id", num(t, "id"));
                a.addProperty("final", false);
                a.addProperty("created_at", Store.now());
                a.add("answers", new JsonObject());
                s.add("student_tests", a);
            }
            JsonObject d = new JsonObject();
            d.addProperty("student_test_id", num(a, "id"));
            d.add("test", testHead(t));
            JsonArray questions = new JsonArray();
            for (JsonElement q : t.getAsJsonArray("question_ids")) {
                questions.add(question(s, q.getAsInt(), false));
            }
            d.add("questions", questions);
            return Reply.ok("Test started", d);
        });
        api.put("tests/savetest", r -> {
            JsonObject a = s.first("student_tests", o -> num(o, "id") == r.id("student_test_id") && num(o, "user_id") == r.userId());
            if (a == null) {
                return Reply.error(404, "Test attempt not found");
            }
            JsonObject t = s.byId("tests", (int) num(a, "test_id"));
            if (bool(a, "final")) {
                return Reply.error(422, "This test has already been submitted");
            }
            if (Store.now() > num(t, "end_at") + GRACE_SECONDS) {
                return Reply.error(422, "The time for " + str(t, "title") + " is over");
            }
            JsonObject answers = new JsonObject();
            for (JsonElement q : t.getAsJsonArray("question_ids")) {
                String answer = r.p("q" + q.getAsInt()).toLowerCase(Locale.ROOT);
                if (answer.matches("[a-d]")) {
                    answers.addProperty(q.getAsString(), answer);
                }
            }
            a.add("answers", answers);
            a.addProperty("saved_at", Store.now());
            boolean done = r.p("final_submit").equals("1");
            a.addProperty("final", done);
            JsonObject d = new JsonObject();
            d.addProperty("student_test_id", num(a, "id"));
            d.addProperty("answered", answers.size());
            d.addProperty("final_submit", done);
            return Reply.ok(done ? "Your test has been submitted successfully. Results will be declared on "
                    + Store.date(num(t, "result_at"), "dd MMM yyyy, hh:mm a") + "." : "Your answers have been saved", d);
        });
        api.put("tests/resettestrequest", r -> {
            JsonObject a = s.first("student_tests", o -> num(o, "id") == r.id("student_test_id") && num(o, "user_id") == r.userId());
            if (a == null) {
                return Reply.error(404, "Test attempt not found");
            }
            if (!bool(a, "reset_requested")) {
                a.addProperty("reset_requested", true);
                JsonObject req = new JsonObject();
                req.addProperty("student_test_id", num(a, "id"));
                req.addProperty("user_id", r.userId());
                req.addProperty("created_at", Store.now());
                s.list("reset_requests").add(req);
            }
            return Reply.ok("Your reset request has been received. You will be notified once it is approved.", new JsonObject());
        });
        api.put("account/gettestpaper", r -> {
            JsonObject a = s.first("student_tests", o -> num(o, "id") == r.id("student_test_id") && num(o, "user_id") == r.userId());
            if (a == null) {
                return Reply.error(404, "Test attempt not found");
            }
            JsonObject t = s.byId("tests", (int) num(a, "test_id"));
            if (!bool(a, "final") && !status(t).equals("Ended")) {
                return Reply.error(422, "Review is available after you submit the test");
            }
            JsonObject d = new JsonObject();
            d.add("test", testHead(t));
            JsonArray questions = new JsonArray();
            for (JsonElement q : t.getAsJsonArray("question_ids")) {
                JsonObject row = question(s, q.getAsInt(), true);
                String answer = str(a.getAsJsonObject("answers"), q.getAsString());
                row.addProperty("user_answer", answer.isEmpty() ? "e" : answer);
                questions.add(row);
            }
            d.add("questions", questions);
            return Reply.ok("Test paper", d);
        });
        api.put("account/downloadtestpaper", r -> {
            JsonObject t = s.byId("tests", r.id("test_id"));
            if (t == null) {
                return Reply.error(404, "Test not found");
            }
            JsonObject a = attempt(s, r.userId(), (int) num(t, "id"));
            if (!status(t).equals("Ended") && (a == null || !bool(a, "final"))) {
                return Reply.error(403, "The paper is available after you submit the test");
            }
            return file("Test_" + num(t, "id") + ".pdf", str(t, "title"),
                    paperLines(s, t.getAsJsonArray("question_ids"), a == null ? null : a.getAsJsonObject("answers")));
        });
        api.put("account/downloadopentestpaper", r -> {
            JsonObject t = s.byId("tests", r.id("test_id"));
            if (t == null) {
                return Reply.error(404, "Test not found");
            }
            if (!status(t).equals("Ended")) {
                return Reply.error(403, "The paper is available after the results are declared");
            }
            Reply locked = gate(r.user, t);
            if (locked != null) {
                return locked;
            }
            return file("Test_Paper_" + num(t, "id") + ".pdf", str(t, "title"), paperLines(s, t.getAsJsonArray("question_ids"), null));
        });
        api.put("tests/topperslist", r -> {
            JsonObject t = s.byId("tests", r.id("test_id"));
            if (t == null) {
                return Reply.error(404, "Test not found");
            }
            JsonObject d = new JsonObject();
            if (!status(t).equals("Ended")) {
                return Reply.ok("Results of " + str(t, "title") + " are not declared yet", d);
            }
            int rank = 0;
            for (JsonObject a : ranked(s, (int) num(t, "id"))) {
                JsonObject u = s.user((int) num(a, "user_id"));
                JsonObject student = new JsonObject();
                student.addProperty("id", num(u, "id"));
                student.addProperty("real_name", str(u, "real_name"));
                student.addProperty("profile_picture", str(u, "profile_picture"));
                student.addProperty("level", String.valueOf(num(u, "level")));
                JsonObject row = new JsonObject();
                row.add("student", student);
                row.addProperty("score", score(s, a));
                row.addProperty("max_marks", maxMarks(t));
                d.add(String.valueOf(++rank), row);
            }
            return Reply.ok("Toppers of " + str(t, "title"), d);
        });
        api.put("account/downloadtopperlist", r -> {
            JsonObject t = s.byId("tests", r.id("test_id"));
            if (t == null) {
                return Reply.error(404, "Test not found");
            }
            if (!status(t).equals("Ended")) {
                return Reply.error(422, "Results of " + str(t, "title") + " are not declared yet");
            }
            List<String> lines = new ArrayList<>();
            int rank = 0;
            for (JsonObject a : ranked(s, (int) num(t, "id"))) {
                lines.add(++rank + ". " + str(s.user((int) num(a, "user_id")), "real_name") + "  " + score(s, a) + " / " + maxMarks(t));
            }
            return file("Toppers_Test_" + num(t, "id") + ".pdf", "Toppers - " + str(t, "title"), lines);
        });
    }

    // ---- content helpers ----

    static String list(String kind) {
        return kind.equals("video") ? "videos" : kind.equals("dps") ? "dps" : "downloads";
    }

    static String subjectOf(Store s, JsonObject item) {
        return str(s.byId("topics", (int) num(item, "topic_id")), "subject");
    }

    /** A video/dps/download row as the lists read it. */
    static JsonObject item(Store s, String kind, JsonObject o) {
        JsonObject i = Store.copyWithout(o, "question_ids", "video_file", "youtube_id", "description", "views");
        JsonObject topic = s.byId("topics", (int) num(o, "topic_id"));
        i.addProperty("usable_type", kind);
        i.addProperty("subject", str(topic, "subject"));
        i.addProperty("topic_name", str(topic, "title"));
        if (kind.equals("dps")) {
            i.addProperty("dps_number", num(o, "dps_no"));
        }
        return i;
    }

    static JsonObject topicItem(Store s, JsonObject t) {
        JsonObject i = Store.copyWithout(t, "parent_id");
        int id = (int) num(t, "id");
        i.addProperty("videocount", s.where("videos", o -> num(o, "topic_id") == id).size());
        i.addProperty("dpscount", s.where("dps", o -> num(o, "topic_id") == id).size());
        i.addProperty("downloadcount", s.where("downloads", o -> num(o, "topic_id") == id).size());
        return i;
    }

    /** Items of one kind keyed by subject name, newest first. */
    static JsonObject bySubject(Store s, String kind) {
        List<JsonObject> items = s.where(list(kind), o -> true);
        items.sort(Comparator.comparingLong((JsonObject o) -> num(o, "created_at")).reversed());
        JsonObject out = new JsonObject();
        for (JsonObject o : items) {
            addTo(out, subjectOf(s, o), item(s, kind, o));
        }
        return out;
    }

    static void addTo(JsonObject bySubject, String subject, JsonElement row) {
        if (!bySubject.has(subject)) {
            bySubject.add(subject, new JsonArray());
        }
        bySubject.getAsJsonArray(subject).add(row);
    }

    /** 403 if the item's subscription_exclusive / prime_exclusive flag bars this user, else null. */
    static Reply gate(JsonObject user, JsonObject item) {
        if (Store.entitled(user, item)) {
            return null;
        }
        return Reply.error(403, num(item, "prime_exclusive") == 1 ? PRIME_LOCKED : LOCKED);
    }

    static String basename(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A file endpoint reply: no data envelope, {message, filename, file (Base64 PDF)}. */
    static Reply file(String filename, String title, List<String> lines) {
        JsonObject body = new JsonObject();
        body.addProperty("message", filename + " downloaded");
        body.addProperty("filename", filename);
        body.addProperty("file", Base64.getEncoder().encodeToString(Media.pdf(title, lines)));
        return Reply.raw(body);
    }

    // ---- question helpers ----

    /** A question; without the answer and explanation for a running test. */
    static JsonObject question(Store s, int id, boolean withAnswer) {
        JsonObject q = Store.copyWithout(s.byId("questions", id), "topic_id");
        if (!withAnswer) {
            q.remove("answer");
            q.remove("explanation");
            q.remove("explanation_media");
        }
        return q;
    }

    static List<String> paperLines(Store s, JsonArray ids, JsonObject answers) {
        List<String> lines = new ArrayList<>();
        int n = 0;
        for (JsonElement id : ids) {
            JsonObject q = s.byId("questions", id.getAsInt());
            lines.add("Q" + (++n) + ". " + str(q, "question_english"));
            for (String o : new String[]{"a", "b", "c", "d"}) {
                lines.add("   (" + o + ") " + str(q, "option_" + o));
            }
            String line = "Answer: (" + str(q, "answer") + ")";
            if (answers != null) {
                String mine = str(answers, id.getAsString());
                line += "   Your answer: " + (mine.isEmpty() ? "not answered" : "(" + mine + ")");
            }
            lines.add(line);
            if (!str(q, "explanation").isEmpty()) {
                lines.add("Explanation: " + str(q, "explanation"));
            }
            lines.add("");
        }
        return lines;
    }

    static JsonObject bookmarkIds(Store s, Req r) {
        JsonArray ids = new JsonArray();
        for (int id : s.relatedIds("question_bookmarks", r.userId(), "question_id")) {
            ids.add(id);
        }
        JsonObject d = new JsonObject();
        d.add("question_ids", ids);
        return d;
    }

    static List<JsonObject> bookmarked(Store s, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : s.relatedIds("question_bookmarks", r.userId(), "question_id")) {
            JsonObject q = s.byId("questions", id);
            if (q != null) {
                out.add(q);
            }
        }
        return out;
    }

    static JsonArray page(Store s, List<JsonObject> questions, int offset) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < questions.size() && out.size() < PAGE; i++) {
            out.add(question(s, (int) num(questions.get(i), "id"), true));
        }
        return out;
    }

    // ---- test helpers ----

    /** Upcoming, Ongoing (start..end), Checking (end..result) or Ended (results declared). */
    static String status(JsonObject t) {
        long now = Store.now();
        return now < num(t, "start_at") ? "Upcoming" : now < num(t, "end_at") ? "Ongoing" : now < num(t, "result_at") ? "Checking" : "Ended";
    }

    static JsonObject testHead(JsonObject t) {
        JsonObject h = new JsonObject();
        h.addProperty("id", num(t, "id"));
        h.addProperty("title", str(t, "title"));
        h.addProperty("questions", t.getAsJsonArray("question_ids").size());
        h.addProperty("test_length", num(t, "test_length"));
        h.addProperty("max_marks", maxMarks(t));
        return h;
    }

    static int maxMarks(JsonObject t) {
        return 4 * t.getAsJsonArray("question_ids").size();
    }

    static JsonObject attempt(Store s, int userId, int testId) {
        return s.first("student_tests", a -> num(a, "user_id") == userId && num(a, "test_id") == testId);
    }

    /** +4 per correct answer, -1 per wrong one, 0 when unanswered. */
    static int score(Store s, JsonObject attempt) {
        int score = 0;
        JsonObject answers = attempt.getAsJsonObject("answers");
        for (String id : answers.keySet()) {
            JsonObject q = s.byId("questions", Integer.parseInt(id));
            score += str(q, "answer").equals(str(answers, id)) ? 4 : -1;
        }
        return score;
    }

    /** Submitted attempts of a test, best score first (earlier submission first on a tie). */
    static List<JsonObject> ranked(Store s, int testId) {
        List<JsonObject> list = s.where("student_tests", a -> num(a, "test_id") == testId && bool(a, "final"));
        list.sort(Comparator.comparingInt((JsonObject a) -> -score(s, a)).thenComparingLong(a -> num(a, "created_at")));
        return list;
    }
}
