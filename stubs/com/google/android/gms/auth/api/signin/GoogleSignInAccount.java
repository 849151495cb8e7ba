// Stand-in for Play services GoogleSignInAccount: Google sign-in is not rebuilt; holds the saved account fields.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    public final int versionCode;
    public final String id, idToken, email, displayName, serverAuthCode, obfuscatedIdentifier, givenName, familyName;
    public final Uri photoUrl;
    public final long expirationTimeSecs;
    public final ArrayList grantedScopes;

    public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName, Uri photoUrl,
                               String serverAuthCode, long expirationTimeSecs, String obfuscatedIdentifier,
                               ArrayList grantedScopes, String givenName, String familyName) {
        this.versionCode = versionCode;
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
        this.expirationTimeSecs = expirationTimeSecs;
        this.obfuscatedIdentifier = obfuscatedIdentifier;
        this.grantedScopes = grantedScopes == null ? new ArrayList() : grantedScopes;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    /** Reads an account saved as JSON (fromJsonString). */
    public static GoogleSignInAccount a(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        String photo = o.optString("photoUrl", null);
        // Granted scopes are not read from the JSON and come out as an empty list; Play services
        // fills them from a grantedScopes array.
        return new GoogleSignInAccount(3, o.optString("id", null), o.optString("tokenId", null), o.optString("email", null),
                o.optString("displayName", null), photo == null ? null : Uri.parse(photo), o.optString("serverAuthCode", null),
                o.optLong("expirationTime"), o.getString("obfuscatedIdentifier"), null,
                o.optString("givenName", null), o.optString("familyName", null));
    }
}
