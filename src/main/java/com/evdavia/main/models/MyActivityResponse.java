/*
 * Carries one activity entry of four strings: an ID, a message text, a timestamp and a picture
 * value, with public fields plus matching getters and setters.
 */
package com.evdavia.main.models;

public class MyActivityResponse {
    public String activityid;
    public String message;
    /**
     * Kept as raw text; any ordering or formatting by time needs the caller to parse it.
     */
    public String timestamp;
    public String userpicture;

    public String getActivityid() {
        return activityid;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUserpicture() {
        return userpicture;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserpicture(String userpicture) {
        this.userpicture = userpicture;
    }
}
