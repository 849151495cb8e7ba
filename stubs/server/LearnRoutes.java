/* The stand-in server's routes for sign-in, the after-sign-in downloads, home cards, app status and device tokens
   (see StandInServer); the learning content routes are in LearnContent. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

final class LearnRoutes {

    static void register() {
        StandInServer.route("/v4/User/SignIn.json", LearnRoutes::signIn);
        StandInServer.route("/v4/User/Logout", LearnRoutes::logout);
        StandInServer.route("/v4/User/UserProfile", LearnRoutes::userProfile);
        StandInServer.route("/v4/Student/ProgramProfile", LearnRoutes::programProfile);
        StandInServer.route("/v4/Student/CourseProfile", LearnRoutes::courseProfile);
        StandInServer.route("/v4/Student/Cards/Cards.json", LearnRoutes::cards);
        StandInServer.route("/v4/Student/UserAppInfo", LearnRoutes::appInfo);
        StandInServer.route("/v4/User/DeviceProfile", LearnRoutes::deviceProfile);
        StandInServer.route("/v4/Student/appCrashLog", LearnRoutes::crashLog);
        LearnContent.register();
    }

    // ---------- sign-in and session ----------

    static Object signIn(StandInServer.Request r) {
        JsonObject s = student(r.get("user"));
        if (s == null || !str(s, "password").equals(r.get("crdntl"))) {
            JsonObject e = error("Invalid roll number or password");
            e.getAsJsonObject("error").addProperty("code", 401);
            return e;
        }
        String login = str(s, "loginName");
        if ("BLOCKED".equalsIgnoreCase(str(s, "status"))) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "BLOCKED");
            o.addProperty("statusMessage", "Your account is blocked. Please contact the university.");
            return o;
        }
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        state("learnTokens").addProperty(access, login);
        JsonObject session = session(login);
        session.addProperty("signIns", session.get("signIns").getAsInt() + 1);
        session.addProperty("lastSignIn", now());
        session.addProperty("accessToken", access);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("loginname", login);
        o.addProperty("rollno", login);
        o.addProperty("ID", Integer.parseInt(str(s, "personId").replaceAll("\\D", "0")));
        o.addProperty("personId", str(s, "personId"));
        o.addProperty("name", str(s, "firstName") + " " + str(s, "lastName"));
        o.addProperty("role", "Student");
        o.addProperty("roleid", 5);
        o.addProperty("domainId", 1);
        o.addProperty("domainid", "1");
        o.addProperty("gender", str(s, "gender"));
        o.addProperty("email", str(s, "email"));
        o.addProperty("contactnumber", str(s, "mobile"));
        o.addProperty("address", str(s, "address"));
        o.addProperty("postcode", str(s, "pincode"));
        o.addProperty("state", str(s, "state"));
        o.addProperty("city", str(s, "city"));
        o.addProperty("country", "India");
        o.addProperty("on", now());
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token", access);
        o.addProperty("expires_in", str(settings(), "tokenSeconds"));
        return o;
    }

    static Object logout(StandInServer.Request r) {
        JsonObject s = student(r.get("loginname"));
        if (s == null) {
            return error("Unknown user");
        }
        String login = str(s, "loginName");
        JsonObject session = session(login);
        session.addProperty("logouts", session.get("logouts").getAsInt() + 1);
        session.addProperty("lastLogout", now());
        state("learnTokens").entrySet().removeIf(e -> e.getValue().getAsString().equals(login));
        return status("success");
    }

    static JsonObject session(String login) {
        JsonObject all = state("learnSessions");
        if (!all.has(login)) {
            JsonObject o = new JsonObject();
            o.addProperty("signIns", 0);
            o.addProperty("logouts", 0);
            all.add(login, o);
        }
        return all.getAsJsonObject(login);
    }

    // ---------- profiles ----------

    static Object userProfile(StandInServer.Request r) {
        JsonObject s = student(r.get("username"));
        if (s == null) {
            return status("failure");
        }
        String login = str(s, "loginName");
        JsonObject u = new JsonObject();
        String[][] map = {{"firstName", "firstName"}, {"lastName", "lastName"}, {"personId", "personId"}, {"gender", "gender"},
                {"city", "city"}, {"primaryEmail", "email"}, {"primaryContactNumber", "mobile"}, {"dateOfBirth", "dob"},
                {"activities", "activities"}, {"interests", "interests"}, {"title", "title"}};
        for (String[] m : map) {
            u.addProperty(m[0], str(s, m[1]));
        }
        u.addProperty("loginName", login);
        u.addProperty("loginNameStripped", login.trim());
        u.addProperty("rollNumber", login);
        u.addProperty("sasUserID", login);
        u.addProperty("roleID", "5");
        u.addProperty("country", "India");
        u.addProperty("status", "Active");
        u.addProperty("showImage", s.has("showImage") ? str(s, "showImage") : "1");
        String photo = "profile/" + login + ".png";
        u.addProperty("profilePath", files().has(photo) ? str(settings(), "files") + photo : "");
        u.addProperty("universityPhoto", u.get("profilePath").getAsString());
        u.addProperty("secondaryEmail", "");
        u.addProperty("secondaryContactNumber", "");
        JsonObject o = status("success");
        o.add("User", u);
        return o;
    }

    static Object programProfile(StandInServer.Request r) {
        JsonObject s = student(r.get("loginname"));
        if (s == null) {
            return error("Unknown user");
        }
        JsonObject p = program(str(s, "programId"));
        JsonArray out = new JsonArray();
        if (p != null) {
            String login = str(s, "loginName");
            int sum = 0, n = 0;
            for (JsonObject[] c : courses(p)) {
                sum += LearnContent.courseProgress(login, str(c[1], "courseId"));
                n++;
            }
            String progress = String.valueOf(n == 0 ? 0 : sum / n);
            JsonObject o = new JsonObject();
            o.addProperty("programid", str(p, "programId"));
            o.addProperty("programName", str(p, "name"));
            o.addProperty("programname", str(p, "name"));
            o.addProperty("programEnrolledDate", str(p, "enrolledDate"));
            o.addProperty("progress", progress);
            o.addProperty("performance", progress);
            out.add(o);
        }
        return out;
    }

    static Object courseProfile(StandInServer.Request r) {
        JsonObject s = student(r.get("loginname"));
        if (s == null) {
            return error("Unknown user");
        }
        String programId = r.get("programid") == null || r.get("programid").isEmpty() ? str(s, "programId") : r.get("programid");
        JsonArray out = new JsonArray();
        JsonObject p = program(programId);
        if (p == null || !programId.equals(str(s, "programId"))) {
            return out;
        }
        String login = str(s, "loginName");
        for (JsonObject[] sc : courses(p)) {
            JsonObject c = sc[1];
            String progress = String.valueOf(LearnContent.courseProgress(login, str(c, "courseId")));
            JsonObject o = new JsonObject();
            o.addProperty("fk_communityid", str(c, "communityId"));
            o.addProperty("fk_courseinstanceid", str(c, "communityId"));
            o.addProperty("fk_courseid", str(c, "courseId"));
            o.addProperty("sascourseid", str(c, "courseId"));
            o.addProperty("sascourseinstanceid", "SAS-" + str(c, "communityId"));
            o.addProperty("coursecode", str(c, "courseId"));
            o.addProperty("coursename", str(c, "name"));
            o.addProperty("coursedisplayname", str(c, "name"));
            o.addProperty("courseinstancename", str(c, "name"));
            o.addProperty("displayname", str(c, "name"));
            o.addProperty("coursetype", "Core");
            o.addProperty("fk_programid", str(p, "programId"));
            o.addProperty("sasprogramid", str(p, "programId"));
            o.addProperty("programname", str(p, "name"));
            o.addProperty("programdisplayname", str(p, "name"));
            o.addProperty("programtype", "PG");
            o.addProperty("termname", "Semester " + str(sc[0], "semester"));
            o.addProperty("childtermname", "Semester " + str(sc[0], "semester"));
            o.addProperty("fk_batchid", str(p, "programId") + "-B1");
            o.addProperty("batchname", str(p, "programId") + " batch 1");
            o.addProperty("batchdisplayname", str(p, "programId") + " batch 1");
            o.addProperty("startdate", str(p, "enrolledDate"));
            o.addProperty("enddate", "2028-06-30");
            o.addProperty("validfrom", str(p, "enrolledDate"));
            o.addProperty("validto", "2028-06-30");
            o.addProperty("createdon", str(p, "enrolledDate"));
            o.addProperty("activitysubscription", "1");
            o.addProperty("progress", progress);
            o.addProperty("performance", progress);
            o.addProperty("probabilityScore", progress);
            o.addProperty("totalQuiz", String.valueOf(LearnContent.count(str(c, "courseId"), "Quiz")));
            o.addProperty("totalAttended", 0);
            o.addProperty("numberOfStudentsEnrolled", String.valueOf(StandInServer.data.getAsJsonArray("students").size()));
            out.add(o);
        }
        return out;
    }

    // ---------- home cards, app status, device ----------

    /** The home cards: the student's unread, current announcements (QuizRoutes' data "announcements", read marks in "readBy"). */
    static Object cards(StandInServer.Request r) {
        JsonObject s = student(r.get("loginname"));
        if (s == null) {
            return error("Unknown user");
        }
        String login = str(s, "loginName");
        java.time.LocalDate today = java.time.LocalDate.now();
        JsonArray out = new JsonArray();
        for (JsonElement e : StandInServer.data.has("announcements") ? StandInServer.data.getAsJsonArray("announcements") : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            int from = a.has("fromDays") ? a.get("fromDays").getAsInt() : 0, till = a.has("tillDays") ? a.get("tillDays").getAsInt() : 0;
            boolean read = a.has("readBy") && a.getAsJsonArray("readBy").contains(new JsonPrimitive(login));
            boolean mine = !a.has("community") || community(s, str(a.getAsJsonObject("community"), "ID")) != null;
            if (read || !mine || from > 0 || till < 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("sourceentityid", str(a, "ID"));
            o.addProperty("category", "Announcement");
            o.addProperty("title", str(a, "title"));
            o.addProperty("description", str(a, "description"));
            o.addProperty("startdate", today.plusDays(from).toString());
            o.addProperty("enddate", today.plusDays(till).toString());
            o.addProperty("isRead", 1); // the home screen lists the stored cards whose isRead is 1
            JsonArray att = new JsonArray();
            for (JsonElement x : a.has("attachments") ? a.getAsJsonArray("attachments") : new JsonArray()) {
                JsonObject in = x.getAsJsonObject(), c = new JsonObject();
                c.addProperty("ID", Integer.parseInt("0" + str(in, "ID").replaceAll("\\D", "")));
                c.addProperty("Name", str(in, "name"));
                c.addProperty("Size", str(in, "size"));
                c.addProperty("Type", str(in, "type"));
                c.addProperty("URI", str(in, "URI"));
                att.add(c);
            }
            o.add("attachment", att);
            out.add(o);
        }
        return out;
    }

    static Object appInfo(StandInServer.Request r) {
        JsonObject a = StandInServer.data.getAsJsonObject("appStatus");
        JsonObject s = student(r.get("loginname"));
        boolean down = a.has("downtime") && a.get("downtime").getAsBoolean();
        JsonObject o = new JsonObject();
        o.addProperty("androidVersion", a.has("latestVersion") ? str(a, "latestVersion") : str(settings(), "minVersion"));
        o.addProperty("androidforceupdate", a.has("forceUpdate") && a.get("forceUpdate").getAsBoolean() ? "1" : "0");
        o.addProperty("updateMessage", a.has("updateMessage") ? str(a, "updateMessage") : "A new version of the app is available.");
        o.addProperty("androidDownTime", down ? "1" : "0");
        o.addProperty("downtimeMessage", a.has("downtimeMessage") ? str(a, "downtimeMessage") : "The app is under maintenance. Please try again later.");
        o.addProperty("status", s == null || "BLOCKED".equalsIgnoreCase(str(s, "status")) || "INACTIVE".equalsIgnoreCase(str(s, "status")) ? 0 : 1);
        return o;
    }

    /** appCrashLog: the error screen's crash report (its body encrypted with the app's cipher), kept for the run. */
    static Object crashLog(StandInServer.Request r) {
        JsonObject report = QuizRoutes.in(r);
        if (student(str(report, "loginname")) == null || str(report, "error").isEmpty()) {
            r.status = 400;
            return error("A crash report needs the user and the error");
        }
        report.addProperty("receivedOn", now());
        if (!StandInServer.data.has("crashLogs")) {
            StandInServer.data.add("crashLogs", new JsonArray());
        }
        StandInServer.data.getAsJsonArray("crashLogs").add(report);
        return status("success");
    }

    static Object deviceProfile(StandInServer.Request r) {
        JsonObject s = student(r.get("user"));
        String token = r.get("deviceTokenID");
        if (s == null || token == null || token.isEmpty()) {
            r.status = 400;
            return error("User and device token are required");
        }
        JsonObject d = new JsonObject();
        d.addProperty("deviceID", r.get("deviceID"));
        d.addProperty("devicePlatform", r.get("devicePlatform"));
        d.addProperty("deviceTokenID", token);
        d.addProperty("registeredOn", now());
        state("deviceTokens").add(str(s, "loginName"), d);
        return status("success");
    }

    // ---------- shared helpers ----------

    static JsonObject student(String login) {
        if (login == null) {
            return null;
        }
        for (JsonElement e : StandInServer.data.getAsJsonArray("students")) {
            if (str(e.getAsJsonObject(), "loginName").equalsIgnoreCase(login.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject program(String id) {
        for (JsonElement e : StandInServer.data.getAsJsonArray("programs")) {
            if (str(e.getAsJsonObject(), "programId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The courses of a programme as {semester, course} pairs, in order. */
    static java.util.List<JsonObject[]> courses(JsonObject program) {
        java.util.List<JsonObject[]> out = new java.util.ArrayList<>();
        for (JsonElement sem : program.getAsJsonArray("semesters")) {
            for (JsonElement c : sem.getAsJsonObject().getAsJsonArray("courses")) {
                out.add(new JsonObject[]{sem.getAsJsonObject(), c.getAsJsonObject()});
            }
        }
        return out;
    }

    /** The {semester, course} of a community id in the student's programme, or null. */
    static JsonObject[] community(JsonObject student, String communityId) {
        JsonObject p = student == null ? null : program(str(student, "programId"));
        if (p != null) {
            for (JsonObject[] c : courses(p)) {
                if (str(c[1], "communityId").equals(communityId)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** A run-time state object at the top of StandInServer.data, made on first use. */
    static JsonObject state(String name) {
        if (!StandInServer.data.has(name)) {
            StandInServer.data.add(name, new JsonObject());
        }
        return StandInServer.data.getAsJsonObject(name);
    }

    static JsonObject settings() {
        return StandInServer.data.getAsJsonObject("learnSettings");
    }

    static JsonObject files() {
        return StandInServer.data.getAsJsonObject("files");
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        e.addProperty("showtouser", true);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
