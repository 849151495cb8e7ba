// Stand-in for the Vimeo networking model VimeoError: the error texts of an answer.
package com.vimeo.networking.model.error;

import com.google.gson.annotations.SerializedName;

public class VimeoError {
    public String error;
    @SerializedName("developer_message")
    public String developerMessage;

    public VimeoError(String error, String developerMessage) {
        this.error = error;
        this.developerMessage = developerMessage;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }
}
