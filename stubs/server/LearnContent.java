/* The stand-in server's learning content routes: course books, elements, summary cards, SCORM tracking, annotations,
   web surveys, content files, the protected-video metadata host, and the progress sync (see LearnRoutes). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static server.LearnRoutes.error;
import static server.LearnRoutes.settings;
import static server.LearnRoutes.state;
import static server.LearnRoutes.str;
import static server.LearnRoutes.student;

final class LearnContent {

    static void register() {
        StandInServer.route("/v4/Student/Community/CommunityPlan/studentcoursebook.json", r -> courseBook(r.get("loginname"), r.get("communityid")));
        StandInServer.route("/v4/Student/CourseBook", r -> courseBook(r.get("loginname"), r.get("communityid")));
        StandInServer.route("/v3/Student/Community/CommunityPlan/coursebook.json", r -> courseBook(r.get("loginname"), r.get("communityid")));
        StandInServer.route("/v4/Student/getLearningElements", r -> elementDetails(r.get("loginname"), r.get("learningelementid")));
        StandInServer.route("/v4/Student/getLEDetails", r -> elementDetails(r.get("loginname"), r.get("learningelementid")));
        StandInServer.route("/v4/Student/getScormTracking", LearnContent::scorm);
        StandInServer.route("/?q=MULNContent/getNodeContent", r -> summaryCards(r.get("loginname"), r.get("contentid")));
        StandInServer.route("/?q=MULNContent/viewWebSurvey/", LearnContent::survey);
        StandInServer.route("/?q=MULNContent/submitWebSurvey/", LearnContent::surveySubmit);
        StandInServer.route("/v4/Student/ContentAnnotation", LearnContent::annotation);
        StandInServer.route("/v4/SyncManager/SyncResponse/syncbulkresponse", LearnContent::syncBulk);
        StandInServer.route("/v4/Student/Community/ProgressAndPerformance", LearnContent::progressAndPerformance);
        String files = "/FileRepository/"; // any host: the portal (file URIs) and learning.example (relative images in HTML bodies)
        for (Map.Entry<String, JsonElement> f : LearnRoutes.files().entrySet()) {
            StandInServer.route(files + f.getKey(), r -> file(r, f.getValue().getAsString(), f.getKey()));
        }
        for (String contentId : StandInServer.data.getAsJsonObject("summaryStacks").keySet()) {
            StandInServer.route(files + "stacks/" + contentId + ".png", r -> file(r, "png", contentId));
        }
        String meta = str(settings(), "meta").replaceFirst("^https?://", "");
        for (String id : StandInServer.data.getAsJsonObject("protectedVideos").keySet()) {
            StandInServer.route(meta + "api/meta/" + id, r -> videoMeta(r, id));
            StandInServer.route(meta + "media/" + id + "/manifest.mpd", r -> file(r, "mpd", id));
            StandInServer.route(meta + "media/" + id + "/video.mp4", r -> file(r, "mp4", id));
        }
        LearnVideo.register();
    }

    // ---------- course book ----------

    /** The course book of a community for a student (modules > courseTopics > elements > attachments, keyed maps), with progress. */
    static Object courseBook(String login, String communityId) {
        JsonObject s = student(login);
        JsonObject[] sc = LearnRoutes.community(s, communityId);
        if (sc == null) {
            return error("This course is not available for " + login);
        }
        login = str(s, "loginName");
        String courseId = str(sc[1], "courseId");
        JsonObject book = books().getAsJsonObject(courseId);
        JsonObject o = new JsonObject();
        o.addProperty("courseInstanceID", communityId);
        o.addProperty("sascourseInstanceID", "SAS-" + communityId);
        o.addProperty("courseId", courseId);
        o.addProperty("sectionName", book == null ? courseId : str(book, "sectionName"));
        o.addProperty("sectionDisplayName", book == null ? str(sc[1], "name") : str(book, "sectionDisplayName"));
        o.addProperty("sectionPlanCreatedon", book == null ? "" : str(book, "updated"));
        o.addProperty("sectionPlanUpdatedon", book == null ? "" : str(book, "updated"));
        o.addProperty("termName", "Semester " + str(sc[0], "semester"));
        o.addProperty("coursebookProgressType", "PERCENTAGE");
        o.addProperty("contentProgressCriteria", "ON_TRACK");
        o.addProperty("progressCriteria", "EXAM_CONTENT");
        JsonObject modules = new JsonObject();
        JsonArray moduleProgress = new JsonArray(), elementProgress = new JsonArray();
        int m = 0;
        for (JsonElement me : book == null ? new JsonArray() : book.getAsJsonArray("modules")) {
            JsonObject mod = me.getAsJsonObject(), out = new JsonObject(), topics = new JsonObject(), counts = new JsonObject();
            out.addProperty("ID", str(mod, "ID"));
            out.addProperty("name", str(mod, "name"));
            out.addProperty("moduleDescription", str(mod, "description"));
            out.addProperty("displayPriority", String.valueOf(++m));
            int t = 0, sum = 0, n = 0;
            for (JsonElement te : mod.getAsJsonArray("topics")) {
                JsonObject topic = te.getAsJsonObject(), tOut = new JsonObject(), elements = new JsonObject();
                tOut.addProperty("ID", str(topic, "ID"));
                tOut.addProperty("courseTopicName", str(topic, "name"));
                tOut.addProperty("courseTopicPriority", String.valueOf(++t));
                tOut.addProperty("summaryStack", 1);
                int p = 0;
                for (JsonElement ee : topic.getAsJsonArray("elements")) {
                    JsonObject e = element(login, ee.getAsJsonObject(), ++p, false);
                    elements.add(str(e, "ID"), e);
                    String type = str(e, "elementtype");
                    counts.addProperty(type, String.valueOf(Integer.parseInt(counts.has(type) ? str(counts, type) : "0") + 1));
                    JsonObject ep = new JsonObject();
                    ep.addProperty("learningelementid", str(e, "ID"));
                    ep.add("progress", e.get("progress"));
                    ep.add("performance", e.get("performance"));
                    elementProgress.add(ep);
                    sum += e.get("progress").getAsInt();
                    n++;
                }
                tOut.add("elements", elements);
                topics.add(str(topic, "ID"), tOut);
            }
            out.add("elementTypeCount", counts);
            out.addProperty("module_progress", n == 0 ? 0 : sum / n);
            out.addProperty("module_performance", n == 0 ? 0 : sum / n);
            out.addProperty("total_elements", n);
            out.add("courseTopics", topics);
            modules.add(str(mod, "ID"), out);
            JsonObject mp = new JsonObject();
            mp.addProperty("learningmoduleid", str(mod, "ID"));
            mp.add("progress", out.get("module_progress"));
            mp.add("performance", out.get("module_performance"));
            moduleProgress.add(mp);
        }
        o.add("modules", modules);
        JsonObject progress = new JsonObject();
        int cp = courseProgress(login, courseId);
        progress.addProperty("communityProgress", cp);
        progress.addProperty("communityPerformance", cp);
        progress.add("learningmodulesProgress", moduleProgress);
        progress.add("learningelementsProgress", elementProgress);
        o.add("progressData", progress);
        return o;
    }

    /** One element as the app stores it; attachments as a keyed map (course book) or an array (element details). */
    static JsonObject element(String login, JsonObject e, int priority, boolean attachmentArray) {
        String id = str(e, "ID"), type = str(e, "type"), name = str(e, "name"), updated = "2026-07-01 09:00:00";
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("elementtitle", name);
        o.addProperty("elementname", name);
        o.addProperty("displayname", name);
        o.addProperty("elementtype", type);
        o.addProperty("status", "1");
        o.addProperty("displaypriority", String.valueOf(priority));
        o.addProperty("pedagogyGroupName", type);
        o.addProperty("entityid", e.has("examid") ? str(e, "examid") : id); // a quiz's entity is its assessment
        o.addProperty("entityTypeId", "1");
        o.addProperty("contentid", str(e, "contentid"));
        o.addProperty("contenttitle", name);
        o.addProperty("contentaltTitle", name);
        o.addProperty("contentBody", str(e, "body"));
        o.addProperty("startOn", "2026-07-01 00:00:00");
        o.addProperty("dueOn", "2027-06-30 23:59:59");
        o.addProperty("contentlastupdatedon", updated);
        o.addProperty("isgraded", e.has("graded") ? str(e, "graded") : "0");
        if (e.has("examid")) {
            o.addProperty("examid", str(e, "examid"));
            o.addProperty("examtitle", name);
            o.addProperty("fk_questionpaperid", str(e, "questionpaperid"));
            o.addProperty("startdate", "2026-07-01 00:00:00");
            o.addProperty("duedate", "2027-06-30 23:59:59");
            o.addProperty("cutoffdate", "2027-06-30 23:59:59");
        }
        JsonObject p = progressRow(login, id);
        int progress = p.has("progress") ? p.get("progress").getAsInt() : 0;
        o.addProperty("progress", progress);
        o.addProperty("performance", progress);
        o.addProperty("completionstatus", progress >= 100 ? "completed" : progress > 0 ? "incomplete" : "not attempted");
        o.addProperty("lastAccessPoint", p.has("lastAccessPoint") ? str(p, "lastAccessPoint") : "0");
        JsonArray list = new JsonArray();
        if (e.has("file")) {
            String file = str(e, "file"), base = file.substring(file.lastIndexOf('/') + 1);
            JsonObject a = new JsonObject();
            a.addProperty("fk_contentid", str(e, "contentid"));
            a.addProperty("fileid", "1" + id);
            a.addProperty("uri", "public://" + file);
            a.addProperty("description", name);
            a.addProperty("uploadedfilename", base);
            a.addProperty("physicalfilename", base);
            a.addProperty("sizekb", String.valueOf(size(file)));
            a.addProperty("fileextension", base.substring(base.lastIndexOf('.') + 1));
            a.addProperty("status", "1");
            a.addProperty("fileURI", str(settings(), "files") + file);
            a.addProperty("encfileURI", "");
            list.add(a);
        }
        if (attachmentArray) {
            o.add("attachments", list);
        } else {
            JsonObject map = new JsonObject();
            for (int i = 0; i < list.size(); i++) {
                map.add(String.valueOf(i), list.get(i));
            }
            o.add("attachments", map);
        }
        return o;
    }

    /** getLearningElements / getLEDetails: one element of the student's courses, with its topic id and attachments as an array. */
    static Object elementDetails(String login, String elementId) {
        JsonObject s = student(login);
        if (s != null) {
            for (JsonObject[] c : LearnRoutes.courses(LearnRoutes.program(str(s, "programId")))) {
                JsonObject[] found = find(str(c[1], "courseId"), elementId);
                if (found != null) {
                    JsonObject o = element(str(s, "loginName"), found[2], found[3].get("priority").getAsInt(), true);
                    o.addProperty("CourseTopicId", str(found[1], "ID"));
                    o.addProperty("moduleid", str(found[0], "ID"));
                    o.addProperty("communityid", str(c[1], "communityId"));
                    return o;
                }
            }
        }
        return error("Looks like the requested content is not available");
    }

    /** Every element of a course (of all courses when courseId is null) as {module, topic, element, {priority}}. */
    static java.util.List<JsonObject[]> walk(String courseId) {
        java.util.List<JsonObject[]> out = new java.util.ArrayList<>();
        for (Map.Entry<String, JsonElement> b : books().entrySet()) {
            if (courseId != null && !courseId.equals(b.getKey())) {
                continue;
            }
            for (JsonElement m : b.getValue().getAsJsonObject().getAsJsonArray("modules")) {
                for (JsonElement t : m.getAsJsonObject().getAsJsonArray("topics")) {
                    int p = 0;
                    for (JsonElement e : t.getAsJsonObject().getAsJsonArray("elements")) {
                        JsonObject pr = new JsonObject();
                        pr.addProperty("priority", ++p);
                        out.add(new JsonObject[]{m.getAsJsonObject(), t.getAsJsonObject(), e.getAsJsonObject(), pr});
                    }
                }
            }
        }
        return out;
    }

    static JsonObject[] find(String courseId, String elementId) {
        return walk(courseId).stream().filter(x -> str(x[2], "ID").equals(elementId)).findFirst().orElse(null);
    }

    /** The average progress of the elements of a course, or of one module of it when moduleId is set. */
    static int courseProgress(String login, String courseId, String... moduleId) {
        int sum = 0, n = 0;
        for (JsonObject[] x : walk(courseId)) {
            if (moduleId.length == 0 || str(x[0], "ID").equals(moduleId[0])) {
                JsonObject p = progressRow(login, str(x[2], "ID"));
                sum += p.has("progress") ? p.get("progress").getAsInt() : 0;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    static int count(String courseId, String type) {
        return (int) walk(courseId).stream().filter(x -> type.equalsIgnoreCase(str(x[2], "type"))).count();
    }

    /** The student's stored progress of an element (data "learnProgress" {login: {elementId: {...}}}). */
    static JsonObject progressRow(String login, String elementId) {
        JsonObject all = state("learnProgress");
        if (!all.has(login)) {
            all.add(login, new JsonObject());
        }
        JsonObject mine = all.getAsJsonObject(login);
        return mine.has(elementId) ? mine.getAsJsonObject(elementId) : new JsonObject();
    }

    static JsonObject books() {
        return StandInServer.data.getAsJsonObject("courseBooks");
    }

    // ---------- summary cards, SCORM, annotations, surveys ----------

    static Object summaryCards(String login, String contentId) {
        JsonObject stack = contentId == null ? null : StandInServer.data.getAsJsonObject("summaryStacks").getAsJsonObject(contentId);
        if (student(login) == null) {
            return error("Unknown user");
        }
        if (stack == null) {
            JsonObject none = new JsonObject(); // the app shows the "Success" text (SummaryCardsActivity)
            none.addProperty("Success", "No summary cards are available for this topic");
            return none;
        }
        String files = str(settings(), "files");
        JsonArray cards = stack.getAsJsonArray("cards");
        JsonObject head = new JsonObject(), out = new JsonObject(), list = new JsonObject();
        head.addProperty("nodeid", contentId);
        head.addProperty("contentid", contentId);
        head.addProperty("title", str(stack, "title"));
        head.addProperty("fileId", "2" + contentId);
        head.addProperty("filename", "stack-" + contentId + ".png");
        head.addProperty("filepath", files + "stacks/" + contentId + ".png");
        head.addProperty("filesize", "1");
        head.addProperty("totalCards", String.valueOf(cards.size()));
        for (int i = 0; i < cards.size(); i++) {
            JsonObject c = cards.get(i).getAsJsonObject().deepCopy();
            c.addProperty("nodeid", contentId + "0" + (i + 1));
            c.addProperty("priority", String.valueOf(i + 1));
            c.addProperty("totalCards", String.valueOf(cards.size()));
            if (c.has("image")) {
                String image = c.remove("image").getAsString();
                c.addProperty("fileId", "3" + contentId + i);
                c.addProperty("filename", image.replace('/', '-'));
                c.addProperty("filepath", files + image);
                c.addProperty("filesize", String.valueOf(size(image)));
                c.addProperty("showDisplayName", "1");
            }
            list.add(String.valueOf(i + 1), c);
        }
        out.add("summaryStack", head);
        out.add("summaryCards", list);
        // a Summary Image node is read from the top level (ImageStudyMaterialActivity): the first image card, else the stack's image
        String image = head.get("filepath").getAsString();
        for (Map.Entry<String, JsonElement> c : list.entrySet()) {
            if (c.getValue().getAsJsonObject().has("filepath")) {
                image = c.getValue().getAsJsonObject().get("filepath").getAsString();
                break;
            }
        }
        for (String k : new String[]{"nodeid", "contentid", "title"}) {
            out.add(k, head.get(k));
        }
        out.addProperty("filepath", image);
        out.addProperty("filename", image.substring(image.lastIndexOf('/') + 1));
        return out;
    }

    static Object scorm(StandInServer.Request r) {
        JsonObject s = student(r.get("loginname"));
        if (s == null) {
            return error("Unknown user");
        }
        JsonObject all = state("scormTracking");
        String key = str(s, "loginName") + "/" + r.get("learningelementid");
        if (all.has(key)) {
            return all.get(key);
        }
        JsonObject o = new JsonObject();
        String[][] defaults = {{"score", "0"}, {"minscore", "0"}, {"maxscore", "100"}, {"lessonlocation", ""}, {"credit", "credit"},
                {"lessonstatus", "not attempted"}, {"scoreraw", ""}, {"exitstatus", ""}, {"suspendeddata", ""}, {"lessonmode", "normal"},
                {"maxtimeallowed", ""}, {"timelimitaction", ""}, {"objectiveno", ""}, {"localtion", ""}};
        for (String[] d : defaults) {
            o.addProperty(d[0], d[1]);
        }
        return o;
    }

    /** Like (L), dislike (D) and view (V) annotations; the answer counts them for the element, the type is the student's latest like/dislike. */
    static Object annotation(StandInServer.Request r) {
        JsonObject s = student(r.get("loginname"));
        String element = r.get("learningelementid"), type = r.get("annotationtype");
        if (s == null || element == null || type == null) {
            return error("Unknown user or element");
        }
        JsonArray all = StandInServer.data.getAsJsonArray("annotations");
        JsonObject a = new JsonObject();
        for (String k : new String[]{"communityid", "learningelementid", "contentid", "contenttype", "annotationtype", "annotationtext"}) {
            a.addProperty(k, r.get(k));
        }
        a.addProperty("loginname", str(s, "loginName"));
        a.addProperty("on", LearnRoutes.now());
        all.add(a);
        java.util.Map<String, String> vote = new java.util.HashMap<>();
        int views = 0;
        for (JsonElement e : all) {
            JsonObject x = e.getAsJsonObject();
            if (element.equals(str(x, "learningelementid"))) {
                if ("V".equalsIgnoreCase(str(x, "annotationtype"))) {
                    views++;
                } else {
                    vote.put(str(x, "loginname"), str(x, "annotationtype").toUpperCase());
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("likescount", String.valueOf(vote.values().stream().filter("L"::equals).count()));
        o.addProperty("dislikescount", String.valueOf(vote.values().stream().filter("D"::equals).count()));
        o.addProperty("viewscount", String.valueOf(views));
        o.addProperty("annotationType", vote.getOrDefault(str(s, "loginName"), type.toUpperCase()));
        o.addProperty("personId", str(s, "personId"));
        return o;
    }

    /** A page link's Base64 token decoded (a '+' of it arrives as a space), or null if it is not Base64. */
    static String token(String t) {
        try {
            return new String(Base64.getMimeDecoder().decode(t.replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** ?q=MULNContent/viewWebSurvey/{course}/lightBox/full/view/{contentId}&uid=..: the survey page of an element. */
    static Object survey(StandInServer.Request r) {
        String[] parts = r.params.get("q").split("/");
        String contentId = parts[parts.length - 1];
        JsonObject s = student(r.get("uid"));
        String title = walk(null).stream().filter(x -> contentId.equals(str(x[2], "contentid")) && "Web Survey".equals(str(x[2], "type")))
                .map(x -> str(x[2], "name")).findFirst().orElse(null);
        if (s == null || title == null) {
            return null;
        }
        // t: Base64 of the signed-in user's id and the app's salt (WebSurveyActivity)
        String id = Integer.parseInt(str(s, "personId").replaceAll("\\D", "0")) + "CHANGE_ME_SALT";
        if (!id.equals(token(r.get("t")))) {
            r.status = 403;
            return LearnFiles.page("Survey", "<p>This survey link is not valid.</p>");
        }
        String done = state("surveyResponses").has(str(s, "loginName") + "/" + contentId) ? "<p id=\"done\">You have already answered this survey.</p>" : "";
        return LearnFiles.page(title, done + "<form method=\"post\" action=\"?q=MULNContent/submitWebSurvey/" + contentId + "&uid=" + str(s, "loginName") + "\">"
                + "<p>How useful was this unit?</p><label><input type=\"radio\" name=\"rating\" value=\"5\"/>Very useful</label>"
                + "<label><input type=\"radio\" name=\"rating\" value=\"3\"/>Somewhat</label><label><input type=\"radio\" name=\"rating\" value=\"1\"/>Not useful</label>"
                + "<p><textarea name=\"comment\"></textarea></p><input type=\"submit\" id=\"submit\" value=\"Submit\"/></form>");
    }

    static Object surveySubmit(StandInServer.Request r) {
        String[] parts = r.params.get("q").split("/");
        JsonObject s = student(r.get("uid"));
        if (s == null || r.get("rating") == null) {
            r.status = 400;
            return LearnFiles.page("Survey", "<p>Please choose a rating.</p>");
        }
        JsonObject a = new JsonObject();
        a.addProperty("rating", r.get("rating"));
        a.addProperty("comment", r.get("comment"));
        a.addProperty("on", LearnRoutes.now());
        state("surveyResponses").add(str(s, "loginName") + "/" + parts[parts.length - 1], a);
        walk(null).stream().filter(x -> parts[parts.length - 1].equals(str(x[2], "contentid"))).findFirst().ifPresent(x -> {
            JsonObject p = progressRow(str(s, "loginName"), str(x[2], "ID"));   // an answered survey is complete
            p.addProperty("progress", 100);
            state("learnProgress").getAsJsonObject(str(s, "loginName")).add(str(x[2], "ID"), p);
        });
        return LearnFiles.page("Survey", "<p id=\"thanks\">Thank you for your feedback.</p>");
    }

    // ---------- files and the protected-video host ----------

    static Object file(StandInServer.Request r, String kind, String name) throws Exception {
        String ext = kind.equals("htmlzip") || kind.equals("scorm") ? "zip" : kind;
        r.contentType = Map.of("png", "image/png", "html", "text/html; charset=utf-8", "pdf", "application/pdf", "zip", "application/zip",
                "epub", "application/epub+zip", "mp4", "video/mp4", "mpd", "application/dash+xml").get(ext);
        String title = name.substring(name.lastIndexOf('/') + 1).replaceAll("\\.[a-z0-9]+$", "").replace('-', ' ');
        return LearnFiles.make(kind, title);
    }

    static int size(String file) {
        try {
            String kind = LearnRoutes.files().has(file) ? LearnRoutes.files().get(file).getAsString() : "png";
            return LearnFiles.make(kind, file).length / 1024 + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    /** POST {otp, playbackInfo} to the metadata host: the video's spec when the OTP and playback info match. */
    static Object videoMeta(StandInServer.Request r, String id) {
        JsonObject v = StandInServer.data.getAsJsonObject("protectedVideos").getAsJsonObject(id);
        String videoId = null;
        try {
            videoId = JsonParser.parseString(new String(Base64.getDecoder().decode(r.get("playbackInfo")), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("videoId").getAsString();
        } catch (Exception ignored) {
        }
        if (!str(v, "otp").equals(r.get("otp")) || !id.equals(videoId)) {
            r.status = 403;
            JsonObject e = new JsonObject();
            e.addProperty("message", "Invalid OTP or playback info");
            return e;
        }
        String base = str(settings(), "meta") + "media/" + id + "/";
        JsonObject o = new JsonObject(), dash = new JsonObject();
        o.addProperty("title", str(v, "title"));
        o.addProperty("description", str(v, "title"));
        o.add("duration", v.get("duration"));
        o.addProperty("desiredBitrate", 500000);
        JsonArray tech = new JsonArray();
        tech.add("dash");
        o.add("tech", tech);
        dash.addProperty("manifest", base + "manifest.mpd");
        o.add("dash", dash);
        o.add("captions", new JsonArray());
        return o;
    }

    // ---------- progress sync ----------

    /** Form loginname + responseJSON {Activities: {LearningElement: {"0": row, ...}}}: stores the rows and the progress, answers per-row status. */
    static Object syncBulk(StandInServer.Request r) {
        JsonObject s = student(r.get("loginname"));
        JsonArray out = new JsonArray();
        if (s == null) {
            return out;
        }
        String login = str(s, "loginName");
        JsonObject body;
        try {
            body = JsonParser.parseString(r.get("responseJSON")).getAsJsonObject();
        } catch (Exception e) {
            r.status = 400;
            return error("responseJSON is not JSON");
        }
        JsonObject rows = body.has("Activities") && body.getAsJsonObject("Activities").has("LearningElement")
                ? body.getAsJsonObject("Activities").getAsJsonObject("LearningElement") : new JsonObject();
        if (!StandInServer.data.has("syncRows")) {
            StandInServer.data.add("syncRows", new JsonArray());
        }
        JsonObject mine = state("learnProgress").has(login) ? state("learnProgress").getAsJsonObject(login) : new JsonObject();
        state("learnProgress").add(login, mine);
        for (Map.Entry<String, JsonElement> e : rows.entrySet()) {
            JsonObject row = e.getValue().getAsJsonObject().deepCopy();
            row.addProperty("loginname", login);
            StandInServer.data.getAsJsonArray("syncRows").add(row);
            String id = str(row, "learningElementId");
            JsonObject p = mine.has(id) ? mine.getAsJsonObject(id) : new JsonObject();
            int progress = 0, seconds = 0;
            try {
                progress = (int) Math.min(100, Math.round(Double.parseDouble(str(row, "progress"))));
                seconds = Integer.parseInt(str(row, "totalSecondsSpent"));
            } catch (NumberFormatException ignored) {
            }
            p.addProperty("progress", Math.max(progress, p.has("progress") ? p.get("progress").getAsInt() : 0));
            p.addProperty("seconds", seconds + (p.has("seconds") ? p.get("seconds").getAsInt() : 0));
            if (row.has("lastAccessPoint")) {
                p.add("lastAccessPoint", row.get("lastAccessPoint"));
            }
            mine.add(id, p);
            if ("SCORM Package".equalsIgnoreCase(str(row, "learningElementType"))) {
                JsonObject t = (JsonObject) scorm(withElement(r, id));
                for (String k : t.keySet().toArray(new String[0])) {
                    if (row.has(k) && row.get(k).isJsonPrimitive()) {
                        t.addProperty(k, row.get(k).getAsString()); // the app reads every SCORM value as a string
                    }
                }
                state("scormTracking").add(login + "/" + id, t);
            }
            JsonObject st = new JsonObject();
            st.addProperty("learning_element_id", id);
            st.addProperty("learning_module_id", str(row, "learningModuleId"));
            st.addProperty("community_id", str(row, "communityId"));
            st.addProperty("sync_status", 1);
            out.add(st);
        }
        return out;
    }

    static StandInServer.Request withElement(StandInServer.Request r, String elementId) {
        StandInServer.Request x = new StandInServer.Request();
        x.body = "";
        x.params.put("loginname", r.get("loginname"));
        x.params.put("learningelementid", elementId);
        return x;
    }

    /** The encrypted progress call: body and answer are the app's AES text (ApiKeyDecryptor, key from learnSettings.cipherKey). */
    static Object progressAndPerformance(StandInServer.Request r) throws Exception {
        JsonObject q;
        try {
            q = JsonParser.parseString(crypt(Cipher.DECRYPT_MODE, r.body.trim())).getAsJsonObject();
        } catch (Exception e) {
            r.status = 400;
            return error("The request could not be read");
        }
        JsonObject s = student(str(q, "loginname"));
        JsonObject o;
        if (s == null) {
            o = error("invalid_grant");
        } else {
            String login = str(s, "loginName"), community = str(q, "communityid"), module = str(q, "learningmoduleid"), element = str(q, "learningelementid");
            JsonObject[] sc = LearnRoutes.community(s, community);
            String courseId = sc == null ? "" : str(sc[1], "courseId");
            o = new JsonObject();
            JsonObject c = new JsonObject(), m = new JsonObject(), e = new JsonObject();
            String cp = String.valueOf(courseProgress(login, courseId));
            c.addProperty("communityid", community);
            c.addProperty("progress", cp);
            c.addProperty("performance", cp);
            String mp = String.valueOf(courseProgress(login, courseId, module));
            m.addProperty("learningmoduleid", module);
            m.addProperty("progress", mp);
            m.addProperty("performance", mp);
            JsonObject p = progressRow(login, element);
            int ep = p.has("progress") ? p.get("progress").getAsInt() : 0;
            e.addProperty("learningelementid", element);
            e.addProperty("progress", String.valueOf(ep));
            e.addProperty("performance", String.valueOf(ep));
            e.addProperty("completionstatus", ep >= 100 ? "completed" : ep > 0 ? "incomplete" : "not attempted");
            o.add("community", c);
            o.add("learningmodule", m);
            o.add("learningelement", e);
        }
        r.contentType = "text/plain";
        return crypt(Cipher.ENCRYPT_MODE, o.toString());
    }

    /** AES/CBC/PKCS5 with a zero IV and the SHA-256 of the key, Base64 text: what the app's ApiKeyDecryptor does. */
    static String crypt(int mode, String text) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(str(settings(), "cipherKey").getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                : new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
