/* The stand-in server's routes for quizzes, announcements, discussions and tournaments (see StandInServer);
   quiz play is in QuizPlay, tournaments in QuizLeague. Data: data/quiz.json; what requests change lasts for the run. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class QuizRoutes {

    /* the app's transport cipher key (ApiConstants.APP_CIPHER_KEY through SMUDEUtils.getApikey) */
    static final String KEY = System.getProperty("stand-in.cipher-key", "evdavia-stand-in-cipher-key");

    static void register() {
        StandInServer.route("/v4/Student/Announcement", r -> announcements(r, "all"));
        StandInServer.route("/v4/Student/Announcement/newest", r -> announcements(r, "newest"));
        StandInServer.route("/v4/Student/Announcement/expiring", r -> announcements(r, "expiring"));
        StandInServer.route("/v4/Student/Announcement/unread", r -> announcements(r, "unread"));
        StandInServer.route("/v4/Student/Announcement/read", QuizRoutes::markRead);
        StandInServer.route("/v4/Student/Announcement/attachment", QuizRoutes::attachment);
        StandInServer.route("/v4/Discussion/Topics", QuizRoutes::topics);
        StandInServer.route("/v4/Discussion/Posts", QuizRoutes::posts);
        StandInServer.route("/v4/Discussion/PostReplies", QuizRoutes::replies);
        StandInServer.route("/v4/Discussion/AddPost", r -> addPost(r, false));
        StandInServer.route("/v4/Discussion/PostMessage", r -> addPost(r, false));
        StandInServer.route("/v4/Discussion/PostReply", r -> addPost(r, true));
        QuizPlay.register();
        QuizLeague.register();
    }

    /* Registers a route that answers the requests `mine` accepts and hands the others to the route
       registered before under the same key (another helper's). */
    static void chain(String key, Predicate<StandInServer.Request> mine, StandInServer.Route route) {
        StandInServer.Route before = StandInServer.routes.get(key);
        StandInServer.route(key, r -> mine.test(r) ? route.answer(r) : before == null ? null : before.answer(r));
    }

    // ---- shared helpers

    static String crypt(String key, String text, boolean encrypt) {
        try {
            byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(new byte[16]));
            return encrypt ? Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                    : new String(c.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /* The request's fields: a JSON body, a body encrypted with the app's cipher, or form/query fields. */
    static JsonObject in(StandInServer.Request r) {
        JsonObject json = r.json();
        if (json == null && !r.body.isEmpty()) {
            String plain = crypt(KEY, r.body, false);
            try {
                json = plain == null ? null : JsonParser.parseString(plain).getAsJsonObject();
            } catch (Exception ignored) {
            }
        }
        if (json == null) {
            json = new JsonObject();
            r.params.forEach(json::addProperty);
        }
        return json;
    }

    /* Answers in the request's form: encrypted text for an encrypted request, JSON otherwise. */
    static Object out(StandInServer.Request r, JsonElement answer) {
        if (r.json() != null || r.body.isEmpty() || crypt(KEY, r.body, false) == null) {
            return answer;
        }
        r.contentType = "text/plain; charset=utf-8";
        return crypt(KEY, answer.toString(), true);
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static JsonArray list(String key) {
        JsonElement e = StandInServer.data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            if (s(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /* run state kept in the data (so it lasts for the run and resets with it) */
    static JsonObject state() {
        if (!StandInServer.data.has("quizState")) {
            JsonObject st = new JsonObject();
            st.add("sessions", new JsonObject());
            st.add("attempts", new JsonArray());
            st.addProperty("next", 900001);
            StandInServer.data.add("quizState", st);
        }
        return StandInServer.data.getAsJsonObject("quizState");
    }

    static String date(long hoursFromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hoursFromNow * 3600_000L));
    }

    static long hours(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsLong() : 0;
    }

    static JsonObject student(String login) {
        JsonObject st = find("students", "loginName", login);
        return st != null ? st : find("students", "personId", login);
    }

    static String fullName(JsonObject st) {
        return (s(st, "firstName") + " " + s(st, "lastName")).trim();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], v == null ? "" : v.toString());
            }
        }
        return o;
    }

    // ---- announcements

    static boolean isRead(JsonObject a, String login) {
        return a.has("readBy") && a.getAsJsonArray("readBy").toString().contains("\"" + login + "\"");
    }

    static Object announcements(StandInServer.Request r, String which) {
        JsonObject q = in(r);
        String login = s(q, "loginname");
        long now = System.currentTimeMillis() / 3600_000L;
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement e : list("announcements")) {
            JsonObject a = e.getAsJsonObject();
            long from = hours(a, "fromDays") * 24, till = hours(a, "tillDays") * 24;
            if (live(a) && (which.equals("all") || which.equals("newest") && from >= -7 * 24
                    || which.equals("expiring") && till <= 7 * 24 || which.equals("unread") && !isRead(a, login))) {
                shown.add(a);
            }
        }
        shown.sort((x, y) -> which.equals("expiring") ? Long.compare(hours(x, "tillDays"), hours(y, "tillDays"))
                : Long.compare(hours(y, "fromDays"), hours(x, "fromDays")));
        int offset = Math.max(0, parse(s(q, "offset"), 1) - 1), limit = parse(s(q, "limit"), 100);
        JsonArray out = new JsonArray();
        for (int i = offset; i < shown.size() && out.size() < limit; i++) {
            JsonObject a = shown.get(i), v = new JsonObject();
            for (String k : new String[]{"ID", "title", "description", "priority", "createdByName", "CardType", "community"}) {
                if (a.has(k)) {
                    v.add(k, a.get(k));
                }
            }
            v.addProperty("isnew", isRead(a, login) ? "0" : "1");
            v.addProperty("validfrom", date(hours(a, "fromDays") * 24));
            v.addProperty("validtill", date(hours(a, "tillDays") * 24));
            v.addProperty("thumbnail", "");
            v.addProperty("URL", "");
            v.addProperty("contentURL", "");
            v.add("attachments", a.has("attachments") ? a.get("attachments") : new JsonArray());
            out.add(v);
        }
        return obj("announcements", out, "total", shown.size());
    }

    /* An announcement the student can see now: begun and not yet ended. */
    static boolean live(JsonObject a) {
        return hours(a, "fromDays") <= 0 && hours(a, "tillDays") >= 0;
    }

    static int parse(String v, int fallback) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static Object markRead(StandInServer.Request r) {
        JsonObject q = in(r);
        String login = s(q, "loginname");
        JsonObject a = find("announcements", "ID", s(q, "announcementid"));
        if (a == null || login.isEmpty()) {
            r.status = a == null ? 404 : 400;
            return obj("status", "failure", "message", a == null ? "No such announcement" : "loginname is required");
        }
        if (!a.has("readBy")) {
            a.add("readBy", new JsonArray());
        }
        if (!isRead(a, login)) {
            a.getAsJsonArray("readBy").add(login);
        }
        return obj("status", "success", "announcementid", s(a, "ID"), "isnew", "0");
    }

    /* A current announcement's attachment, asked for by the announcement's id (with the file's type
       as the name's ending) or by the attachment's URI; the file is made from its name and type. */
    static Object attachment(StandInServer.Request r) throws Exception {
        String id = r.params.getOrDefault("sourceentityid", ""), name = r.params.getOrDefault("filename", "");
        for (JsonElement e : list("announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (!live(a) || !a.has("attachments")) {
                continue;
            }
            for (JsonElement x : a.getAsJsonArray("attachments")) {
                JsonObject f = x.getAsJsonObject();
                String type = s(f, "type").toLowerCase();
                if (id.equals(s(f, "URI")) || id.equals(s(a, "ID")) && name.endsWith("." + type)) {
                    return LearnFiles.make(type, s(f, "name"));
                }
            }
        }
        return null;
    }

    // ---- discussions

    static JsonObject section(JsonObject q) {
        String id = s(q, "sectionid");
        JsonObject sec = find("discussions", "sectionId", id);
        return sec != null ? sec : find("discussions", "communityId", id);
    }

    static JsonObject topic(JsonObject q) {
        JsonObject sec = section(q);
        if (sec != null) {
            for (JsonElement t : sec.getAsJsonArray("topics")) {
                if (s(t.getAsJsonObject(), "contentid").equals(s(q, "topicid"))) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject post(JsonObject topic, String postId) {
        for (JsonElement p : topic.getAsJsonArray("posts")) {
            if (s(p.getAsJsonObject(), "postid").equals(postId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    static Object topics(StandInServer.Request r) {
        JsonObject sec = section(in(r));
        if (sec == null) {
            return new JsonArray();
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : sec.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            int replies = 0;
            for (JsonElement p : t.getAsJsonArray("posts")) {
                replies += p.getAsJsonObject().getAsJsonArray("replies").size();
            }
            out.add(obj("contentid", s(t, "contentid"), "topicname", s(t, "topicname"), "displayColor", s(t, "displayColor"),
                    "isgradeable", s(t, "isgradeable"), "lock", s(t, "lock"), "replies", replies,
                    "totalpost", String.valueOf(t.getAsJsonArray("posts").size()), "unreadpost", 0,
                    "validfrom", date(hours(t, "fromDays") * 24), "validto", date(hours(t, "tillDays") * 24)));
        }
        return out;
    }

    static Object posts(StandInServer.Request r) {
        JsonObject t = topic(in(r));
        if (t == null) {
            r.status = 404;
            return obj("error", obj("message", "No such topic"));
        }
        JsonArray posts = new JsonArray();
        List<JsonElement> newest = new ArrayList<>();
        t.getAsJsonArray("posts").forEach(newest::add);
        newest.sort((a, b) -> Long.compare(hours(a.getAsJsonObject(), "hoursAgo"), hours(b.getAsJsonObject(), "hoursAgo")));
        for (JsonElement e : newest) {
            JsonObject p = e.getAsJsonObject();
            posts.add(obj(s(p, "postid"), obj("postid", s(p, "postid"), "postcreatedby", s(p, "postcreatedby"),
                    "postcreatedbyprofilepath", "", "postcreatedon", date(-hours(p, "hoursAgo")), "postdescription", s(p, "postdescription"),
                    "postattachement", "", "postattachmentname", "", "poststatus", "1", "likeCount", 0,
                    "replyCount", p.getAsJsonArray("replies").size(), "likeAnnotation", obj("annotationid", ""))));
        }
        JsonObject topicData = obj("topictitle", s(t, "topicname"), "topicdescription", s(t, "topicdescription"),
                "topiccreatedby", s(t, "topiccreatedby"), "topicstartdate", date(hours(t, "fromDays") * 24),
                "topicenddate", date(hours(t, "tillDays") * 24));
        return obj("topicData", topicData, "posts", posts);
    }

    static Object replies(StandInServer.Request r) {
        JsonObject q = in(r), t = topic(q), p = t == null ? null : post(t, s(q, "postid"));
        JsonArray out = new JsonArray();
        if (p == null) {
            return out;
        }
        for (JsonElement e : p.getAsJsonArray("replies")) {
            JsonObject re = e.getAsJsonObject();
            JsonArray children = new JsonArray();
            for (JsonElement c : re.getAsJsonArray("repliestoreply")) {
                JsonObject ch = c.getAsJsonObject();
                children.add(obj("replyId", s(ch, "replyId"), "replyLineage", s(re, "replyId") + "/" + s(ch, "replyId"),
                        "replyContentDesc", s(ch, "replyContentDesc"), "replyAttachmentPath", "", "replyAttachmentName", "",
                        "replyUserProfilePath", "", "replyUpdatedOn", date(-hours(ch, "hoursAgo")), "replyStatus", "1",
                        "replyUserName", s(ch, "replyUserName"), "replyLikeCount", 0));
            }
            out.add(obj(s(re, "replyId"), obj("rootPostId", s(p, "postid"), "replyId", s(re, "replyId"),
                    "replyCreatedBy", s(re, "replyCreatedBy"), "replyUserName", s(re, "replyCreatedBy"),
                    "replyCreatedOn", date(-hours(re, "hoursAgo")), "replyDescription", s(re, "replyDescription"),
                    "replyAttachement", "", "replyAttachmentName", "", "repliestoreply", children)));
        }
        return out;
    }

    /* A new post of a topic, a reply to a post (postid), or a reply to a reply (postid + replyid); stored for the run. */
    static Object addPost(StandInServer.Request r, boolean reply) {
        JsonObject q = in(r), t = topic(q), st = student(s(q, "loginname"));
        String text = s(q, "description").isEmpty() ? s(q, "message") : s(q, "description");
        JsonObject p = t == null || !reply ? null : post(t, s(q, "postid"));
        if (t == null || st == null || text.trim().isEmpty() || reply && p == null) {
            r.status = 400;
            return obj("status", "failure", "message", t == null ? "No such topic" : st == null ? "Unknown user" : p == null && reply ? "No such post" : "Empty message");
        }
        int next = state().get("next").getAsInt();
        state().addProperty("next", next + 1);
        String id = "D" + next;
        if (!reply) {
            t.getAsJsonArray("posts").add(obj("postid", id, "postcreatedby", fullName(st), "postdescription", text, "hoursAgo", 0, "replies", new JsonArray()));
            return obj("status", "success", "postid", id);
        }
        JsonObject parent = null;
        for (JsonElement e : p.getAsJsonArray("replies")) {
            if (s(e.getAsJsonObject(), "replyId").equals(s(q, "replyid"))) {
                parent = e.getAsJsonObject();
            }
        }
        if (parent != null) {
            parent.getAsJsonArray("repliestoreply").add(obj("replyId", id, "replyUserName", fullName(st), "replyContentDesc", text, "hoursAgo", 0));
        } else {
            p.getAsJsonArray("replies").add(obj("replyId", id, "replyCreatedBy", fullName(st), "replyDescription", text, "hoursAgo", 0,
                    "repliestoreply", new JsonArray()));
        }
        return obj("status", "success", "replyId", id, "postid", s(p, "postid"));
    }
}
