// Stand-in for the Vimeo networking model VimeoAccount: the access token of a grant.
package com.vimeo.networking.model;

import com.google.gson.annotations.SerializedName;

public class VimeoAccount {
    @SerializedName("access_token")
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
