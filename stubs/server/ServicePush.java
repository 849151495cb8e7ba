/* The stand-in server's push side: the device tokens the app registers (v4/User/DeviceProfile), and the data
   messages the server sends to a registered device for an element, encrypted as the app's FCMMessageHandler reads them. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class ServicePush {

    static void register() {
        StandInServer.route("/v4/User/DeviceProfile", ServicePush::deviceProfile);
    }

    /** Stores the device token of a student (JSON body user, devicePlatform, deviceID, deviceTokenID). */
    static Object deviceProfile(StandInServer.Request r) {
        JsonObject s = ServiceRoutes.student(r.get("user"));
        String token = r.get("deviceTokenID");
        if (s == null || token == null || token.isEmpty()) {
            r.status = 400;
            return ServiceRoutes.json("status", "failure", "message", "Unknown user or empty token");
        }
        if (!StandInServer.data.has("devices")) {
            StandInServer.data.add("devices", new JsonObject());
        }
        StandInServer.data.getAsJsonObject("devices").add(ServiceRoutes.str(s, "loginName"),
                ServiceRoutes.json("platform", r.get("devicePlatform"), "deviceId", r.get("deviceID"), "token", token));
        return ServiceRoutes.json("status", "success");
    }

    /** The token registered for a student, or null. */
    public static String token(String login) {
        JsonObject d = StandInServer.data.getAsJsonObject("devices");
        return d == null || !d.has(login) ? null : ServiceRoutes.str(d.getAsJsonObject(login), "token");
    }

    /**
     * The data of a push about an element (or, for an id the course books lack, of the given type) for a student's
     * registered device: "payload" is JSON with the element path community/module/element/topic encrypted. Null
     * when the student has no device registered.
     */
    public static Map<String, String> elementMessage(String login, String elementId, String fallbackType) throws Exception {
        if (token(login) == null) {
            return null;
        }
        String[] where = {"0", "0", "0", fallbackType, "New content"};
        for (Map.Entry<String, JsonElement> b : StandInServer.data.getAsJsonObject("courseBooks").entrySet()) {
            for (JsonElement m : b.getValue().getAsJsonObject().getAsJsonArray("modules")) {
                for (JsonElement t : m.getAsJsonObject().getAsJsonArray("topics")) {
                    for (JsonElement e : t.getAsJsonObject().getAsJsonArray("elements")) {
                        JsonObject x = e.getAsJsonObject();
                        if (elementId.equals(ServiceRoutes.str(x, "ID"))) {
                            where = new String[]{community(b.getKey()), ServiceRoutes.str(m.getAsJsonObject(), "ID"),
                                    ServiceRoutes.str(t.getAsJsonObject(), "ID"), ServiceRoutes.str(x, "type"), ServiceRoutes.str(x, "name")};
                        }
                    }
                }
            }
        }
        JsonObject p = ServiceRoutes.json("title", "New in your course", "message", where[4] + " is ready for you",
                "elementtype", where[3], "smallicon", "", "largeicon", "", "type", "element", "action", "open",
                "sound", "default", "entitytype", "element",
                "payload", ServiceRoutes.crypt("push/element/" + where[0] + "/" + where[1] + "/" + elementId + "/" + where[2], true));
        Map<String, String> data = new HashMap<>();
        data.put("payload", p.toString());
        return data;
    }

    static String community(String courseId) {
        for (JsonElement p : StandInServer.data.getAsJsonArray("programs")) {
            for (JsonElement sem : p.getAsJsonObject().getAsJsonArray("semesters")) {
                for (JsonElement c : sem.getAsJsonObject().getAsJsonArray("courses")) {
                    if (courseId.equals(ServiceRoutes.str(c.getAsJsonObject(), "courseId"))) {
                        return ServiceRoutes.str(c.getAsJsonObject(), "communityId");
                    }
                }
            }
        }
        return "0";
    }
}
