/*
 * Reads saved sign-in account data from a shared preferences file. One process-wide instance is
 * created lazily, under a static lock, from the application context, and each read goes through a
 * per-instance lock. The default account is found in two steps: first a stored id under a fixed
 * key, then the account JSON stored under a key built from that id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class GoogleSignInCache {
    public static final Lock storageLock = new ReentrantLock();
    public static GoogleSignInCache instance;
    public final Lock lock = new ReentrantLock();
    public final SharedPreferences prefs;

    /**
     * Mode 0 opens the preferences file as private to the app.
     */
    public GoogleSignInCache(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static String buildKey(String str, String str2) {
        // Joins the two parts with a colon, so googleSignInAccount and abc give
        // googleSignInAccount:abc. A null part appears as the text null, and the builder is sized
        // exactly.
        return new StringBuilder((String.valueOf(str).length() + 1) + String.valueOf(str2).length()).append(str).append(":").append(str2).toString();
    }

    public static GoogleSignInCache getInstance(Context context) {
        Preconditions2.checkNotNull(context);
        storageLock.lock();
        try {
            // Once the instance exists, later contexts are ignored; using the application context
            // keeps it from holding on to an activity.
            if (instance == null) {
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            GoogleSignInCache googleSignInCache = instance;
            return googleSignInCache;
        } finally {
            storageLock.unlock();
        }
    }

    public final GoogleSignInAccount getSavedDefaultAccount() {
        return getSavedAccount(getFromStore("defaultGoogleSignInAccount"));
    }

    public final GoogleSignInAccount getSavedAccount(String str) {
        // A missing or empty id means there is no saved account.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String json = getFromStore(buildKey("googleSignInAccount", str));
        if (json != null) {
            try {
                // A JSONException here yields null, just as a missing entry does.
                return GoogleSignInAccount.a(json);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public final String getFromStore(String str) {
        this.lock.lock();
        try {
            // Returns null when the key is absent.
            String string = this.prefs.getString(str, null);
            return string;
        } finally {
            this.lock.unlock();
        }
    }
}
