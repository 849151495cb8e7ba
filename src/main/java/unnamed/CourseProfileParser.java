/*
 * Turns a course-profile response into CourseProfileResponse.Course models with Gson. The
 * response is an array of courses, or an object that holds that array under one of its keys.
 */
package unnamed;

import com.evdavia.main.models.CourseProfileResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the raw response; each call to parse() reads it again and builds a new list, so the result
 * is never cached and later changes to the response field show up on the next call.
 */
public class CourseProfileParser {
    public JsonElement response;

    public CourseProfileParser(JsonElement response) {
        this.response = response;
    }

    public List<CourseProfileResponse.Course> parse() {
        List<CourseProfileResponse.Course> courses = new ArrayList<>();
        JsonArray array = null;
        // A null response, a JSON null or a bare primitive finds no array and returns an empty
        // list, not null.
        if (response != null && response.isJsonArray()) {
            array = response.getAsJsonArray();
        } else if (response != null && response.isJsonObject()) {
            // Takes the first entry whose value is an array, e.g. {"status":"ok","data":[...]}
            // yields data; arrays nested deeper are not searched.
            for (Map.Entry<String, JsonElement> entry : response.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonArray()) {
                    array = entry.getValue().getAsJsonArray();
                    break;
                }
            }
        }
        if (array != null) {
            Gson gson = new Gson();
            for (JsonElement course : array) {
                // Each element is mapped on its own into one Course model.
                courses.add(gson.fromJson(course, CourseProfileResponse.Course.class));
            }
        }
        return courses;
    }

    /**
     * Parses again on every call.
     */
    public List<CourseProfileResponse.Course> getCourses() {
        return parse();
    }
}
