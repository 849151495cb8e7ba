/* Stand-in tournament (league) server: the student's tournaments, their exam schedules, prizes, and quiz and
   league rankings computed from the seeded players' scores plus this run's submitted quizzes. */
package server;

import static server.QuizRoutes.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class QuizLeague {

    static void register() {
        chain("/v4/Student/CourseProfile", r -> "1".equals(s(in(r), "istournament")), r -> courses(in(r)));
        chain("/v4/LearningActivity/getExamDetails", r -> "1".equals(s(in(r), "istournament")), r -> examDetails(in(r)));
        StandInServer.route("/v4/Student/leagueRanking", r -> leagueRanking(in(r)));
        StandInServer.route("/v4/Student/quizRanking", r -> quizRanking(in(r)));
        StandInServer.route("/v4/Community/getLeaguePrizes", r -> {
            JsonObject t = find("tournaments", "communityId", s(in(r), "communityid"));
            return obj("leaguePrizes", t == null ? new JsonArray() : t.get("prizes"));
        });
    }

    static JsonObject exam(String examId) {
        for (JsonElement t : list("tournaments")) {
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("exams")) {
                if (s(e.getAsJsonObject(), "examId").equals(examId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /* getCourseProfileForTournament: the tournaments of the student's programme courses */
    static JsonArray courses(JsonObject q) {
        JsonObject st = student(s(q, "loginname"));
        JsonArray out = new JsonArray();
        if (st == null) {
            return out;
        }
        List<String> mine = QuizPlay.programOf(st);
        for (JsonElement e : list("tournaments")) {
            JsonObject t = e.getAsJsonObject(), course = QuizPlay.course(s(t, "courseId"));
            if (!mine.contains(s(t, "courseId"))) {
                continue;
            }
            String pid = s(st, "personId"), pct = "0";
            int attended = 0;
            for (JsonObject row : board(s(t, "communityId"), null)) {
                if (s(row, "personid").equals(pid)) {
                    pct = s(row, "percentage");
                    attended = row.get("attended").getAsInt();
                }
            }
            out.add(obj("fk_communityid", s(t, "communityId"), "coursename", s(t, "name"), "displayname", s(t, "name"),
                    "coursedisplayname", s(course, "name"), "courseinstancename", s(t, "name"), "coursecode", s(t, "courseId"),
                    "sascourseid", s(t, "courseId"), "fk_courseid", s(t, "courseId"), "fk_programid", s(st, "programId"),
                    "coursetype", "Tournament", "startdate", date(hours(t, "startHours")), "enddate", date(hours(t, "endHours")),
                    "validfrom", date(hours(t, "startHours")), "validto", date(hours(t, "endHours")),
                    "numberOfStudentsEnrolled", String.valueOf(list("quizPlayers").size() + list("students").size()),
                    "progress", pct, "performance", pct, "totalQuiz", String.valueOf(t.getAsJsonArray("exams").size()), "totalAttended", attended));
        }
        return out;
    }

    /* getExamDetails (istournament 1): the league's quizzes with their windows and this student's status and score */
    static JsonObject examDetails(JsonObject q) {
        JsonObject t = find("tournaments", "communityId", s(q, "communityid"));
        String login = s(q, "loginname");
        JsonArray data = new JsonArray();
        if (t != null) {
            JsonObject course = QuizPlay.course(s(t, "courseId"));
            for (JsonElement e : t.getAsJsonArray("exams")) {
                JsonObject ex = e.getAsJsonObject(), quiz = QuizPlay.quiz(s(ex, "examId"));
                List<JsonObject> tries = QuizPlay.attempts(login, s(ex, "examId"));
                String cutoff = date(hours(ex, "cutOffHours"));
                data.add(obj("examId", s(ex, "examId"), "examTitle", s(quiz, "name"), "title", s(quiz, "name"),
                        "sectionName", s(course, "name"), "assessmentType", "Evaluation", "startDate", date(hours(ex, "startHours")),
                        "dueDate", cutoff, "cutOffDate", cutoff, "examResponseStatus", tries.isEmpty() ? "NOT_ATTEMPTED" : "GRADED",
                        "score", tries.isEmpty() ? "0" : s(tries.get(0), "score"), "maxscore", String.valueOf(QuizPlay.questions(quiz).size()),
                        "time_limit", s(quiz, "timelimit")));
            }
        }
        return obj("EvdaVia", obj("data", data));
    }

    /* Ranked rows for one exam (examId) or, with examId null, the whole league: seeded scores plus each
       student's first submitted attempt; rows {rank, personid, name, gender, city, score, percentage}. */
    static List<JsonObject> board(String communityId, String examId) {
        JsonObject t = find("tournaments", "communityId", communityId);
        Map<String, int[]> totals = new LinkedHashMap<>();     // person -> {score, max, attended}
        int max = 0;
        if (t != null) {
            for (JsonElement e : t.getAsJsonArray("exams")) {
                String id = s(e.getAsJsonObject(), "examId");
                JsonObject quiz = QuizPlay.quiz(id);
                if (quiz == null || examId != null && !examId.equals(id)) {
                    continue;
                }
                int n = QuizPlay.questions(quiz).size();
                max += hours(e.getAsJsonObject(), "startHours") <= 0 ? n : 0;
                for (Map.Entry<String, JsonElement> sc : quiz.getAsJsonObject("seedScores").entrySet()) {
                    int[] v = totals.computeIfAbsent(sc.getKey(), k -> new int[3]);
                    v[0] += sc.getValue().getAsInt();
                    v[2]++;
                }
                for (JsonElement st : list("students")) {
                    List<JsonObject> tries = QuizPlay.attempts(s(st.getAsJsonObject(), "personId"), id);
                    if (!tries.isEmpty()) {
                        int[] v = totals.computeIfAbsent(s(st.getAsJsonObject(), "personId"), k -> new int[3]);
                        v[0] += tries.get(0).get("score").getAsInt();
                        v[2]++;
                    }
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> e : totals.entrySet()) {
            JsonObject p = find("quizPlayers", "personid", e.getKey()), st = student(e.getKey());
            String name = p != null ? s(p, "name") : fullName(st);
            rows.add(obj("personid", e.getKey(), "name", name, "gender", p != null ? s(p, "gender") : s(st, "gender"),
                    "city", p != null ? s(p, "city") : s(st, "city"), "score", String.valueOf(e.getValue()[0]),
                    "percentage", String.valueOf(max == 0 ? 0 : Math.round(e.getValue()[0] * 100f / max)), "attended", e.getValue()[2]));
        }
        rows.sort((a, b) -> a.get("score").getAsInt() != b.get("score").getAsInt() ? b.get("score").getAsInt() - a.get("score").getAsInt()
                : s(a, "name").compareTo(s(b, "name")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", String.valueOf(i + 1));
        }
        return rows;
    }

    /* a person's place in an exam's ranking (0: not ranked) */
    static int place(String examId, String personId) {
        for (JsonElement t : list("tournaments")) {
            for (JsonObject row : board(s(t.getAsJsonObject(), "communityId"), examId)) {
                if (s(row, "personid").equals(personId)) {
                    return parse(s(row, "rank"), 0);
                }
            }
        }
        return 0;
    }

    static JsonArray leagueRanking(JsonObject q) {
        JsonArray out = new JsonArray();
        for (JsonObject row : board(s(q, "communityid"), null)) {
            row.addProperty("isCurrentUser", s(row, "personid").equals(s(q, "personid")));
            out.add(row);
        }
        if (out.size() == 0) {
            out.add(obj("status", "The league ranking will be out once the first quiz of the league is graded."));
        }
        return out;
    }

    /* the top `toprankslimit` of one exam; the student's own place follows as a "status" row when outside them */
    static JsonArray quizRanking(JsonObject q) {
        List<JsonObject> rows = s(q, "examid").isEmpty() ? new ArrayList<>() : board(s(q, "communityid"), s(q, "examid"));
        int top = parse(s(q, "toprankslimit"), 3);
        JsonArray out = new JsonArray();
        JsonObject me = null;
        for (JsonObject row : rows) {
            if (out.size() < top) {
                out.add(row);
            } else if (s(row, "personid").equals(s(q, "personid"))) {
                me = row;
            }
        }
        boolean ranked = false;
        for (JsonObject row : rows) {
            ranked |= s(row, "personid").equals(s(q, "personid"));
        }
        if (rows.isEmpty()) {
            out.add(obj("status", "No one has attempted this quiz yet."));
        } else if (me != null) {
            out.add(obj("status", "Your rank: " + s(me, "rank") + " of " + rows.size() + " (" + s(me, "percentage") + "%)"));
        } else if (!ranked) {
            out.add(obj("status", "You have not attempted this quiz yet."));
        }
        return out;
    }
}
