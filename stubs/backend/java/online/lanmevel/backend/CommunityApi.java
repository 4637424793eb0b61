/*
 * Part of the stand-in for the app's server (which can't be had): paid doubts, the discussion
 * forum, and the student contribution area (contributed videos, contributor wallet, bank details).
 */
package online.lanmevel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import online.lanmevel.backend.BackendStub.Endpoint;
import online.lanmevel.backend.BackendStub.Reply;

import static online.lanmevel.backend.Store.bool;
import static online.lanmevel.backend.Store.num;
import static online.lanmevel.backend.Store.str;

final class CommunityApi {

    static final String IFSC = "^[A-Za-z]{4}0[A-Z0-9a-z]{6}$";

    private CommunityApi() {
    }

    static void register(Map<String, Endpoint> api, Store s) {
        // ---- doubts ----
        api.put("doubts/mydoubts", r -> {
            List<JsonObject> mine = s.where("doubts", d -> num(d, "user_id") == r.userId());
            mine.sort(Comparator.comparingLong((JsonObject d) -> num(d, "created_at")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject d : mine) {
                JsonObject row = new JsonObject();
                row.addProperty("id", num(d, "id"));
                row.addProperty("subject", str(d, "subject"));
                row.addProperty("doubt", str(d, "doubt"));
                row.addProperty("status", str(d, "status"));
                row.addProperty("date_to_display", Store.date(num(d, "created_at"), "dd MMM yyyy, hh:mm a"));
                row.addProperty("doubt_image", !str(d, "doubt_image").isEmpty());
                out.add(row);
            }
            return Reply.ok("My doubts", out);
        });
        api.put("doubts/askdoubt", r -> {
            if (!str(s.settings(), "setting.doubts_platform_on").equals("1")) {
                return Reply.error(403, "Doubts are closed right now");
            }
            List<String> subjects = Arrays.asList(str(s.settings(), "setting.doubt_subjects_list").split("\\s*,\\s*"));
            if (!subjects.contains(r.p("subject"))) {
                return Reply.error(422, "Please choose a subject");
            }
            if (r.p("doubt").length() < 30) {
                return Reply.error(422, "Please describe your doubt in at least 30 characters");
            }
            if (r.has("question_id") && s.byId("questions", r.id("question_id")) == null) {
                return Reply.error(422, "Question not found");
            }
            int cost = s.doubtCost(r.user);
            if (num(r.user, "coins") < cost) {
                return Reply.error(402, "You need " + cost + " BM Coins to ask a doubt; you have " + num(r.user, "coins") + ".");
            }
            JsonObject d = new JsonObject();
            d.addProperty("user_id", r.userId());
            d.addProperty("subject", r.p("subject"));
            d.addProperty("doubt", r.p("doubt"));
            d.addProperty("status", "Asked");
            if (r.has("question_id")) {
                d.addProperty("question_id", r.id("question_id"));
            } else {
                d.add("question_id", JsonNull.INSTANCE);
            }
            d.addProperty("doubt_image", r.has("doubt_image") ? s.saveUpload("doubts", r.p("doubt_image")) : null);
            for (String k : new String[]{"dr_text", "dr_image", "dr_audio"}) {
                d.add(k, JsonNull.INSTANCE);
            }
            d.addProperty("created_at", Store.now());
            d.addProperty("cost", cost);
            s.add("doubts", d);
            if (cost > 0) {
                s.chargeCoins(r.user, cost, "doubt", "Doubt asked (" + r.p("subject") + ")");
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", num(d, "id"));
            out.addProperty("status", "Asked");
            out.addProperty("coins", num(r.user, "coins"));
            return Reply.ok("Your doubt has been submitted. It will be answered within "
                    + str(s.settings(), "setting.doubt_reply_time") + " hours.", out);
        });
        api.put("doubts/reaskdoubt", r -> {
            JsonObject d = s.first("doubts", o -> num(o, "id") == r.id("unasked_doubt_id") && num(o, "user_id") == r.userId());
            if (d == null) {
                return Reply.error(404, "Doubt not found");
            }
            if (!str(d, "status").equals("Unpaid")) {
                return Reply.error(422, "Only unpaid doubts can be asked again");
            }
            int cost = s.doubtCost(r.user);
            if (num(r.user, "coins") < cost) {
                return Reply.error(402, "You need " + cost + " BM Coins to ask a doubt; you have " + num(r.user, "coins") + ".");
            }
            if (cost > 0) {
                s.chargeCoins(r.user, cost, "doubt", "Doubt asked again (" + str(d, "subject") + ")");
            }
            d.addProperty("status", "Asked");
            d.addProperty("created_at", Store.now());
            JsonObject out = new JsonObject();
            out.addProperty("id", num(d, "id"));
            out.addProperty("status", "Asked");
            return Reply.ok("Your doubt has been asked again", out);
        });
        api.put("doubts/getdoubt", r -> {
            JsonObject d = s.first("doubts", o -> num(o, "id") == r.id("doubt_id") && num(o, "user_id") == r.userId());
            if (d == null) {
                return Reply.error(404, "Doubt not found");
            }
            JsonObject out = Store.copyWithout(d, "user_id", "question_id", "cost");
            out.addProperty("date_to_display", Store.date(num(d, "created_at"), "dd MMM yyyy, hh:mm a"));
            out.add("question", num(d, "question_id") > 0 ? LearningApi.question(s, (int) num(d, "question_id"), true) : JsonNull.INSTANCE);
            return Reply.ok("Doubt", out);
        });

        // ---- discussion forum ----
        api.put("discussions/getcategories", r -> {
            Reply off = forumOff(s);
            if (off != null) {
                return off;
            }
            if (r.has("slug")) {
                JsonObject c = s.first("discussion_categories", o -> str(o, "slug").equals(r.p("slug")));
                if (c == null) {
                    return Reply.error(404, "Category not found");
                }
                return Reply.ok(str(c, "category"), threadRows(s, s.where("threads", t -> num(t, "category_id") == num(c, "id"))));
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("discussion_categories")) {
                JsonObject c = e.getAsJsonObject();
                List<JsonObject> threads = s.where("threads", t -> num(t, "category_id") == num(c, "id"));
                int posts = 0;
                for (JsonObject t : threads) {
                    posts += postsOf(s, t).size();
                }
                JsonObject row = c.deepCopy();
                row.addProperty("threads_count", threads.size());
                row.addProperty("posts_count", posts);
                out.add(row);
            }
            return Reply.ok("Categories", out);
        });
        api.put("discussions/topunanswered", r -> {
            Reply off = forumOff(s);
            return off != null ? off : Reply.ok("Top unanswered", threadRows(s, s.where("threads", t -> postsOf(s, t).isEmpty())));
        });
        api.put("discussions/mythreads", r -> Reply.ok("My threads", threadRows(s, s.where("threads", t -> num(t, "user_id") == r.userId()))));
        api.put("discussions/mybookmarkedthreads", r -> {
            List<JsonObject> marked = s.where("threads", t -> s.related("thread_bookmarks", r.userId(), "thread_id", (int) num(t, "id")));
            return Reply.ok("Bookmarked threads", threadRows(s, marked));
        });
        api.put("discussions/addthread", r -> {
            Reply off = forumOff(s);
            if (off != null) {
                return off;
            }
            if (!bool(r.user, "discussion_enabled")) {
                return Reply.error(403, "The discussion forum is disabled for your account");
            }
            JsonObject c = s.byId("discussion_categories", r.id("discussion_category_id"));
            if (c == null) {
                return Reply.error(422, "Please choose a category");
            }
            if (r.p("title").length() < 5 || r.p("content").isEmpty()) {
                return Reply.error(422, "Please enter a title (at least 5 characters) and the content");
            }
            JsonObject t = new JsonObject();
            t.addProperty("category_id", num(c, "id"));
            t.addProperty("user_id", r.userId());
            t.addProperty("title", r.p("title"));
            t.addProperty("content", r.p("content"));
            t.addProperty("thread_image", r.has("thread_image") ? s.saveUpload("threads", r.p("thread_image")) : "");
            t.addProperty("answered", false);
            t.addProperty("created_at", Store.now());
            s.add("threads", t);
            t.addProperty("slug", r.p("title").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "") + "-" + num(t, "id"));
            return Reply.ok("Thread created", threadRow(s, t));
        });
        api.put("discussions/getthreadposts", r -> {
            JsonObject t = s.first("threads", o -> str(o, "slug").equals(r.p("slug")));
            if (t == null) {
                return Reply.error(404, "Thread not found");
            }
            int id = (int) num(t, "id");
            JsonObject d = threadRow(s, t);
            JsonObject creator = s.user((int) num(t, "user_id"));
            d.addProperty("content", str(t, "content"));
            d.addProperty("thread_image", str(t, "thread_image"));
            d.addProperty("creator_profile_pic", str(creator, "profile_picture"));
            d.addProperty("user_follows_thread", s.related("thread_follows", r.userId(), "thread_id", id));
            d.addProperty("thread_marked", s.related("thread_bookmarks", r.userId(), "thread_id", id));
            JsonArray posts = new JsonArray();
            for (JsonObject p : postsOf(s, t)) {
                int pid = (int) num(p, "id");
                JsonObject author = s.user((int) num(p, "user_id"));
                JsonObject row = new JsonObject();
                row.addProperty("id", pid);
                row.addProperty("creator", str(author, "real_name"));
                row.addProperty("creator_id", num(author, "id"));
                row.addProperty("post", str(p, "post"));
                row.addProperty("post_image", str(p, "post_image"));
                row.addProperty("creator_profile_pic", str(author, "profile_picture"));
                row.addProperty("upvote_count", s.where("post_votes", v -> num(v, "post_id") == pid && str(v, "vote").equals("up")).size());
                row.addProperty("downvote_count", s.where("post_votes", v -> num(v, "post_id") == pid && str(v, "vote").equals("down")).size());
                JsonObject mine = s.first("post_votes", v -> num(v, "post_id") == pid && num(v, "user_id") == r.userId());
                row.addProperty("user_vote", mine == null ? null : str(mine, "vote"));
                row.addProperty("created_at", Store.date(num(p, "created_at"), "dd MMM yyyy, hh:mm a"));
                posts.add(row);
            }
            d.add("posts", posts);
            return Reply.ok("Thread", d);
        });
        api.put("discussions/addpost", r -> {
            JsonObject t = s.byId("threads", r.id("discussion_thread_id"));
            if (t == null) {
                return Reply.error(404, "Thread not found");
            }
            if (!bool(r.user, "discussion_enabled")) {
                return Reply.error(403, "The discussion forum is disabled for your account");
            }
            if (bool(t, "answered")) {
                return Reply.error(422, "This thread has been marked answered");
            }
            if (r.p("post").isEmpty()) {
                return Reply.error(422, "Please write your reply");
            }
            JsonObject p = new JsonObject();
            p.addProperty("thread_id", num(t, "id"));
            p.addProperty("user_id", r.userId());
            p.addProperty("post", r.p("post"));
            p.addProperty("post_image", r.has("post_image") ? s.saveUpload("posts", r.p("post_image")) : "");
            p.addProperty("created_at", Store.now());
            s.add("posts", p);
            return Reply.ok("Reply posted", p.deepCopy());
        });
        api.put("discussions/deletepost", r -> {
            JsonObject p = s.byId("posts", r.id("discussion_post_id"));
            if (p == null) {
                return Reply.error(404, "Post not found");
            }
            if (num(p, "user_id") != r.userId() && !bool(r.user, "is_moderator")) {
                return Reply.error(403, "You can only delete your own posts");
            }
            s.remove("posts", o -> num(o, "id") == num(p, "id"));
            s.remove("post_votes", o -> num(o, "post_id") == num(p, "id"));
            return Reply.ok("Post deleted", new JsonObject());
        });
        api.put("discussions/togglepostvote", r -> {
            JsonObject p = s.byId("posts", r.id("discussion_post_id"));
            String vote = r.p("vote").equals("1") ? "up" : r.p("vote").equals("-1") ? "down" : null;
            if (p == null || vote == null) {
                return Reply.error(p == null ? 404 : 422, p == null ? "Post not found" : "Vote must be 1 or -1");
            }
            JsonObject mine = s.first("post_votes", v -> num(v, "post_id") == num(p, "id") && num(v, "user_id") == r.userId());
            String message;
            if (mine != null && str(mine, "vote").equals(vote)) {
                s.remove("post_votes", v -> v == mine);
                message = "Vote removed";
            } else {
                if (mine == null) {
                    JsonObject v = new JsonObject();
                    v.addProperty("user_id", r.userId());
                    v.addProperty("post_id", num(p, "id"));
                    s.list("post_votes").add(v);
                    v.addProperty("vote", vote);
                } else {
                    mine.addProperty("vote", vote);
                }
                message = vote.equals("up") ? "Upvoted" : "Downvoted";
            }
            return Reply.ok(message, new JsonObject());
        });
        api.put("discussions/togglefollowpost", r -> {
            JsonObject t = s.byId("threads", r.id("discussion_thread_id"));
            if (t == null) {
                return Reply.error(404, "Thread not found");
            }
            boolean on = s.toggle("thread_follows", r.userId(), "thread_id", (int) num(t, "id"));
            return Reply.ok(on ? "You are now following this thread" : "You have unfollowed this thread", new JsonObject());
        });
        api.put("discussions/togglebookmarkthread", r -> {
            JsonObject t = s.byId("threads", r.id("discussion_thread_id"));
            if (t == null) {
                return Reply.error(404, "Thread not found");
            }
            boolean on = s.toggle("thread_bookmarks", r.userId(), "thread_id", (int) num(t, "id"));
            return Reply.ok(on ? "Thread bookmarked" : "Thread removed from bookmarks", new JsonObject());
        });
        api.put("discussions/markthreadanswered", r -> {
            JsonObject t = s.byId("threads", r.id("discussion_thread_id"));
            if (t == null) {
                return Reply.error(404, "Thread not found");
            }
            if (num(t, "user_id") != r.userId()) {
                return Reply.error(403, "Only the creator of the thread can mark it answered");
            }
            t.addProperty("answered", true);
            return Reply.ok("Thread marked as answered", new JsonObject());
        });

        // ---- student contribution ----
        api.put("studentcontro/getrecentvideos", r -> {
            List<JsonObject> approved = approved(s);
            approved.sort(Comparator.comparingLong((JsonObject c) -> num(c, "created_at")).reversed());
            JsonArray subjects = new JsonArray();
            for (JsonElement name : AccountApi.enabledSubjects(s)) {
                if (approved.stream().anyMatch(c -> LearningApi.subjectOf(s, c).equals(name.getAsString()))) {
                    subjects.add(name);
                }
            }
            JsonArray videos = new JsonArray();
            for (JsonObject c : approved) {
                if (!r.has("category") || LearningApi.subjectOf(s, c).equals(r.p("category"))) {
                    videos.add(contribution(s, c));
                }
            }
            JsonObject d = new JsonObject();
            d.add("subject", subjects);
            d.add("videos", videos);
            return Reply.ok("Student contributions", d);
        });
        api.put("studentcontro/getstudenttopics", r -> {
            List<JsonObject> approved = approved(s);
            if (!r.has("slug")) {
                JsonObject bySubject = new JsonObject();
                for (JsonObject t : s.where("topics", t -> num(t, "parent_id") == 0)) {
                    int count = countUnder(s, approved, (int) num(t, "id"));
                    if (count > 0) {
                        LearningApi.addTo(bySubject, str(t, "subject"), studentTopic(s, t, count));
                    }
                }
                return Reply.ok("Topics", bySubject);
            }
            JsonObject topic = s.first("topics", t -> str(t, "slug").equals(r.p("slug")));
            if (topic == null) {
                return Reply.error(404, "Topic not found");
            }
            JsonArray subs = new JsonArray();
            for (JsonObject t : s.where("topics", t -> num(t, "parent_id") == num(topic, "id"))) {
                int count = countUnder(s, approved, (int) num(t, "id"));
                if (count > 0) {
                    subs.add(studentTopic(s, t, count));
                }
            }
            JsonArray content = new JsonArray();
            for (JsonObject c : approved) {
                if (num(c, "topic_id") == num(topic, "id")) {
                    content.add(contribution(s, c));
                }
            }
            JsonObject d = new JsonObject();
            d.add("topic", LearningApi.topicItem(s, topic));
            d.add("sub_topics", subs);
            d.add("content", content);
            return Reply.ok("Topic", d);
        });
        api.put("studentcontro/studentvideodetails", r -> {
            JsonObject c = s.first("contributions", o -> str(o, "slug").equals(r.p("slug"))
                    && (str(o, "status").equals("approved") || num(o, "user_id") == r.userId()));
            if (c == null) {
                return Reply.error(404, "Video not found");
            }
            c.addProperty("clicks", num(c, "clicks") + 1);
            JsonObject d = contribution(s, c);
            d.addProperty("description", str(c, "description"));
            d.addProperty("video_url", s.baseUrl() + "media/" + str(c, "video_file"));
            return Reply.ok("Video details", d);
        });
        api.put("studentcontro/studentvideo", r -> {
            List<JsonObject> videos = s.where("videos", v -> Store.entitled(r.user, v));
            videos.sort(Comparator.comparingLong((JsonObject v) -> num(v, "created_at")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject v : videos) {
                out.add(LearningApi.item(s, "video", v));
            }
            return Reply.ok("Videos", out);
        });
        api.put("studentcontro/studentallvideos", r -> {
            int studentId = r.id("student_id");
            JsonObject student = s.user(studentId);
            if (student == null) {
                return Reply.error(404, "Student not found");
            }
            JsonObject d = new JsonObject();
            if (studentId == r.userId()) {
                // own list: the contributor home's Approved / Pending tabs
                JsonObject videos = new JsonObject();
                for (String status : new String[]{"approved", "pending"}) {
                    JsonArray list = new JsonArray();
                    for (JsonObject c : s.where("contributions", o -> num(o, "user_id") == studentId && str(o, "status").equals(status))) {
                        list.add(contribution(s, c));
                    }
                    videos.add(status, list);
                }
                d.add("videos", videos);
            } else {
                JsonArray list = new JsonArray();
                for (JsonObject c : s.where("contributions", o -> num(o, "user_id") == studentId && str(o, "status").equals("approved"))) {
                    list.add(contribution(s, c));
                }
                d.add("videos", list);
            }
            d.addProperty("student_name", str(student, "real_name"));
            return Reply.ok("Videos", d);
        });
        api.put("studentcontro/getsubjectandtopics", r -> {
            if (!r.has("subject")) {
                return Reply.ok("Subjects", AccountApi.enabledSubjects(s));
            }
            JsonArray topics = new JsonArray();
            for (JsonObject t : s.where("topics", t -> num(t, "parent_id") == 0 && str(t, "subject").equals(r.p("subject")))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", num(t, "id"));
                row.addProperty("title", str(t, "title"));
                topics.add(row);
            }
            return Reply.ok("Topics", topics);
        });
        api.put("studentcontro/mywallet", r -> Reply.ok("Wallet", wallet(s, r.user)));
        api.put("studentcontro/encash_points", r -> {
            JsonObject w = wallet(s, r.user);
            boolean offered = false;
            for (JsonElement e : w.getAsJsonArray("encash_points")) {
                offered |= e.getAsString().equals(r.p("encash_points"));
            }
            if (num(w, "allowed_encash") != 1 || !offered) {
                return Reply.error(422, "You cannot encash " + r.p("encash_points") + " points right now");
            }
            int points = Integer.parseInt(r.p("encash_points"));
            r.user.addProperty("points", num(r.user, "points") - points);
            JsonObject t = new JsonObject();
            t.addProperty("user_id", r.userId());
            t.addProperty("points", points);
            t.addProperty("amount", points / Integer.parseInt(str(s.settings(), "setting.points_per_rupee")));
            t.addProperty("Status", "Pending");
            t.addProperty("created_at", Store.now());
            s.add("wallet_transactions", t);
            return Reply.ok("Your request to encash " + points + " points has been placed", wallet(s, r.user));
        });
        api.put("studentcontro/getbankdetails", r -> {
            JsonObject b = s.first("bank_details", o -> num(o, "user_id") == r.userId());
            return Reply.ok(b == null ? "No bank details yet" : "Bank details", b == null ? JsonNull.INSTANCE : Store.copyWithout(b, "user_id"));
        });
        api.put("studentcontro/addandupdatebankdetails", r -> {
            for (String k : new String[]{"account_holder_name", "bank_name", "branch_name"}) {
                if (!r.has(k)) {
                    return Reply.error(422, "The " + k.replace('_', ' ') + " field is required.");
                }
            }
            if (!r.p("account_no").matches("\\d{9,18}")) {
                return Reply.error(422, "The account number must be 9 to 18 digits.");
            }
            if (!r.p("ifsc_code").matches(IFSC)) {
                return Reply.error(422, "The IFSC code is not valid.");
            }
            if (!List.of("saving", "current", "cash_credit", "loan").contains(r.p("account_type"))) {
                return Reply.error(422, "Please choose the account type.");
            }
            JsonObject b = s.first("bank_details", o -> num(o, "user_id") == r.userId());
            if (b == null) {
                b = new JsonObject();
                b.addProperty("user_id", r.userId());
                s.add("bank_details", b);
            }
            for (String k : new String[]{"account_holder_name", "bank_name", "branch_name", "account_no", "account_type"}) {
                b.addProperty(k, r.p(k));
            }
            b.addProperty("ifsc_code", r.p("ifsc_code").toUpperCase(Locale.ROOT));
            return Reply.ok("Bank details saved successfully.", Store.copyWithout(b, "user_id"));
        });
    }

    // ---- forum helpers ----

    static Reply forumOff(Store s) {
        return str(s.settings(), "setting.discussion_forum_on").equals("1") ? null : Reply.error(403, "The discussion forum is closed");
    }

    static List<JsonObject> postsOf(Store s, JsonObject thread) {
        return s.where("posts", p -> num(p, "thread_id") == num(thread, "id"));
    }

    static JsonObject threadRow(Store s, JsonObject t) {
        JsonObject row = new JsonObject();
        row.addProperty("id", num(t, "id"));
        row.addProperty("title", str(t, "title"));
        row.addProperty("slug", str(t, "slug"));
        row.addProperty("subject", str(s.byId("discussion_categories", (int) num(t, "category_id")), "category"));
        row.addProperty("creator", str(s.user((int) num(t, "user_id")), "real_name"));
        row.addProperty("creator_id", num(t, "user_id"));
        row.addProperty("created_at", Store.date(num(t, "created_at"), "dd MMM yyyy, hh:mm a"));
        row.addProperty("post_count", postsOf(s, t).size());
        row.addProperty("answered", bool(t, "answered"));
        return row;
    }

    /** Thread rows, newest first. */
    static JsonArray threadRows(Store s, List<JsonObject> threads) {
        List<JsonObject> sorted = new ArrayList<>(threads);
        sorted.sort(Comparator.comparingLong((JsonObject t) -> num(t, "created_at")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject t : sorted) {
            out.add(threadRow(s, t));
        }
        return out;
    }

    // ---- contribution helpers ----

    static List<JsonObject> approved(Store s) {
        return s.where("contributions", c -> str(c, "status").equals("approved"));
    }

    /** Approved contributions in the topic or its sub-topics. */
    static int countUnder(Store s, List<JsonObject> approved, int topicId) {
        int count = 0;
        for (JsonObject c : approved) {
            JsonObject t = s.byId("topics", (int) num(c, "topic_id"));
            if (num(t, "id") == topicId || num(t, "parent_id") == topicId) {
                count++;
            }
        }
        return count;
    }

    static JsonObject studentTopic(Store s, JsonObject t, int count) {
        JsonObject i = LearningApi.topicItem(s, t);
        i.addProperty("videocount", count);
        i.addProperty("dpscount", 0);
        i.addProperty("downloadcount", 0);
        return i;
    }

    /** A contributed video as the contribution lists read it (and as a topic content item). */
    static JsonObject contribution(Store s, JsonObject c) {
        JsonObject i = Store.copyWithout(c, "video_file", "description", "user_id");
        JsonObject topic = s.byId("topics", (int) num(c, "topic_id"));
        JsonObject student = s.user((int) num(c, "user_id"));
        i.addProperty("usable_type", "video");
        i.addProperty("student_id", num(student, "id"));
        i.addProperty("student_name", str(student, "real_name"));
        i.addProperty("topic_name", str(topic, "title"));
        i.addProperty("topic_subject", str(topic, "subject"));
        i.addProperty("subject", str(topic, "subject"));
        i.addProperty("updated_at", num(c, "created_at"));
        i.addProperty("date_to_display", Store.date(num(c, "created_at"), "dd MMM yyyy"));
        i.addProperty("is_live", "0");
        i.addProperty("tag", "");
        i.addProperty("subscription_exclusive", 0);
        i.addProperty("prime_exclusive", 0);
        return i;
    }

    /** The contributor wallet (studentcontro/mywallet), computed from points, payouts and bank details. */
    static JsonObject wallet(Store s, JsonObject u) {
        int points = (int) num(u, "points");
        int step = Integer.parseInt(str(s.settings(), "setting.encash_step_points"));
        int min = Integer.parseInt(str(s.settings(), "setting.min_encash_points"));
        int slab = 1000;
        int start = points / slab * slab;
        List<JsonObject> txs = s.where("wallet_transactions", t -> num(t, "user_id") == num(u, "id"));
        txs.sort(Comparator.comparingLong((JsonObject t) -> num(t, "created_at")).reversed());
        boolean bank = s.first("bank_details", b -> num(b, "user_id") == num(u, "id")) != null;
        boolean pending = txs.stream().anyMatch(t -> str(t, "Status").equals("Pending"));
        JsonObject w = new JsonObject();
        w.addProperty("start_point", start);
        w.addProperty("endpoint", start + slab);
        w.addProperty("current_point", points);
        w.addProperty("process_fill", (points - start) * 100 / slab);
        w.addProperty("points_left", start + slab - points);
        w.addProperty("allowed_encash", points >= min && bank && !pending ? 1 : 0);
        w.addProperty("bankentry", bank ? 1 : 0);
        JsonArray list = new JsonArray();
        int earned = 0;
        for (JsonObject t : txs) {
            JsonObject row = new JsonObject();
            row.addProperty("id", num(t, "id"));
            row.addProperty("contributor_id", num(u, "id"));
            row.addProperty("amount", num(t, "amount"));
            row.addProperty("points", num(t, "points"));
            row.addProperty("created_at", Store.date(num(t, "created_at"), "yyyy-MM-dd HH:mm:ss"));
            row.addProperty("Status", str(t, "Status"));
            list.add(row);
            earned += str(t, "Status").equals("Paid") ? num(t, "amount") : 0;
        }
        w.add("transaction", list);
        w.addProperty("remaining_statement", (start + slab - points) + " more points to reach " + (start + slab) + " points.");
        w.addProperty("total_earned_statement", "Total earned so far: Rs. " + earned + " (view all)");
        JsonArray options = new JsonArray();
        for (int p = step; p <= points; p += step) {
            options.add(String.valueOf(p));
        }
        w.add("encash_points", options);
        return w;
    }
}
