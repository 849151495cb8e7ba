// Stand-in for the Vimeo networking client: the client-credentials grant and GET of an API path, sent to
// api.vimeo.com on a worker thread, parsed with Gson and answered on the main thread.
package com.vimeo.networking;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.vimeo.networking.callbacks.AuthCallback;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.VimeoAccount;
import com.vimeo.networking.model.error.VimeoError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class VimeoClient {
    static final String BASE = "https://api.vimeo.com/";
    static VimeoClient instance;
    final Configuration config;
    final Handler main = new Handler(Looper.getMainLooper());
    final Gson gson = new Gson();
    VimeoAccount account;

    VimeoClient(Configuration config) {
        this.config = config;
        if (config.accessToken != null) {
            account = new VimeoAccount();
            account.accessToken = config.accessToken;
        }
    }

    public static void initialize(Configuration config) {
        instance = new VimeoClient(config);
    }

    public static VimeoClient getInstance() {
        if (instance == null) throw new IllegalStateException("VimeoClient not initialized");
        return instance;
    }

    public VimeoAccount getVimeoAccount() {
        return account;
    }

    public void authorizeWithClientCredentialsGrant(final AuthCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(BASE + "oauth/authorize/client").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                String basic = Base64.encodeToString((config.clientId + ":" + config.clientSecret).getBytes("UTF-8"), Base64.NO_WRAP);
                c.setRequestProperty("Authorization", "basic " + basic);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                String form = "grant_type=client_credentials&scope=" + URLEncoder.encode(String.valueOf(config.scope), "UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
                final int code = c.getResponseCode();
                final String body = read(c, code);
                main.post(() -> {
                    if (code / 100 == 2) {
                        // The account is kept only in this object for the run; the Vimeo library
                        // also saves it in the configured account store.
                        account = gson.fromJson(body, VimeoAccount.class);
                        callback.success();
                    } else {
                        callback.failure(error(body, code));
                    }
                });
            } catch (final Exception e) {
                main.post(() -> callback.failure(new VimeoError(e.getClass().getSimpleName(), e.getMessage())));
            }
        }).start();
    }

    /**
     * cacheDirectory is never read, so nothing is cached and Cache-Control only goes out as a
     * header; the Vimeo library caches responses in that directory and returns a call that can be
     * cancelled, while this returns nothing.
     */
    public <T> void fetchContent(final String uri, final String cacheControl, final ModelCallback<T> callback) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(BASE + uri).openConnection();
                if (account != null) c.setRequestProperty("Authorization", "bearer " + account.accessToken);
                c.setRequestProperty("Accept", "application/vnd.vimeo.*+json; version=3.4");
                if (cacheControl != null) c.setRequestProperty("Cache-Control", cacheControl);
                final int code = c.getResponseCode();
                final String body = read(c, code);
                main.post(() -> {
                    if (code / 100 == 2) callback.success(gson.fromJson(body, callback.type));
                    else callback.failure(error(body, code));
                });
            } catch (final Exception e) {
                main.post(() -> callback.failure(new VimeoError(e.getClass().getSimpleName(), e.getMessage())));
            }
        }).start();
    }

    static String read(HttpURLConnection c, int code) throws java.io.IOException {
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            in.close();
        }
        return b.toString("UTF-8");
    }

    VimeoError error(String body, int code) {
        try {
            VimeoError e = gson.fromJson(body, VimeoError.class);
            if (e != null) return e;
        } catch (RuntimeException ignored) {
        }
        return new VimeoError("HTTP " + code, body);
    }
}
