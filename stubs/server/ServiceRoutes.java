/* The stand-in server's routes for the help desk, profile and location, search, my exams, contact, chat, legal,
   get-started and referral jobs (those last in ServicePages; payments: ServicePayments). Data: data/services.json, key "services". */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import server.StandInServer.Request;
import server.StandInServer.Route;

final class ServiceRoutes {

    static final String SUMMIT = "helpdesk.university.example/SummitMobWS/REST/IM_RESTWCF.svc/RestService/";
    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    static void register() {
        reg(SUMMIT + "IM_LogOrUpdateIncident", ServiceRoutes::raiseTicket);
        reg(SUMMIT + "IM_GetMyTickets", ServiceRoutes::listTickets);
        reg("/v4/Helpdesk/User/Ticket", ServiceRoutes::newRequest);
        reg("/v4/Student/Activity/myactivity", r -> activities(r, true));
        reg("/v4/Student/Activity/batchactivity", r -> activities(r, false));
        reg("/v4/User/UpdateProfile", ServiceRoutes::updateProfile);
        if (!StandInServer.routes.containsKey("/v4/User/UserProfile")) {
            StandInServer.route("/v4/User/UserProfile", r -> profile(student(r.get("username")), "success"));
        }
        reg("/locationServices/fetchUserProfile", r -> billing(r.get("rollNumber")));
        reg("/locationServices/updateUserProfile", ServiceRoutes::updateBilling);
        reg("/locationServices/fetchLocations", ServiceRoutes::locations);
        reg("/locationServices/fetchLoc", ServiceRoutes::fetchLoc);
        reg("/locationServices/update", ServiceRoutes::updateLoc);
        reg("/v4/Search/SearchResults", ServicePages::search);
        reg("/v4/LearningActivity/getExamDetails", sealed(ServicePages::exams));
        reg("/v4/LearningActivity/getExamLastResponse", sealed(ServicePages::lastResponses));
        for (String root : new String[]{"api.learning-portal.example/", "api.learning-portal.example//"}) {   // a row of My exams opens its page
            QuizRoutes.chain(root, r -> r.params.getOrDefault("q", "").startsWith("MULNQuiz/MyExams/"), ServicePages::examPage);
        }
        reg("/v4/Student/ContactResponse", r -> S().get("contact"));
        reg("chat-assistant.example/ChatEngine/plugin.html", r -> ServicePages.chatPage());
        reg("chat-assistant.example/ChatEngine/reply", ServicePages::chatReply);
        reg("legal-assets.example/AndriodLegal.html", r -> ServicePages.legalPage());
        reg("/v4/Student/Login/checkuserlogin", sealed(ServicePages::checkUser));
        reg("/v4/User/ResetPassword", ServicePages::resetPassword);
        reg("erp.example/sap/opu/odata/sap/ZWILP_REF_SRV/CreateReferralSet", ServicePages::referral);
        ServicePayments.register();
        ServicePush.register();
    }

    // ---- shared helpers (also used by ServicePayments)

    /** Registers a route; a route of another helper already on the key answers what this one leaves (null). */
    static void reg(String key, Route route) {
        Route prev = StandInServer.routes.get(key);
        StandInServer.route(key, prev == null ? route : r -> {
            Object out = route.answer(r);
            return out != null ? out : prev.answer(r);
        });
    }

    static JsonObject S() {
        return StandInServer.data.getAsJsonObject("services");
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** The seed student with this login name (or e-mail), or null. */
    static JsonObject student(String login) {
        if (login == null) {
            return null;
        }
        for (JsonElement e : StandInServer.data.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            if (login.trim().equalsIgnoreCase(str(s, "loginName")) || login.trim().equalsIgnoreCase(str(s, "email"))
                    || login.trim().equalsIgnoreCase(str(s, "personId"))) {
                return s;
            }
        }
        return null;
    }

    static JsonObject program(String id) {
        for (JsonElement e : StandInServer.data.getAsJsonArray("programs")) {
            if (str(e.getAsJsonObject(), "programId").equalsIgnoreCase(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The courses of a programme (courseId, communityId, name). */
    static List<JsonObject> courses(String programId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject p = program(programId);
        if (p != null) {
            for (JsonElement sem : p.getAsJsonArray("semesters")) {
                sem.getAsJsonObject().getAsJsonArray("courses").forEach(c -> out.add(c.getAsJsonObject()));
            }
        }
        return out;
    }

    static String now(long offsetMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + offsetMs));
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** Text fit for the help desk's quoted-string replies, which the app unescapes by dropping every backslash. */
    static String plain(String s) {
        return s == null ? "" : s.replaceAll("[\"\\\\\\[\\]]", " ").trim();
    }

    static void addActivity(String login, String message) {
        JsonObject st = student(login);
        JsonArray acts = arr(S(), "activities");
        acts.add(json("activityid", "A" + (acts.size() + 1), "loginname", str(st, "loginName"), "programid", str(st, "programId"),
                "message", message, "timestamp", now(0)));
    }

    /** The app's transport cipher (ApiKeyDecryptor with SMUDEUtils.getApikey): AES-256-CBC, zero IV, Base64. */
    static String crypt(String text, boolean encrypt) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(str(S(), "cipherKey").getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return encrypt ? Base64.getMimeEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                : new String(c.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    /** A route whose request and answer travel encrypted; a plain body is left to the other helpers' route. */
    static Route sealed(Route inner) {
        return r -> {
            String plain;
            try {
                plain = crypt(r.body, false);
            } catch (Exception e) {
                return null;
            }
            r.body = plain;
            Object out = inner.answer(r);
            r.contentType = "text/plain";
            return crypt(String.valueOf(out), true);
        };
    }

    // ---- help desk

    static Object raiseTicket(Request r) {
        JsonObject t = r.json() == null ? null : r.json().getAsJsonObject("oTicket");
        String email = str(t, "CallerEmailID"), desc = plain(str(t, "Description"));
        JsonObject hd = obj(S(), "helpdesk");
        String no = "0";
        if (student(email) != null && !desc.isEmpty()) {
            int n = hd.get("nextTicket").getAsInt();
            hd.addProperty("nextTicket", n + 1);
            no = String.valueOf(n);
            arr(hd, "tickets").add(json("Ticket_ID", n, "Ticket_No", no, "Subject", plain(str(t, "Symptom")), "Information", desc,
                    "Status", "New", "Reg_Time", "/Date(" + System.currentTimeMillis() + ")/", "Caller_EmailID", email.trim(),
                    "WG_Name", plain(str(t, "Workgroup")), "Medium", "Mobile"));
            addActivity(email, "You raised help desk ticket EXU" + no);
        }
        return new JsonPrimitive(json("TicketNo", no, "Message", no.equals("0") ? "Caller e-mail id is not registered" : "Incident logged").toString());
    }

    static Object listTickets(Request r) {
        String who = r.get("CallerEmailID") != null ? r.get("CallerEmailID") : r.get("loginname") != null ? r.get("loginname") : r.get("UserID");
        JsonObject st = student(who);
        JsonArray out = new JsonArray();
        JsonArray all = arr(obj(S(), "helpdesk"), "tickets");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (who == null || (st != null && str(all.get(i).getAsJsonObject(), "Caller_EmailID").equalsIgnoreCase(str(st, "email")))) {
                out.add(all.get(i));
            }
        }
        return new JsonPrimitive(json("Output", out.toString()).toString());
    }

    static Object newRequest(Request r) {
        JsonObject st = student(r.get("loginname"));
        if (st == null) {
            return json("status", "failure", "message", "Invalid user");
        }
        JsonArray reqs = arr(obj(S(), "helpdesk"), "requests");
        String desc = r.get("description");
        JsonObject out = json("status", "success", "message", "Request has been processed successfully");
        if (desc != null && !desc.trim().isEmpty()) {
            String id = "RQ" + (1001 + reqs.size());
            reqs.add(json("requestid", id, "loginname", str(st, "loginName"), "title", String.valueOf(r.get("title")),
                    "tickettype", String.valueOf(r.get("tickettype")), "description", desc.trim(), "status", "Open", "created", now(0)));
            out.addProperty("requestid", id);
            addActivity(str(st, "loginName"), "You sent help desk request " + id);
        }
        JsonArray mine = new JsonArray();
        reqs.forEach(e -> {
            if (str(e.getAsJsonObject(), "loginname").equals(str(st, "loginName"))) {
                mine.add(e);
            }
        });
        out.add("requests", mine);
        return out;
    }

    // ---- profile

    static Object activities(Request r, boolean own) {
        JsonObject st = student(r.get("loginname"));
        JsonArray out = new JsonArray();
        if (st == null) {
            return out;
        }
        String prog = r.get("programid") == null || r.get("programid").isEmpty() ? str(st, "programId") : r.get("programid");
        List<JsonObject> list = new ArrayList<>();
        JsonArray acts = arr(S(), "activities");
        for (int i = acts.size() - 1; i >= 0; i--) {
            JsonObject a = acts.get(i).getAsJsonObject();
            boolean mine = str(a, "loginname").equalsIgnoreCase(str(st, "loginName"));
            if (own ? mine : !mine && str(a, "programid").equalsIgnoreCase(prog)) {
                list.add(a);
            }
        }
        list.sort((a, b) -> str(b, "timestamp").compareTo(str(a, "timestamp")));
        int off = num(r.get("offset"), 0), lim = num(r.get("limit"), 50);
        for (int i = off; i < list.size() && i < off + lim; i++) {
            JsonObject a = list.get(i);
            out.add(json("activityid", str(a, "activityid"), "message", str(a, "message"), "timestamp", str(a, "timestamp"), "userpicture", ""));
        }
        return out;
    }

    static JsonObject profile(JsonObject st, String status) {
        if (st == null) {
            return json("status", "failure", "message", "User not found");
        }
        String login = str(st, "loginName");
        return json("status", status, "User", json("loginName", login, "loginNameStripped", login, "rollNumber", login,
                "personId", str(st, "personId"), "sasUserID", str(st, "personId"), "firstName", str(st, "firstName"),
                "lastName", str(st, "lastName"), "primaryEmail", str(st, "email"), "primaryContactNumber", str(st, "mobile"),
                "secondaryEmail", "", "secondaryContactNumber", "", "gender", str(st, "gender"), "city", str(st, "city"),
                "country", "India", "dateOfBirth", str(st, "dob"), "activities", str(st, "activities"),
                "interests", str(st, "interests"), "status", "Active", "roleID", "5", "title", "", "showImage", "0",
                "profilePath", "", "universityPhoto", ""));
    }

    /** Stores the non-empty fields; an e-mail, mobile number or date of birth that is not valid is refused, kept as it was. */
    static Object updateProfile(Request r) {
        JsonObject st = student(r.get("user"));
        if (st == null) {
            return profile(null, "failure");
        }
        String[][] fields = {{"firstname", "firstName"}, {"lastname", "lastName"}, {"activities", "activities"}, {"interests", "interests"},
                {"gender", "gender"}, {"city", "city"}, {"dob", "dob"}, {"primaryemail", "email"}, {"primarycontactnumber", "mobile"}};
        List<String> refused = new ArrayList<>();
        for (String[] f : fields) {
            String v = r.get(f[0]) == null ? "" : r.get(f[0]).trim();
            if (v.isEmpty()) {
                continue;
            }
            if (f[0].equals("primaryemail") && !v.matches(EMAIL) || f[0].equals("primarycontactnumber") && !v.matches("\\d{10}")
                    || f[0].equals("dob") && !v.matches("\\d{4}-\\d{2}-\\d{2}|\\d{2}/\\d{2}/\\d{4}")) {
                refused.add(f[0]);
            } else {
                st.addProperty(f[1], v);
            }
        }
        addActivity(str(st, "loginName"), "You updated your profile");
        JsonObject out = profile(st, "success");
        out.addProperty("message", refused.isEmpty() ? "Profile updated" : "Profile updated; not valid, kept as before: " + String.join(", ", refused));
        return out;
    }

    static String stateCode(String nameOrCode) {
        for (JsonElement e : arr(S(), "states")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "stateCode").equalsIgnoreCase(nameOrCode) || str(s, "stateDecsription").equalsIgnoreCase(nameOrCode)) {
                return str(s, "stateCode");
            }
        }
        return null;
    }

    /** The billing address of a student (first read from the seed profile), or null. */
    static JsonObject billingOf(String login) {
        JsonObject st = student(login);
        if (st == null) {
            return null;
        }
        JsonObject all = obj(S(), "billing");
        if (!all.has(str(st, "loginName"))) {
            all.add(str(st, "loginName"), json("HouseNo", "", "Street", str(st, "address"), "Street1", "", "City", str(st, "city"),
                    "State", String.valueOf(stateCode(str(st, "state"))), "Pincode", str(st, "pincode"), "Country", "IN"));
        }
        JsonObject b = all.getAsJsonObject(str(st, "loginName"));
        b.addProperty("Idnumber", str(st, "loginName"));
        if (!b.has("EmailId")) {
            b.addProperty("EmailId", str(st, "email"));
            b.addProperty("PhoneNo", str(st, "mobile"));
        }
        return b;
    }

    static Object billing(String login) {
        JsonObject b = billingOf(login);
        return b == null ? json("status", "No record found for roll number " + login) : b.deepCopy();
    }

    static Object updateBilling(Request r) {
        JsonObject b = billingOf(r.get("rollNumber"));
        JsonObject in = r.json() != null && r.json().has("requestData") ? r.json().getAsJsonArray("requestData").get(0).getAsJsonObject() : null;
        if (b == null || in == null) {
            return json("status", "failure", "message", "No record found");
        }
        String bad = stateCode(str(in, "State")) == null ? "State" : !str(in, "Pincode").matches("\\d{6}") ? "Pincode"
                : !str(in, "PhoneNo").matches("\\d{10}") ? "PhoneNo" : !str(in, "EmailId").trim().matches(EMAIL) ? "EmailId"
                : str(in, "HouseNo").trim().isEmpty() ? "HouseNo" : str(in, "Street").trim().isEmpty() ? "Street"
                : str(in, "City").trim().isEmpty() ? "City" : null;
        if (bad != null) {
            return json("status", "failure", "message", "Invalid " + bad);
        }
        for (String k : new String[]{"HouseNo", "Street", "Street1", "City", "State", "Pincode", "PhoneNo", "EmailId"}) {
            b.addProperty(k, str(in, k).trim());
        }
        b.addProperty("Country", "IN");
        addActivity(r.get("rollNumber"), "You updated your billing address");
        return json("status", "success", "message", "Billing address updated");
    }

    static Object locations(Request r) {
        String type = String.valueOf(r.get("requestType")), st = r.get("stateCode"), city = r.get("cityCode");
        JsonArray out = new JsonArray();
        String from = type.equals("fetchState") ? "states" : type.equals("fetchCity") ? "cities" : type.startsWith("fetch") && type.endsWith("Location") ? "locations" : null;
        if (from == null) {
            return json("status", "Invalid request type");
        }
        for (JsonElement e : arr(S(), from)) {
            JsonObject o = e.getAsJsonObject();
            boolean ok = type.equals("fetchState") || type.equals("fetchExamLocation") && o.get("exam").getAsBoolean()
                    || type.equals("fetchCity") && str(o, "stateCode").equalsIgnoreCase(st)
                    || type.equals("fetchLocation") && str(o, "stateCode").equalsIgnoreCase(st) && str(o, "cityCode").equalsIgnoreCase(city);
            if (ok) {
                out.add(o);
            }
        }
        return json("data", out);
    }

    static JsonObject find(String list, String key, String value) {
        for (JsonElement e : arr(S(), list)) {
            if (str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Object fetchLoc(Request r) {
        JsonObject st = student(r.get("rollNumber"));
        JsonObject rec = st == null ? null : obj(S(), "studentLocations").getAsJsonObject(str(st, "loginName"));
        if (rec == null) {
            return json("status", "No location details found for this roll number");
        }
        JsonObject res = json("Key", "X", "IvGwRequest", "01", "IvGwParameter", "", "IvRollnumber", str(st, "loginName"),
                "CuCountry", "IN", "CuCountryDesc", "INDIA", "CuState", str(rec, "CuState"),
                "CuStateDesc", str(find("states", "stateCode", str(rec, "CuState")), "stateDecsription"), "CuCity", str(rec, "CuCity"),
                "CuCityDesc", str(find("cities", "cityCode", str(rec, "CuCity")), "cityDecsription"), "CuLc", str(rec, "CuLc"),
                "CuLocation", str(find("locations", "locationCode", str(rec, "CuLc")), "location"), "PrCountry", "IN", "PrCountryDesc", "",
                "PrState", str(rec, "PrState"), "PrStateDesc", str(rec, "PrStateDesc"), "PrCity", str(rec, "PrCity"),
                "PrCityDesc", str(rec, "PrCityDesc"), "PrLocation", str(rec, "PrLocation"), "Reason", str(rec, "Reason"),
                "DoNotTransfer", str(rec, "DoNotTransfer"), "Message", str(rec, "Message"), "StNew", str(rec, "StNew"));
        JsonArray results = new JsonArray();
        results.add(res);
        return json("d", json("results", results));
    }

    /** A location change request: the chosen location must exist (an exam location for a new student); one request only. */
    static Object updateLoc(Request r) {
        JsonObject st = student(r.get("rollNumber"));
        JsonObject rec = st == null ? null : obj(S(), "studentLocations").getAsJsonObject(str(st, "loginName"));
        JsonObject in = r.json() != null && r.json().has("requestData") ? r.json().getAsJsonArray("requestData").get(0).getAsJsonObject() : null;
        if (rec == null || in == null) {
            return json("status", "No location details found for this roll number");
        }
        if (str(rec, "DoNotTransfer").equals("X")) {
            return json("status", "A location change request is already pending");
        }
        boolean isNew = str(rec, "StNew").equals("X");
        JsonObject loc = null;
        for (JsonElement e : arr(S(), "locations")) {
            JsonObject l = e.getAsJsonObject();
            String pr = str(in, "PrLocation");
            if (isNew ? l.get("exam").getAsBoolean() && str(l, "locationCode").equalsIgnoreCase(pr)
                    : str(l, "stateCode").equalsIgnoreCase(str(in, "PrState")) && str(l, "cityCode").equalsIgnoreCase(str(in, "PrCity"))
                    && (str(l, "location").equalsIgnoreCase(pr) || str(l, "locationCode").equalsIgnoreCase(pr))) {
                loc = l;
            }
        }
        if (loc == null) {
            return json("status", "Invalid location selected");
        }
        rec.addProperty("PrState", str(loc, "stateCode"));
        rec.addProperty("PrStateDesc", str(find("states", "stateCode", str(loc, "stateCode")), "stateDecsription"));
        rec.addProperty("PrCity", str(loc, "cityCode"));
        rec.addProperty("PrCityDesc", str(find("cities", "cityCode", str(loc, "cityCode")), "cityDecsription"));
        rec.addProperty("PrLocation", str(loc, "location"));
        rec.addProperty("Reason", str(in, "Reason"));
        rec.addProperty("DoNotTransfer", "X");
        rec.addProperty("Message", "Your location change request is waiting for approval");
        addActivity(str(st, "loginName"), "You asked to change your exam location to " + str(loc, "location"));
        return json("status", "Location change request submitted");
    }
}
