/* Stand-in server routes (see ServiceRoutes): search over the course books of data/learn.json, my exams, the chat
   and legal pages, the get-started roll-number check and password reset, and the referral service. */
package server;

import static server.ServiceRoutes.S;
import static server.ServiceRoutes.arr;
import static server.ServiceRoutes.json;
import static server.ServiceRoutes.now;
import static server.ServiceRoutes.num;
import static server.ServiceRoutes.obj;
import static server.ServiceRoutes.str;
import static server.ServiceRoutes.student;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import server.StandInServer.Request;

final class ServicePages {

    static final long DAY = 86400000L;

    /** Elements of the programme's course books whose name, topic, module or tags hold a word of the query. */
    static Object search(Request r) {
        String q = String.valueOf(r.get("searchtext")).toLowerCase(Locale.ROOT).trim();
        List<String> words = new ArrayList<>();
        for (String w : q.split("[^\\p{L}\\p{N}]+")) {
            if (w.length() >= 3) {
                words.add(w);
            }
        }
        JsonObject st = student(r.get("loginname"));
        if (st == null || words.isEmpty()) {
            return json("total", 0, "offset", String.valueOf(r.get("offset")), "limit", String.valueOf(r.get("limit")));
        }
        String prog = r.get("programid") == null || r.get("programid").isEmpty() ? str(st, "programId") : r.get("programid");
        Map<String, String> community = new HashMap<>();
        ServiceRoutes.courses(prog).forEach(c -> community.put(str(c, "courseId"), str(c, "communityId")));
        JsonObject books = StandInServer.data.has("courseBooks") ? StandInServer.data.getAsJsonObject("courseBooks") : new JsonObject();
        String files = str(StandInServer.data.getAsJsonObject("learnSettings"), "files");
        JsonObject tags = obj(S(), "searchTags");
        List<JsonObject> hits = new ArrayList<>();
        for (Map.Entry<String, JsonElement> book : books.entrySet()) {
            if (!community.containsKey(book.getKey())) {
                continue;
            }
            for (JsonElement m : book.getValue().getAsJsonObject().getAsJsonArray("modules")) {
                for (JsonElement t : m.getAsJsonObject().getAsJsonArray("topics")) {
                    for (JsonElement el : t.getAsJsonObject().getAsJsonArray("elements")) {
                        JsonObject e = el.getAsJsonObject();
                        String title = str(e, "name").toLowerCase(Locale.ROOT), id = str(e, "contentid");
                        String text = str(t.getAsJsonObject(), "name") + " " + str(m.getAsJsonObject(), "name") + " " + (tags.has(id) ? tags.get(id) : "");
                        float score = 0;     // a search engine's relevance: fractional
                        for (String w : words) {
                            score += title.contains(w) ? 1.5f : text.toLowerCase(Locale.ROOT).contains(w) ? 0.75f : 0;
                        }
                        if (score > 0) {
                            hits.add(hit(e, score, community.get(book.getKey()), files));
                        }
                    }
                }
            }
        }
        hits.sort((a, b) -> Float.compare(b.get("_score").getAsFloat(), a.get("_score").getAsFloat()));
        int off = num(r.get("offset"), 0), lim = num(r.get("limit"), 10);
        JsonObject out = json("total", hits.size(), "offset", String.valueOf(off), "limit", String.valueOf(lim));
        if (off < hits.size()) {
            JsonArray page = new JsonArray();
            hits.subList(off, Math.min(hits.size(), off + lim)).forEach(page::add);
            out.add("hits", page);
        }
        return out;
    }

    static JsonObject hit(JsonObject e, float score, String communityId, String files) {
        String file = str(e, "file"), name = file.substring(file.lastIndexOf('/') + 1);
        JsonArray title = new JsonArray();
        title.add(str(e, "name"));
        JsonArray comm = new JsonArray();
        comm.add(json("fk_communityid", communityId));
        JsonObject src = json("contentid", str(e, "contentid"), "dctitle", str(e, "name"), "contenttype", str(e, "type"),
                "fk_contenttypeid", "", "url", file.isEmpty() ? "" : files + file, "contentbody", str(e, "body"), "communityid", comm);
        if (!file.isEmpty()) {
            JsonArray atts = new JsonArray();
            atts.add(json("fileid", str(e, "ID"), "file", name, "name", name, "uploadedfilename", name, "fileurl", files + file,
                    "extension", name.substring(name.lastIndexOf('.') + 1), "content_type", str(e, "type")));
            src.add("attachments", atts);
        }
        return json("_index", "learning", "_type", "content", "_id", str(e, "contentid"), "_score", score,
                "fields", json("dctitle", title), "_source", src);
    }

    // ---- my exams (the request and answer travel encrypted: ServiceRoutes.sealed)

    static List<JsonObject> responses(String login, int examId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(S(), "examResponses")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "loginname").equalsIgnoreCase(login) && o.get("examid").getAsInt() == examId) {
                out.add(o);
            }
        }
        out.sort((a, b) -> str(a, "submissiondatetime").compareTo(str(b, "submissiondatetime")));
        return out;
    }

    /** The exams of the student's courses, of the asked question paper type; the attempts counted from the responses. */
    static Object exams(Request r) {
        JsonObject st = student(r.get("loginname"));
        if (st == null) {
            return json("error", "invalid_user");
        }
        Map<String, String> names = new HashMap<>();
        ServiceRoutes.courses(str(st, "programId")).forEach(c -> names.put(str(c, "courseId"), str(c, "name")));
        JsonArray data = new JsonArray();
        for (JsonElement e : arr(S(), "exams")) {
            JsonObject x = e.getAsJsonObject();
            int id = x.get("examId").getAsInt(), max = x.get("maxattempts").getAsInt();
            if (!names.containsKey(str(x, "courseId")) || r.get("qptypeid") != null && !r.get("qptypeid").equals(str(x, "questionPaperTypeId"))) {
                continue;
            }
            String cutOff = now(x.get("cutOffOffsetDays").getAsLong() * DAY);
            data.add(json("examId", id, "fk_courseinstanceid", x.get("fk_courseinstanceid").getAsInt(), "sectionName", names.get(str(x, "courseId")),
                    "sectionstartdate", now(-30 * DAY), "sectionenddate", now(60 * DAY), "examTitle", str(x, "examTitle"),
                    "questionPaperType", str(x, "questionPaperType"), "questionPaperTypeId", x.get("questionPaperTypeId").getAsInt(),
                    "assessmentType", str(x, "assessmentType"), "status", "Active", "startDate", now(x.get("startOffsetDays").getAsLong() * DAY),
                    "dueDate", cutOff, "cutOffDate", cutOff, "userattempts", String.valueOf(responses(str(st, "loginName"), id).size()),
                    "maxattempts", max, "personmaxattempts", String.valueOf(max), "maxscore", str(x, "maxscore")));
        }
        return json("EvdaVia", json("data", data));
    }

    /** ?q=MULNQuiz/MyExams/{exam}/{token}/{roll}&lightBox=true: the exam's page for the student. */
    static Object examPage(Request r) {
        String q = r.params.get("q").substring("MULNQuiz/MyExams/".length());
        int a = q.indexOf('/'), b = q.lastIndexOf('/');
        JsonObject st = student(b > a ? q.substring(b + 1) : null), exam = null;
        for (JsonElement e : arr(S(), "exams")) {
            if (a > 0 && str(e.getAsJsonObject(), "examId").equals(q.substring(0, a))) {
                exam = e.getAsJsonObject();
            }
        }
        Map<String, String> names = new HashMap<>();
        ServiceRoutes.courses(str(st, "programId")).forEach(c -> names.put(str(c, "courseId"), str(c, "name")));
        if (st == null || exam == null || !names.containsKey(str(exam, "courseId"))) {
            return null;
        }
        // token: Base64 of the exam id and the app's salt (MyExamsWebview)
        if (!(str(exam, "examId") + "YOUR_SALT_HERE").equals(LearnContent.token(q.substring(a + 1, b)))) {
            r.status = 403;
            return LearnFiles.page("My exams", "<p>This exam link is not valid.</p>");
        }
        List<JsonObject> done = responses(str(st, "loginName"), exam.get("examId").getAsInt());
        String last = done.isEmpty() ? "<p>Not attempted yet.</p>"
                : "<p id=\"last\">Last score: " + esc(str(done.get(done.size() - 1), "examscore")) + " of " + esc(str(exam, "maxscore")) + "</p>";
        return LearnFiles.page(esc(str(exam, "examTitle")), "<p>" + esc(names.get(str(exam, "courseId"))) + " - " + esc(str(exam, "questionPaperType"))
                + "</p><p>Due " + now(exam.get("cutOffOffsetDays").getAsLong() * DAY) + "</p><p>Attempts: " + done.size() + " of "
                + str(exam, "maxattempts") + "</p>" + last);
    }

    /** The latest response of the student to each asked exam that has one. */
    static Object lastResponses(Request r) {
        JsonObject st = student(r.get("loginname"));
        if (st == null) {
            return json("error", "invalid_user");
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : JsonParser.parseString(String.valueOf(r.get("examids"))).getAsJsonArray()) {
            List<JsonObject> list = responses(str(st, "loginName"), id.getAsInt());
            if (list.isEmpty()) {
                continue;
            }
            JsonObject last = list.get(list.size() - 1);
            double score = Double.parseDouble(str(last, "examscore")), max = Double.parseDouble(str(last, "maxscore"));
            out.add(json("examid", id.getAsInt(), "examresponseid", str(last, "examresponseid"), "personexamid", last.get("personexamid").getAsInt(),
                    "attemptnumber", String.valueOf(list.size()), "userattempts", String.valueOf(list.size()), "examscore", str(last, "examscore"),
                    "score", str(last, "score"), "maxscore", str(last, "maxscore"), "lastScored", str(last, "examscore"),
                    "lastAttempted", str(last, "submissiondatetime"), "submissiondatetime", str(last, "submissiondatetime"),
                    "scorePercentage", String.format(Locale.US, "%.0f", max == 0 ? 0 : 100 * score / max),
                    "responsestatus", str(last, "responsestatus"), "examResponseStatus", str(last, "responsestatus")));
        }
        return out;
    }

    // ---- chat and legal pages

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Object chatPage() {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Ask</title></head><body>"
                + "<div id=\"log\"><p class=\"bot\">" + esc(str(obj(S(), "chat"), "greeting")) + "</p></div>"
                + "<form id=\"ask\" onsubmit=\"send();return false;\"><input id=\"q\" name=\"q\"><button>Send</button></form>"
                + "<script>function send(){var q=document.getElementById('q').value;fetch('reply?q='+encodeURIComponent(q))"
                + ".then(function(r){return r.json();}).then(function(a){document.getElementById('log').innerHTML+="
                + "'<p class=\"me\">'+q.replace(/</g,'&lt;')+'</p><p class=\"bot\">'+a.reply+'</p>';});}</script></body></html>";
    }

    /** The answer of the first FAQ entry with a keyword in the question. */
    static Object chatReply(Request r) {
        String q = String.valueOf(r.get("q")).toLowerCase(Locale.ROOT);
        String answer = "Sorry, I do not know that yet. Please raise a ticket from the Help desk.";
        outer:
        for (JsonElement f : arr(obj(S(), "chat"), "faq")) {
            for (JsonElement k : f.getAsJsonObject().getAsJsonArray("keywords")) {
                if (q.matches("(?s).*\\b" + java.util.regex.Pattern.quote(k.getAsString()) + "\\b.*")) {
                    answer = str(f.getAsJsonObject(), "answer");
                    break outer;
                }
            }
        }
        return json("question", String.valueOf(r.get("q")), "reply", esc(answer));
    }

    static Object legalPage() {
        JsonObject l = obj(S(), "legal");
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(str(l, "title"))).append("</title></head><body><h1>").append(esc(str(l, "title"))).append("</h1>");
        for (JsonElement s : arr(l, "sections")) {
            b.append("<h2>").append(esc(str(s.getAsJsonObject(), "heading"))).append("</h2><p>").append(esc(str(s.getAsJsonObject(), "text"))).append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    // ---- get started

    static JsonObject pending(String login) {
        for (JsonElement e : arr(S(), "pendingActivation")) {
            if (str(e.getAsJsonObject(), "loginName").equalsIgnoreCase(String.valueOf(login).trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A student who still has to set a password (first sign-in) gets ChangePassFlag 1. */
    static Object checkUser(Request r) {
        JsonObject st = student(r.get("loginname")), p = pending(r.get("loginname"));
        return st != null ? json("loginname", str(st, "loginName"), "ChangePassFlag", 0)
                : p != null ? json("loginname", str(p, "loginName"), "ChangePassFlag", 1) : json("error", "Invalid roll number");
    }

    static Object resetPassword(Request r) {
        JsonObject st = student(r.get("user")), p = st != null ? st : pending(r.get("user"));
        String dob = r.get("dob");
        JsonObject user;
        if (p == null) {
            user = json("status", "Fail", "message", "No user found with this roll number");
        } else if (dob != null && st != null && !dob.equals(str(st, "dob"))) {
            user = json("status", "Fail", "message", "The date of birth does not match our records");
        } else {
            arr(S(), "passwordResets").add(json("loginName", str(p, "loginName"), "email", str(p, "email"), "requested", now(0)));
            user = json("status", "Pass", "message", "A link to set your password has been sent to " + str(p, "email"));
        }
        return json("User ", user);
    }

    // ---- refer and earn (SAP OData style: a GET fetches the CSRF token, the POST creates the referral)

    static Object referral(Request r) {
        String auth = String.valueOf(r.headers.get("authorization")), sent = r.headers.get("x-csrf-token");
        JsonObject tokens = obj(S(), "referralTokens");
        r.contentType = "text/plain";
        if (r.method.equals("GET")) {
            if (!"fetch".equalsIgnoreCase(sent)) {
                r.status = 400;
                return "x-csrf-token: fetch expected";
            }
            tokens.addProperty(auth, UUID.randomUUID().toString());
            // the core has no response headers yet, so the token goes in the body only
            return str(tokens, auth);
        }
        // A POST that sends no x-csrf-token header, or an empty one, passes this check as long as
        // a token was once fetched for the same authorization value. SAP Gateway OData services
        // instead reject a modifying request without a valid token with 403 "CSRF token validation
        // failed".
        if (!tokens.has(auth) || sent != null && !sent.isEmpty() && !sent.equals(str(tokens, auth))) {
            r.status = 403;
            return "CSRF token validation failed";
        }
        JsonObject in = r.json() == null ? new JsonObject() : r.json();
        String email = str(in, "EMail").trim(), type = "E", msg;
        JsonArray refs = arr(S(), "referrals");
        boolean again = false;
        for (JsonElement e : refs) {
            again |= str(e.getAsJsonObject(), "EMail").equalsIgnoreCase(email);
        }
        if (email.isEmpty() || str(in, "FirstName").trim().isEmpty() || str(in, "MobileNo").trim().isEmpty()) {
            msg = "Referral details are incomplete";
        } else if (again) {
            msg = "This email id has already been referred";
        } else if (student(email) != null) {
            msg = "This email id belongs to an existing student";
        } else {
            type = "S";
            msg = "Referral details captured Successfully";
            in.addProperty("RefId", "R" + (refs.size() + 1));
            refs.add(in);
            ServiceRoutes.addActivity(str(in, "ReferrerId"), "You referred " + str(in, "FirstName").trim());
            r.status = 201;
        }
        r.contentType = "application/atom+xml";
        StringBuilder props = new StringBuilder();
        for (String k : new String[]{"RefCode", "ReferrerId", "FirstName", "LastName", "EMail", "MobileNo"}) {
            props.append("<d:").append(k).append('>').append(esc(str(in, k))).append("</d:").append(k).append('>');
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><entry xmlns=\"http://www.w3.org/2005/Atom\""
                + " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\""
                + " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\"><title type=\"text\">CreateReferralSet</title>"
                + "<content type=\"application/xml\"><m:properties>" + props + "<d:resptype>" + type + "</d:resptype><d:respmsg>"
                + esc(msg) + "</d:respmsg></m:properties></content></entry>";
    }
}
