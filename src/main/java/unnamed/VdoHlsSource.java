/*
 * Plays an HLS stream whose playlist address comes from a separate metadata request. onPrepare
 * reads caption entries into pendingEvents and installs the shared cookie manager if no default
 * handler exists. It then posts fetchMeta to its own network thread. fetchMeta decodes the Base64
 * JSON reply, stores mediaUrl and metaJson, fills the playback fields and reports through handler:
 * message 2 on success, message 1 with an ErrorResult on failure. createMediaSource parses
 * mediaUrl, so it depends on that success; stop clears the fetched state, and release also ends
 * the network thread.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VdoHlsSource extends VideoPlayerBase {
    /**
     * Static, so every instance shares it; it becomes the process-wide default only through
     * ensureCookieHandler, and only when no default handler is set yet.
     */
    public static final CookieManager cookieManager;
    /**
     * Runs fetchMeta so the blocking HTTP call stays off the caller's thread; each instance owns
     * one and quits it in release.
     */
    public final HandlerThread networkThread;
    public final Handler networkHandler;

    /**
     * Written on the network thread by fetchMeta and set back to null by stop, as is mediaUrl.
     */
    public String metaJson;
    public String mediaUrl;

    static {
        CookieManager c = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        c.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        cookieManager = c;
    }

    public VdoHlsSource(Context context, SurfaceView surfaceView, CacheSession cacheSession) {
        super(context, surfaceView, cacheSession);

        // The thread starts in the constructor, so release must be called to end it even if
        // playback never begins.
        networkThread = new HandlerThread("VdoHls:NetworkThread");
        networkThread.start();
        networkHandler = new Handler(networkThread.getLooper());
    }

    @Override
    public void prepareRenderers() {
    }

    /**
     * Always null, so this source never supplies a DRM session manager.
     */
    @Override
    public y40<c50> createDrmSessionManager(String userAgent) {
        return null;
    }

    @Override
    public dc0 createMediaSource(mi0.a dataSourceFactory,
                                 ec0 eventListener,
                                 Handler handler) {
        // Precondition: mediaUrl must already hold the "url" field set by fetchMeta; after stop it
        // is null until the next successful fetch.
        Uri videoUri = Uri.parse(mediaUrl);
        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
        dc0 videoSource = factory.createMediaSource(videoUri);
        // The listener is attached to the video source before any merging, so video events reach
        // it whether or not captions are added.
        videoSource.a(handler, eventListener);

        // With no captions the bare HLS source is returned and no merged source is built.
        if (pendingEvents.isEmpty()) {
            return videoSource;
        }

        try {
            // Each caption track becomes its own source, merged with the video source
            List<dc0> mediaSources = new ArrayList<>();
            for (SubtitleTrackParser.Caption manifestEvent : pendingEvents) {
                // Every caption gets the MIME type text/vtt and its own language, with null as the
                // first argument and 0 as the third.
                a20 textFormat = a20.a(
                        null,
                        "text/vtt",
                        0,
                        manifestEvent.language);

                Uri subtitleUri = Uri.parse(manifestEvent.url);
                dc0 mediaSource = new pc0.b(dataSourceFactory)
                        .a(subtitleUri, textFormat, -9223372036854775807L);

                mediaSources.add(mediaSource);
            }

            // The video source always sits at index 0, followed by the captions in pendingEvents
            // order; two captions give an array of three.
            dc0[] allSources = new dc0[mediaSources.size() + 1];
            allSources[0] = videoSource;
            for (int i = 0; i < mediaSources.size(); i++) {
                allSources[i + 1] = mediaSources.get(i);
            }
            return new gc0(allSources);

        } catch (Exception e) {
            // Any failure while building caption sources falls back to the video-only source, so
            // captions cannot stop playback from being set up.
            VdoUtils.logError("VdoHls", Log.getStackTraceString(e));
            return videoSource;
        }
    }

    @Override
    public void release() {
        super.release();
        // Quitting the looper discards any fetchMeta task still queued; a task already running
        // goes on to the end.
        networkThread.quit();
    }

    @Override
    public void stop() {
        super.stop();
        // With both cleared, a later createMediaSource needs a fresh onPrepare and fetch first.
        mediaUrl = null;
        metaJson = null;
    }

    /**
     * Joins every line with the line breaks dropped, then closes the reader, and with it the
     * stream.
     */
    public final String readStream(InputStream is) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        String inputLine;
        StringBuffer resp_data = new StringBuffer();
        while ((inputLine = bufferedReader.readLine()) != null) {
            resp_data.append(inputLine);
        }
        bufferedReader.close();
        return resp_data.toString();
    }

    @Override
    public void onPrepare(SpecResult.SpecData specData) {
        try {
            // Cleared first so that captions from an earlier prepare never carry over; a
            // JSONException here is only logged and the metadata fetch still goes ahead.
            pendingEvents.clear();
            if (!specData.source.noCaptions) {
                new SubtitleTrackParser(specData.json).readCaptions(pendingEvents);
            }
        } catch (JSONException jsonException) {
            VdoUtils.logError("VdoHls", Log.getStackTraceString(jsonException));
        }

        // Installed on the calling thread before the task is posted, so a default handler exists
        // by the time storeCookies reads it.
        ensureCookieHandler();

        // Exceptions map to codes: an IOException gives 5124 and a JSONException gives 3100. Both
        // are sent as message 1, with status -1 in the ErrorInfo.
        networkHandler.post(() -> {
            try {
                fetchMeta(specData.source.videoId);
            } catch (IOException ex) {
                VdoUtils.logError("VdoHls", "meta data error: " + Log.getStackTraceString(ex));
                String metaErrorMessage = ErrorMessages.messageFor(5124);
                ErrorInfo errorInfo = new ErrorInfo("IOException", -1, null, ex.getMessage());
                handler.obtainMessage(1, new ErrorResult(5124, metaErrorMessage, errorInfo)).sendToTarget();
            } catch (JSONException jsonEx) {
                VdoUtils.logError("VdoHls", "meta data error: " + Log.getStackTraceString(jsonEx));
                String metaErrorMessage = ErrorMessages.messageFor(3100);
                ErrorInfo errorInfo = new ErrorInfo("JSONException", -1, null, jsonEx.getMessage());
                handler.obtainMessage(1, new ErrorResult(3100, metaErrorMessage, errorInfo)).sendToTarget();
            }
        });
    }

    private void ensureCookieHandler() {
        // An existing default handler is left untouched.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    /**
     * Returns early when the headers or the Set-Cookie list are null; for each header value only
     * the first parsed cookie is added, under a null URI.
     */
    public final void storeCookies(Map<String, List<String>> responseHeaders) {
        if (responseHeaders == null) return;
        CookieManager manager = (CookieManager) CookieHandler.getDefault();
        List<String> cookiesHeader = responseHeaders.get("Set-Cookie");
        if (cookiesHeader == null) return;
        for (String header : cookiesHeader) {
            HttpCookie cookie = HttpCookie.parse(header).get(0);
            manager.getCookieStore().add(null, cookie);
        }
    }

    public final void fetchMeta(String videoId) throws IOException, JSONException {
        String baseUrl = "https://meta.example/a/";
        // videoId is appended as given; for example, "abc" yields the query "?p=hls&o=abc".
        String finalUrl = baseUrl + "?p=hls&o=" + videoId;
        URL url = new URL(finalUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        try {
        con.setRequestMethod("GET");

        int responseCode = con.getResponseCode();
        VdoUtils.logInfo("VdoHls", "response code = " + responseCode);

        // Only 200 counts as success; every other code, including other 2xx codes, takes the error
        // branch.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer resp = new StringBuffer();
            // Lines are joined without separators, which suits Base64 text that may be wrapped
            // over several lines.
            while ((inputLine = in.readLine()) != null) {
                resp.append(inputLine);
            }
            in.close();

            // The metadata arrives as Base64-encoded JSON
            String rawResponse = resp.toString();
            String decoded = new String(Base64.decode(rawResponse, Base64.DEFAULT));
            VdoUtils.logInfo("response_decoded", decoded);

            // Stored before parsing, so metaJson keeps the decoded text even if the JSON then
            // fails to parse.
            metaJson = decoded;
            JSONObject response = new JSONObject(decoded);
            // "url", "id" and "title" are required: getString throws JSONException when one is
            // missing, which onPrepare reports as code 3100.
            String targetUrl = response.getString("url");
            VdoUtils.logInfo("targetUrl", targetUrl);

            mediaUrl = targetUrl;

            currentUrl = response.getString("id");
            sourceUrl = response.getString("title");
            // The "description" field is optional and falls back to "NA".
            sourceType = response.has("description") ? response.getString("description") : "NA";
            // The duration string is parsed as an integer and multiplied by 1000; for example,
            // "90" gives 90000.
            startPosition = Integer.parseInt(response.getString("duration")) * 1000;

            new MetaInfo(1, currentUrl, sourceUrl, sourceType, startPosition);

            // Annotations and notifyMeta each have their own try, so a failure in either is only
            // logged and the success message is still sent.
            try {
                if (response.has("annotations")) {
                    parseAnnotations(response.getString("annotations"));
                }
            } catch (Exception ex) {
                VdoUtils.logError("VdoHls", Log.getStackTraceString(ex));
            }

            try {
                notifyMeta(metaJson);
            } catch (Exception ex) {
                VdoUtils.logError("VdoHls", Log.getStackTraceString(ex));
            }

            // Cookies are stored before message 2 is sent, so they are already in place when the
            // success is handled.
            storeCookies(con.getHeaderFields());
            handler.obtainMessage(2).sendToTarget();

        } else {
            VdoUtils.logInfo("VdoHls", "meta call failed: " + responseCode);
            int errorCode;
            // Status ranges map to codes: 4xx gives 5122, 5xx gives 5123, and anything else gives
            // 5120. For example, 404 gives 5122 and 302 gives 5120.
            if (responseCode >= 400 && responseCode < 500) {
                errorCode = 5122;
            } else if (responseCode >= 500 && responseCode < 600) {
                errorCode = 5123;
            } else {
                errorCode = 5120;
            }

            String metaErrorMessage = ErrorMessages.messageFor(errorCode);
            String errorResponse = null;
            try {
                // If the error body cannot be read, the detail becomes "metaError" so the error
                // report is still sent.
                InputStream errorStream = con.getErrorStream();
                errorResponse = errorStream != null ? readStream(errorStream) : "metaError";
            } catch (IOException ex) {
                VdoUtils.logError("VdoHls", Log.getStackTraceString(ex));
                errorResponse = "metaError";
            }

            // The report carries the HTTP status, the full request URL and the error body.
            ErrorInfo errorInfo = new ErrorInfo("metaError", responseCode, finalUrl, errorResponse);
            handler.obtainMessage(1, new ErrorResult(errorCode, metaErrorMessage, errorInfo)).sendToTarget();
        }
        } finally {
            con.disconnect();
        }
    }

    public final void notifyMeta(String metaJson) {
        // Does nothing when no analytics object is set.
        if (analytics == null) return;
        analytics.record("hlsMeta", metaJson);
    }

    public final void parseAnnotations(String annotationsJson) throws JSONException {
        Cue[] cues = VdoUtils.parseTextOverlays(annotationsJson);
        if (cues.length == 0) return;
        // Cues are posted to handler, so the listener is called on that thread and not on the
        // network thread; an empty result posts nothing.
        handler.post(() -> dispatchCues(cues));
    }

    private void dispatchCues(Cue[] cues) {
        // The listener is checked at delivery time, so cues are dropped if none is set by then.
        if (eventListener != null) {
            eventListener.onCues(cues);
        }
    }

    @Override
    public ErrorResult createLoadError(u10 epError) {
        String errorType;
        if (epError.b == 0) errorType = "source";
        else if (epError.b == 1) errorType = "renderer";
        else errorType = "unexpected";

        Exception error;
        int code = 5110;
        String additional = null;
        int statusCode = -1;

        if (epError.b == 0) {
            error = epError.d();
            if (error instanceof zi0.c) {
                zi0.c httpError = (zi0.c) error;
                // A NullPointerException leaves additional null, which selects the codes for
                // addresses without "m3u8".
                try {
                    additional = httpError.b.a.toString();
                } catch (NullPointerException ignored) {
                }
                if (error instanceof zi0.e) {
                    statusCode = ((zi0.e) error).c;
                }

                if (additional != null && additional.contains("m3u8")) {
                    if (statusCode >= 400 && statusCode < 500) {
                        code = 5132;
                    } else if (statusCode >= 500 && statusCode < 600) {
                        code = 5133;
                    } else {
                        code = 5130;
                    }
                } else {
                    if (statusCode >= 400 && statusCode < 500) {
                        code = 5112;
                    } else if (statusCode >= 500 && statusCode < 600) {
                        code = 5113;
                    } else {
                        code = 5110;
                    }
                }
            } else if (error instanceof h20) {
                code = 6130;
            }
        } else if (epError.b == 1) {
            error = epError.a();
            code = 6120;
        } else {
            error = epError.e();
            code = 6101;
        }

        ErrorInfo errorInfo = new ErrorInfo(errorType, statusCode, additional,
                error != null ? Log.getStackTraceString(error) : additional);
        VdoUtils.logError("VdoHls", "epError: " + errorInfo.toString() + "--" + Log.getStackTraceString(epError));

        String message = ErrorMessages.messageFor(code);
        return new ErrorResult(code, message, errorInfo);
    }
}
