/* Stand-in quiz server: quiz details, popular quizzes, challenge opponents and the QTI-style play
   (assessment, one question per request, answers recorded, score computed from the answer key on finish). */
package server;

import static server.QuizRoutes.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class QuizPlay {

    static final String QTI = "mulnqti/MulnQtiService/";

    static void register() {
        StandInServer.route("/v4/Student/getQuizMessages", r -> StandInServer.data.get("quizMessages"));
        StandInServer.route("/v4/Student/PopularQuizzes", r -> out(r, popular(s(in(r), "loginname"))));
        StandInServer.route("/v4/Student/GetQuizChallengePersons", r -> out(r, challengers(in(r))));
        StandInServer.route("/v4/LearningActivity/getAssessment", r -> {
            JsonObject q = in(r), quiz = quiz(s(q, "assessmentid"));
            return out(r, quiz == null ? obj("error", "No such assessment") : examDetail(quiz, s(q, "loginname")));
        });
        chain("/v4/Student/Community/CommunityPlan/Element.json", r -> quiz(s(in(r), "learningelementid")) != null,
                r -> out(r, quizDetails(quiz(s(in(r), "learningelementid")), s(in(r), "loginname"))));
        for (String root : new String[]{"api.learning-portal.example/", "api.learning-portal.example//"}) {   // base + "/?q=..."
            chain(root, r -> r.params.getOrDefault("q", "").startsWith(QTI), QuizPlay::qti);
        }
    }

    static JsonObject quiz(String id) {
        for (JsonElement e : list("quizzes")) {
            JsonObject q = e.getAsJsonObject();
            if (!id.isEmpty() && (id.equals(s(q, "elementId")) || id.equals(s(q, "entityid")))) {
                return q;
            }
        }
        return null;
    }

    static JsonArray questions(JsonObject quiz) {
        return quiz.getAsJsonArray("questions");
    }

    /* finished attempts of a student (login name or person id) at a quiz, oldest first */
    static List<JsonObject> attempts(String who, String entityid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state().getAsJsonArray("attempts")) {
            JsonObject a = e.getAsJsonObject();
            if ((s(a, "login").equals(who) || s(a, "personId").equals(who)) && s(a, "entityid").equals(entityid)) {
                out.add(a);
            }
        }
        return out;
    }

    static int best(String who, String entityid) {
        int best = -1;
        for (JsonObject a : attempts(who, entityid)) {
            best = Math.max(best, a.get("percentage").getAsInt());
        }
        return best;
    }

    /* {start, cutoff} in hours from now: a tournament exam's window, else the term's */
    static long[] window(JsonObject quiz) {
        JsonObject exam = QuizLeague.exam(s(quiz, "entityid"));
        return exam == null ? new long[]{-30 * 24, 90 * 24} : new long[]{hours(exam, "startHours"), hours(exam, "cutOffHours")};
    }

    static JsonObject course(String communityOrCourseId) {
        for (JsonElement p : list("programs")) {
            for (JsonElement sem : p.getAsJsonObject().getAsJsonArray("semesters")) {
                for (JsonElement c : sem.getAsJsonObject().getAsJsonArray("courses")) {
                    JsonObject co = c.getAsJsonObject();
                    if (s(co, "communityId").equals(communityOrCourseId) || s(co, "courseId").equals(communityOrCourseId)) {
                        return co;
                    }
                }
            }
        }
        return null;
    }

    /* QuizTitlePage's QuizDetails (Element.json of a quiz element) */
    static JsonObject quizDetails(JsonObject quiz, String login) {
        long[] w = window(quiz);
        int n = questions(quiz).size(), tries = attempts(login, s(quiz, "entityid")).size();
        JsonObject course = course(s(quiz, "communityId"));
        String last = tries == 0 ? "0" : attempts(login, s(quiz, "entityid")).get(tries - 1).get("answered").getAsString();
        JsonObject entity = obj("ID", parse(s(quiz, "entityid"), 0), "title", s(quiz, "name"), "status", "1", "entitytype", "Quiz",
                "isgraded", quiz.get("isgraded").getAsInt(), "maxattempt", quiz.get("maxattempts").getAsInt(), "numberOfQuestions", n,
                "totalUnits", n, "timelimit", quiz.get("timelimit").getAsInt(), "allow_resume", 0, "allow_skipping", parse(s(quiz, "allowSkipping"), 0),
                "randomization", 0, "maxscore", n, "minscore", 0, "startDate", date(w[0]), "dueDate", date(w[1]), "cutoffDateDate", date(w[1]),
                "extendedCutoffDate", "", "quizNid", parse(s(quiz, "entityid"), 0), "quizVid", 1, "isVideoQuiz", parse(s(quiz, "isVideoQuiz"), 0), "display_feedback", 1,
                "lastAttemptQuestionsCount", last, "quizInstructions", "Answer every question; each carries one mark.");
        JsonObject personExam = obj("personExamId", parse(s(quiz, "entityid"), 0) * 10 + tries, "maxattempts", quiz.get("maxattempts").getAsInt(),
                "userAttempts", tries, "startDate", date(w[0]), "dueDate", date(w[1]), "cutoffDate", date(w[1]), "extendedCutoffDate", "",
                "currentDateTime", date(0));
        JsonObject d = obj("ID", parse(s(quiz, "elementId"), parse(s(quiz, "entityid"), 0)), "name", s(quiz, "name"), "elementType", "Quiz",
                "entityid", s(quiz, "entityid"), "learningModuleId", parse(s(quiz, "moduleId"), 0), "learningModuleName", s(quiz, "moduleName"),
                "communityName", course == null ? s(quiz, "name") : s(course, "name"), "status", "1", "startOn", date(w[0]), "dueOn", date(w[1]),
                "URI", "", "icon", "", "pedagogyGroupName", "Quiz", "displayPriority", 1, "entity", entity, "personExam", personExam);
        if (parse(s(quiz, "communityId"), -1) >= 0) {
            d.addProperty("communityId", parse(s(quiz, "communityId"), 0));   // the model's communityId is an int
        }
        return d;
    }

    /* QuizTitlePage's ExamDetail (getAssessment; tournaments and My Exams) */
    static JsonObject examDetail(JsonObject quiz, String login) {
        long[] w = window(quiz);
        String n = String.valueOf(questions(quiz).size());
        List<JsonObject> tries = attempts(login, s(quiz, "entityid"));
        return obj("examId", parse(s(quiz, "entityid"), 0), "examTitle", s(quiz, "name"), "status", "1",
                "examStatus", tries.isEmpty() ? "NOT_ATTEMPTED" : "GRADED", "isgradable", quiz.get("isgraded").getAsInt(),
                "examStartDate", date(w[0]), "examDueDate", date(w[1]), "examCutOffDate", date(w[1]), "examExtendedCutOffDate", "",
                "maxScore", n, "max_score", n, "maxattempts", quiz.get("maxattempts").getAsInt(), "totalNoOfQuestions", questions(quiz).size(),
                "time_limit", s(quiz, "timelimit"), "allow_resume", "0", "allow_skipping", s(quiz, "allowSkipping").isEmpty() ? "0" : s(quiz, "allowSkipping"),
                "allow_jumping", "0", "randomization", "0", "display_feedback", "1", "nid", parse(s(quiz, "entityid"), 0), "vid", 1,
                "isVideoQuiz", parse(s(quiz, "isVideoQuiz"), 0), "attemptedQuestions", tries.isEmpty() ? "0" : s(tries.get(tries.size() - 1), "answered"),
                "personExamId", parse(s(quiz, "entityid"), 0) * 10 + tries.size(), "questionPaperId", 0, "number_of_random_questions", "0",
                "userAttempts", tries.size(), "userScore", tries.isEmpty() ? "0" : s(tries.get(tries.size() - 1), "score"));
    }

    /* the student's programme quizzes, most attempted first */
    static JsonArray popular(String login) {
        JsonObject st = student(login);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("quizzes")) {
            JsonObject quiz = e.getAsJsonObject(), course = course(s(quiz, "communityId"));
            if (st == null || course == null || quiz.has("tournament") || !programOf(st).contains(s(course, "courseId"))) {
                continue;
            }
            int mine = best(login, s(quiz, "entityid"));
            int total = quiz.getAsJsonObject("seedScores").size() + attempts(login, s(quiz, "entityid")).size();
            rows.add(obj("examid", s(quiz, "entityid"), "examtitle", s(quiz, "name"), "learningelementid", s(quiz, "elementId"),
                    "communityid", s(quiz, "communityId"), "sascourseid", s(course, "courseId"), "courseName", s(course, "name"),
                    "attempts", String.valueOf(total), "complex", questions(quiz).size(), "progress", Math.max(mine, 0), "performance", Math.max(mine, 0)));
        }
        rows.sort((a, b) -> Integer.compare(parse(s(b, "attempts"), 0), parse(s(a, "attempts"), 0)));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    static List<String> programOf(JsonObject st) {
        List<String> ids = new ArrayList<>();
        JsonObject p = find("programs", "programId", s(st, "programId"));
        if (p != null) {
            for (JsonElement sem : p.getAsJsonArray("semesters")) {
                sem.getAsJsonObject().getAsJsonArray("courses").forEach(c -> ids.add(s(c.getAsJsonObject(), "courseId")));
            }
        }
        return ids;
    }

    /* seeded players who took the quiz, with their scores (QuizChallenge) */
    static JsonArray challengers(JsonObject q) {
        JsonObject quiz = quiz(s(q, "quizid"));
        JsonArray out = new JsonArray();
        if (quiz == null || student(s(q, "loginname")) == null) {
            return out;
        }
        for (Map.Entry<String, JsonElement> e : quiz.getAsJsonObject("seedScores").entrySet()) {
            JsonObject p = find("quizPlayers", "personid", e.getKey());
            out.add(obj("personid", e.getKey(), "personname", s(p, "name"), "profilepic", s(p, "profilepic"), "gender", s(p, "gender"),
                    "city", s(p, "city"), "score", e.getValue().getAsString()));
        }
        return out;
    }

    // ---- play: /?q=mulnqti/MulnQtiService/{getStudentAssessment/..., getItem/nid/vid/rid/eid/cid, finishAssessment}

    static Object qti(StandInServer.Request r) {
        String[] seg = r.params.get("q").substring(QTI.length()).split("/");
        JsonObject sessions = state().getAsJsonObject("sessions");
        if (seg[0].equals("getStudentAssessment") && seg.length > 6) {    // .../Student/{login}/Community/{id}/Assessment/{id}/...
            return start(r, seg[2], seg[4], seg[6]);
        }
        if (seg[0].equals("getItem") && seg.length > 5) {
            JsonObject session = sessions.getAsJsonObject(seg[3]);
            if (session == null || session.get("finished").getAsBoolean()) {
                return "2006";
            }
            JsonObject quiz = quiz(s(session, "entityid"));
            record(session, quiz, r.params);
            for (JsonElement qe : questions(quiz)) {
                if (s(qe.getAsJsonObject(), "nid").equals(seg[1])) {
                    r.contentType = "text/xml; charset=utf-8";
                    return itemXml(qe.getAsJsonObject());
                }
            }
            return null;
        }
        if (seg[0].equals("finishAssessment")) {
            JsonObject session = sessions.getAsJsonObject(r.params.getOrDefault("rId", ""));
            if (session == null) {    // no rId: the latest open session of this quiz
                for (Map.Entry<String, JsonElement> e : sessions.entrySet()) {
                    JsonObject se = e.getValue().getAsJsonObject();
                    if (s(se, "entityid").equals(r.params.getOrDefault("entityid", "")) && !se.get("finished").getAsBoolean()) {
                        session = se;
                    }
                }
            }
            if (session == null) {
                return "2006";
            }
            r.contentType = "application/json; charset=utf-8";
            return session.get("finished").getAsBoolean() ? session.get("result").toString() : finish(session, r.params).toString();
        }
        return null;
    }

    static Object start(StandInServer.Request r, String login, String communityId, String assessmentId) {
        JsonObject quiz = quiz(assessmentId), st = student(login);
        if (quiz == null || st == null) {
            return null;
        }
        long[] w = window(quiz);
        int tries = attempts(login, s(quiz, "entityid")).size();
        if (tries >= quiz.get("maxattempts").getAsInt()) {
            return quiz.has("tournament") ? "2003" : "2001";
        }
        if (w[0] > 0) {
            return "2004";
        }
        if (w[1] < 0) {
            return "2002";
        }
        int rid = state().get("next").getAsInt();
        state().addProperty("next", rid + 1);
        state().getAsJsonObject("sessions").add(String.valueOf(rid), obj("login", login, "personId", s(st, "personId"),
                "entityid", s(quiz, "entityid"), "communityId", communityId, "started", System.currentTimeMillis(),
                "answers", new JsonObject(), "finished", false));
        String eid = s(quiz, "elementId").isEmpty() ? s(quiz, "entityid") : s(quiz, "elementId");
        StringBuilder x = new StringBuilder("<assessmentTest identifier=\"A" + s(quiz, "entityid") + "\" title=\"" + esc(s(quiz, "name")) + "\">"
                + "<testPart identifier=\"P1\" navigationMode=\"linear\" submissionMode=\"individual\">"
                + "<itemSessionControl responseToken=\"T" + rid + "\" maxAttempts=\"1\"/>"
                + "<timeLimits maxtime=\"" + quiz.get("timelimit").getAsInt() + "\"/><assessmentSection identifier=\"S1\" visible=\"true\">");
        for (JsonElement qe : questions(quiz)) {
            JsonObject qu = qe.getAsJsonObject();
            x.append("<assessmentItemRef identifier=\"").append(qu.has("left") ? "matchInteraction" : "choiceInteraction")
                    .append("\" href=\"/?q=").append(QTI).append("getItem/").append(s(qu, "nid")).append("/1/").append(rid).append('/')
                    .append(eid).append('/').append(communityId).append("\" attempt=\"false\" skipped=\"false\"/>");
        }
        x.append("</assessmentSection></testPart></assessmentTest>");
        r.contentType = "application/json; charset=utf-8";
        return obj("quizXML", x.toString(), "cerbroData", "S" + rid).toString();
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /* one question as a QTI assessmentItem; the key goes as the app expects it: encrypted with key "1" */
    static String itemXml(JsonObject qu) {
        boolean match = qu.has("left"), multiple = match || qu.has("multiple");
        StringBuilder x = new StringBuilder("<assessmentItem identifier=\"questiondrupal_node:" + s(qu, "nid") + ",1\" title=\"Q" + s(qu, "nid") + "\">"
                + "<responseDeclaration identifier=\"RESPONSE\" cardinality=\"" + (multiple ? "multiple" : "single") + "\" baseType=\""
                + (match ? "directedPair" : "identifier") + "\"><correctResponse><value>" + crypt("1", qu.get("key").toString(), true)
                + "</value></correctResponse></responseDeclaration><itemBody>");
        String[] sets = match ? new String[]{"left", "right"} : new String[]{"choices"};
        x.append(match ? "<matchInteraction responseIdentifier=\"RESPONSE\" shuffle=\"false\">" : "<choiceInteraction responseIdentifier=\"RESPONSE\" shuffle=\"false\" maxChoices=\"" + (multiple ? 0 : 1) + "\">");
        x.append("<prompt>").append(esc(s(qu, "prompt"))).append("</prompt>");
        for (String set : sets) {
            x.append(match ? "<simpleMatchSet>" : "");
            for (Map.Entry<String, JsonElement> c : qu.getAsJsonObject(set).entrySet()) {
                String tag = match ? "simpleAssociableChoice" : "simpleChoice";
                x.append('<').append(tag).append(" identifier=\"").append(c.getKey()).append("\">").append(esc(c.getValue().getAsString())).append("</").append(tag).append('>');
            }
            x.append(match ? "</simpleMatchSet>" : "");
        }
        return x.append(match ? "</matchInteraction>" : "</choiceInteraction>").append("</itemBody></assessmentItem>").toString();
    }

    /* the answer sent with a request (ans, or ans[0..] for several) for question nId; btnFlag 3 = skipped, 5 = none */
    static void record(JsonObject session, JsonObject quiz, Map<String, String> p) {
        String nid = p.getOrDefault("nId", "");
        boolean known = false;
        for (JsonElement qe : questions(quiz)) {
            known |= s(qe.getAsJsonObject(), "nid").equals(nid);
        }
        if (!known || "5".equals(p.get("btnFlag"))) {
            return;
        }
        JsonArray given = new JsonArray();
        for (int i = 0; p.containsKey("ans[" + i + "]"); i++) {
            given.add(p.get("ans[" + i + "]"));
        }
        if (given.size() == 0 && !p.getOrDefault("ans", "").isEmpty()) {
            given.add(p.get("ans"));
        }
        if (given.size() == 0 || "3".equals(p.get("btnFlag"))) {
            session.getAsJsonObject("answers").remove(nid);
        } else {
            session.getAsJsonObject("answers").add(nid, given);
        }
    }

    /* scores the recorded answers against the key: one mark per right answer, unanswered ones score nothing */
    static JsonObject finish(JsonObject session, Map<String, String> p) {
        JsonObject quiz = quiz(s(session, "entityid"));
        record(session, quiz, p);
        int score = 0, answered = 0, n = questions(quiz).size();
        JsonArray marks = new JsonArray();
        for (JsonElement qe : questions(quiz)) {
            JsonObject qu = qe.getAsJsonObject();
            JsonArray given = session.getAsJsonObject("answers").getAsJsonArray(s(qu, "nid"));
            List<String> key = new ArrayList<>(), got = new ArrayList<>();
            qu.getAsJsonArray("key").forEach(k -> key.add(k.getAsString()));
            if (given != null) {
                given.forEach(g -> got.add(g.getAsString()));
            }
            boolean right;
            if (qu.has("left")) {      // the app sends the right-hand ids in the order of the sorted left-hand ids
                TreeMap<String, String> pairs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                key.forEach(k -> pairs.put(k.split(" ")[0], k.split(" ")[1]));
                right = got.equals(new ArrayList<>(pairs.values()));
            } else {
                right = !got.isEmpty() && new HashSet<>(got).equals(new HashSet<>(key));
            }
            score += right ? 1 : 0;
            answered += got.isEmpty() ? 0 : 1;
            marks.add(obj("nid", s(qu, "nid"), "question", s(qu, "prompt"), "given", String.join(",", got), "correct", String.join(",", key),
                    "result", got.isEmpty() ? "unanswered" : right ? "right" : "wrong"));
        }
        int pct = Math.round(score * 100f / n);
        JsonObject result = obj("score", String.valueOf(score), "maxscore", String.valueOf(n), "percentage", pct,
                "result", pct >= 40 ? "Pass" : "Fail", "showScore", "1", "answered", answered, "unanswered", n - answered,
                "response", "You answered " + answered + " of " + n + " questions; " + score + " right.", "answers", marks);
        JsonObject attempt = obj("login", s(session, "login"), "personId", s(session, "personId"), "entityid", s(quiz, "entityid"),
                "communityId", s(quiz, "communityId"), "score", score, "maxscore", n, "percentage", pct, "answered", answered,
                "finishedOn", date(0), "answers", marks);
        state().getAsJsonArray("attempts").add(attempt);
        if (quiz.has("tournament")) {
            result.addProperty("rank", String.valueOf(QuizLeague.place(s(quiz, "entityid"), s(session, "personId"))));
        }
        if ("1".equals(p.get("challengeMode"))) {
            JsonObject opp;
            try {
                opp = JsonParser.parseString(p.getOrDefault("opponentDetails", "{}")).getAsJsonObject();
            } catch (Exception e) {
                opp = new JsonObject();
            }
            String name = s(opp, "personname").split(" ")[0];
            int theirs = parse(s(opp, "score"), 0);
            result.addProperty("message", score > theirs ? "You won the challenge against " + name + "!"
                    : score < theirs ? "You lost the challenge to " + name + "." : "It is a tie with " + name + ".");
            result.addProperty("opponentScore", String.valueOf(theirs));
        }
        session.addProperty("finished", true);
        session.add("result", result);
        return result;
    }
}
