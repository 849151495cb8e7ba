/*
 * Gathers playback session data and sends it to a remote API as JSON Patch batches on its own
 * background thread. Construction starts a HandlerThread and posts the initial request data. Once
 * the server returns a session id, it sets the update URL and starts a repeating flush task on
 * that thread. The setter and save methods only record pending state under the object lock; flush
 * turns that state into one patch array, clears it and posts it. Close stops the task, flushes
 * once more, closes the transport and quits the thread, and later updates are ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSessionHandler extends CacheSession {
    /**
     * Set once by close. The setters check it first, so data arriving after close is dropped, and
     * flushTask stops rescheduling once it is true.
     */
    public volatile  boolean closed = false;
    /**
     * Beats, events and traces build up between flushes, and each entry becomes its own patch. The
     * scalar fields below keep only the last value set.
     */
    public ArrayList<JSONObject> beats = new ArrayList();
    public volatile  Handler handler;
    public ArrayList<JSONObject> events = new ArrayList();
    public ArrayList<JSONObject> traces = new ArrayList();
    // Sends pending updates every 3 seconds until the handler is closed.
    public Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            try {
                synchronized(DefaultSessionHandler.this) {
                    DefaultSessionHandler.this.flush();
                }
            } catch (Exception e) {
                Logger2.error("DefaultSH", Log.getStackTraceString(e));
                if (DefaultSessionHandler.this.closed) {
                    return;
                }
            } finally {
                if (!DefaultSessionHandler.this.closed) {
                    DefaultSessionHandler.this.handler.postDelayed(this, 3000L);
                }

            }

        }
    };
    /**
     * Pending scalar values; null means nothing is sent for that path on the next flush.
     */
    public String tech;
    public JSONObject mediaInfo;
    public String userId;
    public String[] tags;
    public JSONObject error;
    /**
     * Thread and handler are created by startThread and must exist before the session-id callback
     * posts flushTask or close removes it.
     */
    public volatile   HandlerThread thread;
    public Transport transport;
    public String url;

    public DefaultSessionHandler(Context context, JSONObject config, String key, JSONObject data, String name, String version, CacheSession.SessionListener listener) throws CacheSession.CacheException {
        super(context, config, key, data, name, version, listener);
        this.startSession();
    }

    /**
     * Builds the payload and resets every pending field in one synchronized block, so an update
     * made at the same time cannot slip between the build and the clear. If building throws, the
     * pending data stays for the next attempt. If nothing was pending, no request is sent.
     */
    public final void flush() {
        if (!this.isReady()) {
            return;
        }
        String payload;
        try {
            synchronized(this) {
                payload = this.buildPayload();
                this.tech = null;
                this.userId = null;
                this.tags = null;
                this.mediaInfo = null;
                this.error = null;
                this.events.clear();
                this.traces.clear();
                this.beats.clear();
            }
        } catch (JSONException e) {
            Logger2.error("DefaultSH", Log.getStackTraceString(e));
            return;
        }
        if (payload == null) {
            return;
        }
        try {
            // A MalformedURLException here is only logged. The pending data was already cleared,
            // so that batch is not sent again.
            this.transport.post(this.url, payload);
        } catch (MalformedURLException e) {
            Logger2.error("DefaultSH", Log.getStackTraceString(e));
        }

    }

    public final void startThread() {
        // Work posted through handler runs on this thread's looper, so periodic flushes run off
        // the caller's thread.
        this.thread = new HandlerThread("DefaultSH");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    public final synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        // Rebuilds the update URL from the fixed update endpoint plus the id, so every flush posts
        // to this session's resource.
        this.url = "https://analytics.example/api/v2/update/" + this.sessionId;
    }

    // Builds a JSON Patch array of all pending changes, or null when there are none.
    public final String buildPayload() throws JSONException {
        JSONArray patches = new JSONArray();
        Iterator iterator;
        JSONObject item;
        // Patches follow a fixed order: media, tech, userId, tags, error, then each event, trace
        // and beat in the order added. For example, media set plus two saved events gives a
        // three-element array with the media patch first.
        if (this.mediaInfo != null) {
            patches.put(mediaPatch(this.mediaInfo));
        }

        if (this.tech != null) {
            patches.put(techPatch(this.tech));
        }

        if (this.userId != null) {
            patches.put(userIdPatch(this.userId));
        }

        if (this.tags != null) {
            patches.put(tagsPatch(this.tags));
        }

        if (this.error != null) {
            patches.put(errorPatch(this.error));
        }

        if (!this.events.isEmpty()) {
            iterator = this.events.iterator();

            while(iterator.hasNext()) {
                item = (JSONObject)iterator.next();
                patches.put(eventPatch(item));
            }
        }

        if (!this.traces.isEmpty()) {
            iterator = this.traces.iterator();

            while(iterator.hasNext()) {
                item = (JSONObject)iterator.next();
                patches.put(tracePatch(item));
            }
        }

        if (!this.beats.isEmpty()) {
            iterator = this.beats.iterator();

            while(iterator.hasNext()) {
                item = (JSONObject)iterator.next();
                patches.put(beatPatch(item));
            }
        }

        // An empty array becomes null so that flush can skip the request entirely.
        return patches.length() == 0 ? null : patches.toString();
    }

    /**
     * Each helper wraps a value as an "add" operation on one path. On an object member, JSON Patch
     * add replaces any value already there.
     */
    public static JSONObject techPatch(String value) throws JSONException {
        return (new JSONObject()).put("op", "add").put("path", "/tech").put("value", value);
    }

    public static JSONObject mediaPatch(JSONObject value) throws JSONException {
        return (new JSONObject()).put("op", "add").put("path", "/media").put("value", value);
    }

    public static JSONObject userIdPatch(String value) throws JSONException {
        return (new JSONObject()).put("op", "add").put("path", "/userId").put("value", value);
    }

    /**
     * A path ending in "/-" appends to the end of the target array under JSON Patch, so each
     * event, beat and trace is added rather than replacing the previous one.
     */
    public static JSONObject eventPatch(JSONObject value) throws JSONException {
        return (new JSONObject()).put("op", "add").put("path", "/events/-").put("value", value);
    }

    public static JSONObject errorPatch(JSONObject value) throws JSONException {
        return (new JSONObject()).put("op", "add").put("path", "/error").put("value", value);
    }

    public static JSONObject beatPatch(JSONObject value) throws JSONException {
        return (new JSONObject()).put("op", "add").put("path", "/beats/-").put("value", value);
    }

    public static JSONObject tracePatch(JSONObject value) throws JSONException {
        return (new JSONObject()).put("op", "add").put("path", "/traces/-").put("value", value);
    }

    /**
     * Copies the tags into a JSON array in order. An empty tags array still yields a patch whose
     * value is an empty array.
     */
    public static JSONObject tagsPatch(String[] tags) throws JSONException {
        JSONArray array = new JSONArray();
        String[] values = tags;
        int length = tags.length;

        for(int index = 0; index < length; ++index) {
            String tag = values[index];
            array.put(tag);
        }

        return (new JSONObject()).put("op", "add").put("path", "/tags").put("value", array);
    }

    @Override
    public void setTech(String tech) {
        if (this.closed) {
            return;
        }
        synchronized(this) {
            // currentTech in the parent keeps the value after flush clears the pending tech field.
            super.currentTech = tech;
            this.tech = tech;
        }
    }

    @Override
    public void setMedia(String id, String title, int duration, String[] techs) {
        if (this.closed) {
            return;
        }
        // Null techs produce an empty tech array rather than leaving out the key.
        JSONArray techArray = new JSONArray();
        if (techs != null) {
            String[] values = techs;
            int length = techs.length;
            for(int index = 0; index < length; ++index) {
                String entry = values[index];
                techArray.put(entry);
            }
        }

        JSONObject media = new JSONObject();
        try {
            media.put("id", id);
            media.put("title", title);
            media.put("duration", duration);
            media.put("tech", techArray);
        } catch (JSONException e) {
            Logger2.error("DefaultSH", Log.getStackTraceString(e));
            return;
        }

        synchronized(this) {
            // Replaces any media not yet flushed, so only the latest setMedia call between flushes
            // is sent.
            this.mediaInfo = media;
        }
    }

    @Override
    public void setUserIdAndTags(String userId, String[] tags) {
        if (this.closed) {
            return;
        }
        synchronized(this) {
            // A null argument leaves the earlier pending value in place, so userId and tags can be
            // updated separately.
            if (userId != null) {
                this.userId = userId;
            }

            if (tags != null) {
                this.tags = tags;
            }
        }
    }

    @Override
    public void setErrorEvent(JSONObject error, String name, String payload) {
        if (this.closed) {
            return;
        }
        // The error is recorded in two ways: as a named, timestamped event added to events, and as
        // the error object sent on its own path.
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            event.put("time", this.getTime());
            if (payload != null) {
                event.put("payload", payload);
            }
        } catch (JSONException e) {
            Logger2.error("DefaultSH", Log.getStackTraceString(e));
            return;
        }
        synchronized(this) {
            this.events.add(event);
            // error is overwritten, so only the last error before a flush is sent, while every
            // error event stays in events.
            this.error = error;
        }

    }

    @Override
    public void saveEvent(String name, String payload) {
        // The closed check sits inside the lock, so a call that waited for close to release the
        // lock sees closed and adds nothing.
        synchronized(this) {
            if (this.closed) {
                return;
            }

            JSONObject event = new JSONObject();
            try {
                event.put("name", name);
                event.put("time", this.getTime());
                if (payload != null) {
                    event.put("payload", payload);
                }
            } catch (JSONException e) {
                Logger2.error("DefaultSH", Log.getStackTraceString(e));
                return;
            }

            Logger2.debug("DefaultSH", "save event " + name);
            synchronized(this) {
                this.events.add(event);
            }
        }
    }

    @Override
    public void saveBeat(String json) {
        synchronized(this) {
            if (this.closed) {
                return;
            }

            JSONObject beat;
            try {
                // A beat string that cannot be parsed is logged and dropped, and nothing is added.
                beat = new JSONObject(json);
                Logger2.info("DefaultSH", "save beat: " + beat.toString());
            } catch (JSONException e) {
                Logger2.error("DefaultSH", Log.getStackTraceString(e));
                return;
            }

            synchronized(this) {
                this.beats.add(beat);
            }
        }
    }

    @Override
    public synchronized void close() {
        Logger2.info("DefaultSH", "close");
        if (this.closed) {
            return;
        }
        this.closed = true;

        try {
            // Removing the callback first stops the repeating task; the explicit flush then sends
            // whatever is still pending.
            this.handler.removeCallbacks(this.flushTask);
            this.flush();
            this.transport.close();
            // quitSafely exists from API level 18 and lets messages already due finish; older
            // versions use quit, which discards pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.thread.quitSafely();
            } else {
                this.thread.quit();
            }
        } catch (Exception e) {
            Logger2.error("DefaultSH", Log.getStackTraceString(e));
        } finally {
            // transport is set to null whether or not the shutdown steps succeeded.
            this.transport = null;
        }

    }

    /**
     * Posts the initial request to the base API endpoint; the server's session id comes back
     * through the callback.
     */
    public final void postToApi(String body, final CacheManager.SessionCallback callback) throws MalformedURLException {
        this.transport.post("https://analytics.example/api/v2/",body,callback);
    }

    public final void startSession() throws CacheSession.CacheException {
        // The thread must start before the request is sent, because the callback posts flushTask
        // to handler.
        this.startThread();

        try {
            this.transport = new HttpTransport();
            Logger2.info("DefaultSH", "sending " + this.requestData.toString());
            this.postToApi(this.requestData.toString(), new CacheManager.SessionCallback() {
                @Override
                public void onSessionId(String sessionId) {
                    // Without a session id no update URL is set and flushTask is never started, so
                    // no periodic updates are sent.
                    if (sessionId == null) {
                        Log.e("DefaultSH", "sessid not obtained");
                    } else {
                        Logger2.info("DefaultSH", "sessid obtained = " + sessionId);
                        synchronized(DefaultSessionHandler.this) {
                            // The url is assigned before flushTask is queued, so the first flush
                            // already has a destination.
                            DefaultSessionHandler.this.setSessionId(sessionId);
                            DefaultSessionHandler.this.handler.post(DefaultSessionHandler.this.flushTask);
                        }
                    }
                }
            });
        } catch (MalformedURLException e) {
            // A malformed URL stops construction by wrapping the error in CacheException.
            throw new CacheSession.CacheException("Error creating default csh", e);
        }
    }
}
