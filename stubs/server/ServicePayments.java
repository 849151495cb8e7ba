/* Stand-in server routes (see ServiceRoutes) for payments: re-registration papers and fees, resit papers, the
   orders service that records orders and their payment status, and the payment gateway's bank list. */
package server;

import static server.ServiceRoutes.S;
import static server.ServiceRoutes.arr;
import static server.ServiceRoutes.json;
import static server.ServiceRoutes.now;
import static server.ServiceRoutes.obj;
import static server.ServiceRoutes.reg;
import static server.ServiceRoutes.str;
import static server.ServiceRoutes.student;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import server.StandInServer.Request;

final class ServicePayments {

    static final String[] COMMON = {"StObjid", "StNumber", "StName", "CuAclevel", "CuAclevelt", "NxtRegAclevelt", "NextRegPeryr",
            "NextRegPerid", "Peryr", "Perid", "Special", "NxtRegBegda", "NxtRegEndda", "ReregActive"};
    static final String[] PAPER = {"Objid", "Short", "Text", "ModuleType", "RelObjid", "ElectiveMin", "ElectiveMax"};

    static void register() {
        reg("/rereg_services/reRegServices/fetch", ServicePayments::reregFetch);
        reg("/rereg_services/reRegServices/fetchFees", ServicePayments::fees);
        reg("/rereg_services/reRegServices/create", ServicePayments::createOrder);
        reg("/rereg_services/reRegServices/update", r -> updateOrder(r, "rereg"));
        reg("/resit_courses/fetchResitCourses/fetch", ServicePayments::resitFetch);
        reg("/resit_courses/fetchResitCourses/update", r -> updateOrder(r, "resit"));
        reg("payment.atomtech.in/paynetz/getbanklist", ServicePayments::banks);
    }

    static JsonObject rereg() {
        return obj(S(), "rereg");
    }

    static String login(String rollNumber) {
        JsonObject st = student(rollNumber);
        return st == null ? null : str(st, "loginName");
    }

    static List<JsonObject> orders(String login, String kind, boolean completedOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(S(), "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "rollNumber").equalsIgnoreCase(login) && str(o, "kind").equals(kind) && (!completedOnly || str(o, "status").equals("completed"))) {
                out.add(o);
            }
        }
        return out;
    }

    static double paid(String login) {
        double sum = 0;
        for (JsonObject o : orders(login, "rereg", true)) {
            sum += Double.parseDouble(str(o, "amount").isEmpty() ? "0" : str(o, "amount"));
        }
        return sum;
    }

    static JsonObject paper(String objid) {
        for (JsonElement e : arr(rereg(), "papers")) {
            if (str(e.getAsJsonObject(), "Objid").equalsIgnoreCase(objid.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The specialisation of the student's latest order that names one, or the one on record. */
    static String chosenSpec(String login) {
        String spec = str(rereg().getAsJsonObject("students").getAsJsonObject(login), "SpecializationOld");
        for (JsonObject o : orders(login, "rereg", false)) {
            for (String id : str(o, "subjects").split(",")) {
                JsonObject p = id.trim().isEmpty() ? null : paper(id);
                spec = p != null && str(p, "ModuleType").equals("05") ? str(p, "Objid") : spec;
            }
        }
        return spec;
    }

    /** The semester fee plus the fee of the specialisation chosen. */
    static double fee(String spec) {
        JsonObject p = spec == null || spec.isEmpty() ? null : paper(spec);
        return rereg().get("baseFee").getAsDouble() + (p != null && p.has("fee") ? p.get("fee").getAsDouble() : 0);
    }

    static Object reregFetch(Request r) {
        String login = login(r.get("rollNumber"));
        JsonObject st = login == null ? null : rereg().getAsJsonObject("students").getAsJsonObject(login);
        if (st == null) {
            return json("Status", "Re-Registration window is not open for you");
        }
        double paid = paid(login), fee = fee(chosenSpec(login));
        List<JsonObject> all = orders(login, "rereg", false);
        String orderStatus = all.isEmpty() ? "" : str(all.get(all.size() - 1), "status");
        boolean done = paid > 0 && paid >= fee;
        String message = done ? "Payment recieved, waiting for University approval." : paid > 0 ? "Part payment received." : "";
        JsonArray results = new JsonArray();
        for (JsonElement id : st.getAsJsonArray("offer")) {
            JsonObject p = paper(id.getAsString()), res = new JsonObject();
            res.add("__metadata", json("id", "ReregSet('" + id.getAsString() + "')", "uri", "ReregSet('" + id.getAsString() + "')", "type", "ZREREG.Rereg"));
            for (String k : COMMON) {
                res.addProperty(k, str(st, k));
            }
            for (String k : PAPER) {
                res.addProperty(k, str(p, k));
            }
            res.addProperty("IvRollnumber", login);
            res.addProperty("StRollNo", login);
            res.addProperty("RollNumber", login);
            res.addProperty("Otype", "SM");
            res.addProperty("SpecializationOld", chosenSpec(login));
            res.addProperty("Selected", done && (str(p, "ModuleType").equals("03") || str(p, "Objid").equals(chosenSpec(login))) ? "X" : "");
            res.addProperty("RegClass", done ? "10" : "");
            res.addProperty("PayInfo", paid > 0 ? String.format(Locale.US, "%.2f", paid) : "");
            res.addProperty("OrderStatus", orderStatus);
            res.addProperty("StatusMessage", message);
            res.addProperty("ResponseType", "S");
            res.addProperty("ResponseCode", 0);
            res.addProperty("ResponseMsg", "");
            results.add(res);
        }
        JsonObject d = json("d", json("results", results));
        return orderStatus.isEmpty() ? d : json("orderStatus", orderStatus, "message", message.isEmpty() ? "Order " + orderStatus : message, "metadata", d);
    }

    static Object fees(Request r) {
        JsonObject in = r.json() != null && r.json().has("requestData") ? r.json().getAsJsonArray("requestData").get(0).getAsJsonObject() : null;
        String login = null;
        for (java.util.Map.Entry<String, JsonElement> s : rereg().getAsJsonObject("students").entrySet()) {
            login = str(s.getValue().getAsJsonObject(), "StObjid").equals(str(in, "StObjid")) ? s.getKey() : login;
        }
        if (login == null) {
            return json("status", "No re-registration record for this student");
        }
        String spec = str(in, "NewSpecid");
        JsonObject p = spec.isEmpty() ? null : paper(spec);
        if (!spec.isEmpty() && (p == null || !str(p, "ModuleType").equals("05"))) {
            return json("status", "Invalid specialisation " + spec);
        }
        double fee = fee(spec.isEmpty() ? chosenSpec(login) : spec);
        return json("d", json("StObjid", str(in, "StObjid"), "Fees", String.format(Locale.US, "%.2f", fee), "FeeRequired", fee > paid(login) ? "X" : ""));
    }

    static Object createOrder(Request r) {
        String login = login(r.get("rollNumber"));
        if (login == null || !rereg().getAsJsonObject("students").has(login)) {
            return json("Status", "No re-registration record for this student");
        }
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(r.get("selectedSubjects")).split(",")) {
            if (!id.trim().isEmpty()) {
                if (paper(id) == null) {
                    return json("Status", "Unknown subject " + id.trim());
                }
                ids.add(id.trim());
            }
        }
        JsonArray all = arr(S(), "orders");
        String id = "RR" + (1001 + all.size());
        all.add(json("OrderID", id, "kind", "rereg", "rollNumber", login, "subjects", String.join(",", ids),
                "amount", String.valueOf(r.get("amountPayable")), "paymentType", String.valueOf(r.get("paymentType")), "status", "created", "created", now(0)));
        return json("OrderID", id, "Status", "created");
    }

    /** Records the payment of an order (known, or new from the payment's transaction id): completed when paid, else failed. */
    static Object updateOrder(Request r, String kind) {
        JsonObject in = r.json();
        String login = login(r.get("rollNumber")), id = r.get("orderID");
        if (in == null || login == null || id == null || id.isEmpty()) {
            return json("Status", "failed", "message", "Unknown student or order");
        }
        JsonObject tx = in.has("transactionData") && in.getAsJsonArray("transactionData").size() > 0
                ? in.getAsJsonArray("transactionData").get(0).getAsJsonObject() : new JsonObject();
        JsonObject order = null;
        for (JsonObject o : orders(login, kind, false)) {
            order = str(o, "OrderID").equals(id) ? o : order;
        }
        if (order != null && str(order, "status").equals("completed")) {
            return json("Status", "Order already processed", "OrderID", id);
        }
        if (order == null) {
            order = json("OrderID", id, "kind", kind, "rollNumber", login, "subjects", "", "amount", "", "created", now(0));
            arr(S(), "orders").add(order);
        }
        String status = str(tx, "transactionStatus").toLowerCase(Locale.ROOT), amount = str(tx, "transactionAmount");
        boolean ok = status.contains("success") || status.equals("completed");
        String message = ok ? "Payment recorded" : "Payment not received";
        if (kind.equals("resit")) {
            double total = 0;
            List<String> ids = new ArrayList<>();
            for (JsonElement c : arr(in, "courses")) {
                JsonObject course = resitCourse(login, str(c.getAsJsonObject(), "course_object_id"));
                if (course == null) {
                    ok = false;
                    message = "Not a pending paper: " + str(c.getAsJsonObject(), "course_object_id");
                } else {
                    total += Double.parseDouble(str(course, "price"));
                    ids.add(str(course, "course_object_id"));
                }
            }
            if (ok && (ids.isEmpty() || !amount.isEmpty() && Math.abs(Double.parseDouble(amount) - total) > 0.005)) {
                ok = false;
                message = "The amount paid does not match the papers' total " + String.format(Locale.US, "%.2f", total);
            }
            order.addProperty("subjects", String.join(",", ids));
            order.addProperty("total", String.format(Locale.US, "%.2f", total));
        }
        if (!amount.isEmpty()) {
            order.addProperty("amount", amount);
        }
        order.addProperty("transactionNumber", str(tx, "transactionApprNo"));
        order.addProperty("paymentType", str(tx, "paymentType"));
        order.addProperty("status", ok ? "completed" : "failed");
        order.addProperty("updated", now(0));
        if (ok) {
            ServiceRoutes.addActivity(login, "Your " + (kind.equals("resit") ? "resit" : "re-registration") + " order " + id + " is paid");
        }
        return json("Status", str(order, "status"), "OrderID", id, "message", message);
    }

    /** The student's resit paper with this id, while it is not yet paid; else null. */
    static JsonObject resitCourse(String login, String courseId) {
        for (JsonElement e : arr(obj(S(), "resit"), login)) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "course_object_id").equalsIgnoreCase(courseId)) {
                for (JsonObject o : orders(login, "resit", true)) {
                    if (Arrays.asList(str(o, "subjects").split(",")).contains(str(c, "course_object_id"))) {
                        return null;
                    }
                }
                return c;
            }
        }
        return null;
    }

    static Object resitFetch(Request r) {
        String login = login(r.get("rollNumber"));
        JsonArray data = new JsonArray();
        double total = 0;
        int count = 0;
        if (login != null) {
            for (JsonElement e : arr(obj(S(), "resit"), login)) {
                JsonObject c = resitCourse(login, str(e.getAsJsonObject(), "course_object_id"));
                if (c != null) {
                    JsonObject course = c.deepCopy();
                    course.addProperty("field_course_title", str(c, "title"));
                    course.addProperty("field_course_semester_name", str(c, "semester_name"));
                    course.addProperty("Order_ID", "RS-" + login + "-" + str(c, "course_object_id"));
                    course.addProperty("universityStatus", "Pending");
                    course.addProperty("Status", "Pending");
                    course.addProperty("Uid", login);
                    course.addProperty("ResponseType", "S");
                    course.addProperty("ResponseCode", 0);
                    course.addProperty("ResponseMsg", "");
                    data.add(json("course", course));
                    total += Double.parseDouble(str(c, "price"));
                    count++;
                }
            }
        }
        if (data.size() == 0) {
            data.add(json("course", json("ResponseType", "E", "ResponseCode", 1,
                    "ResponseMsg", login == null ? "No record found for this roll number" : "You have no pending papers")));
        }
        return json("data", data, "metadata", json("rollNumber", String.valueOf(login), "count", count,
                "totalAmount", String.format(Locale.US, "%.2f", total)));
    }

    static Object banks(Request r) {
        JsonObject b = obj(S(), "banks");
        r.contentType = "text/xml";
        boolean known = false;
        for (JsonElement m : arr(b, "merchants")) {
            known |= m.getAsString().equals(r.get("merchantId"));
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        if (!known) {
            x.append("<error>Invalid merchant id</error>");
        } else {
            for (JsonElement e : arr(b, "list")) {
                x.append("<param bankid=\"").append(str(e.getAsJsonObject(), "bankid")).append("\">")
                        .append(ServicePages.esc(str(e.getAsJsonObject(), "name"))).append("</param>");
            }
        }
        return x.append("</response>").toString();
    }
}
