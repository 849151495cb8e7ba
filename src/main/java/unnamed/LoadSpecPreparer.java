/*
 * Prepares a video for playback. It resolves a descriptor from the init params, opens an optional
 * cache session, then gets the media metadata JSON. Online loads fetch it over HTTP; offline loads
 * read it from the key store on a worker thread. Both paths meet in finishLoad, which picks a
 * stream type, gathers size and offline key data, and calls onSpecLoaded. Every failure goes
 * through notifyFailure to onSpecError. start must be called before any result, and cancel sets a
 * flag that each result handler checks, so late results are dropped.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadSpecPreparer implements HttpClient.Listener {
  public final PlayerController.PlayerInitParams spec;
  public final DownloadRecord config;
  public final KeyStore store;
  public final boolean cacheEnabled;
  public final Callback2 callback;

  public final HttpClient requester;
  /**
   * Set only by cancel and checked by every result handler, so results that arrive after cancel
   * never reach the callback.
   */
  public boolean cancelled;

  /**
   * The stamp passed to start, handed back unchanged as the first argument of every callback.
   */
  public Object owner;
  /**
   * Null when caching is off or session creation failed; the CacheUtil recording calls still
   * receive it, and each is wrapped so a failure only logs.
   */
  public CacheSession cacheHandle;
  /**
   * Set only by the online branch of start, so errors from offline loads carry no URL.
   */
  public String metaUrl;

  public LoadSpecPreparer(PlayerController.PlayerInitParams initParams, DownloadRecord downloadConfig,
      KeyStore keyStore, boolean cacheEc, Callback2 specLoadCb) {
    this.cancelled = false;
    this.spec = initParams;
    this.config = downloadConfig;
    this.store = keyStore;
    this.cacheEnabled = cacheEc;
    this.callback = specLoadCb;
    this.requester = new HttpClient();
  }

  public static String resolveSpecString(PlayerController.PlayerInitParams initParams)
      throws UnsupportedEncodingException, JSONException, IllegalArgumentException {
    // Offline loads use the stored offline id; online loads decode the id from playbackInfo, and a
    // decode failure surfaces as one of the declared exceptions.
    return initParams.offline ? initParams.offlineId :
        VdoUtils.decodeVideoId(initParams.playbackInfo);
  }

  public static StreamType detectStreamType(String mediaJson, String[] techPriority)
      throws JSONException {
    SubtitleTrackParser media = new SubtitleTrackParser(mediaJson);

    // Narrows the manifest's techs using the caller's priority list; the loop below takes the
    // first usable entry in the order returned.
    String[] filtered = VdoUtils.applyFilter(media.getTechs(), techPriority);

    VdoUtils.logInfo("LoadSpecPreparer", Arrays.toString(filtered));

    for (String tech : filtered) {
      if ("dash".equals(tech)) {
        // A manifest with a Widevine license URL counts as DASH only when the device's secure
        // level is supported; if the lookup throws, the asset is treated as not Widevine.
        boolean wvAsset = false;
        try {
          wvAsset = media.getWidevineLicenseUrl() != null;
        } catch (JSONException ignored) {
        }
        // Example: filtered [dash, hlse], with a license URL on a device lacking the secure level,
        // skips dash and returns HLSE; without hlse the loop ends and null is returned.
        if (!wvAsset || VdoUtils.isSecureLevelSupported()) {
          return StreamType.DASH;
        }
      } else if ("hlse".equals(tech)) {
        return StreamType.HLSE;
      }
    }
    // Callers treat null as meaning no playable tech and report error 1220.
    return null;
  }

  public static void recordSpecInfo(CacheSession cacheSession, String mediaJson,
      PlayerController.PlayerInitParams initParams)
      throws JSONException, UnsupportedEncodingException, IllegalArgumentException {
    // Without a session there is nothing to record, so the JSON is not even parsed.
    if (cacheSession == null) {
      return;
    }
    CacheUtil.recordMeta(cacheSession, mediaJson);
    String descriptor = initParams.offline ? initParams.offlineId : VdoUtils.decodeVideoId(initParams.playbackInfo);

    SubtitleTrackParser media = new SubtitleTrackParser(mediaJson);
    // Defaults to empty so that a manifest without techs still records its title and duration.
    String[] techs = new String[0];
    try {
      techs = media.getTechs();
    } catch (JSONException ignored) {
    }
    long duration = media.getDurationMs();
    // Milliseconds are truncated to whole seconds, so 90500 becomes 90; a zero or negative
    // duration records 0.
    int secs = duration > 0 ? (int) (duration / 1000) : 0;

    CacheUtil.recordMediaInfo(cacheSession, descriptor, media.getTitle(), secs, techs);
  }

  /**
   * The error-path twin of handleResponseIfActive, with the same cancel gate.
   */
  private void reportIfActive(Exception e) {
    if (cancelled) {
      return;
    }
    reportOfflineError(e);
  }

  /**
   * Runs on the thread made by startWorker and posts its outcome to the main looper, so finishLoad
   * and all callbacks run on the main thread. A null result with no exception posts
   * reportIfActive(null), which reports code 5120.
   */
  private void fetchOnWorker(final String offlineId) {
    Handler responder = new Handler(Looper.getMainLooper());

    Exception error = null;
    String offlineMeta = null;
    try {
      offlineMeta = store.getOfflineMeta(offlineId);
      VdoUtils.logInfo("LoadSpecPreparer", "got : " + offlineMeta);
    } catch (Exception e) {
      error = e;
      VdoUtils.logError("LoadSpecPreparer", Log.getStackTraceString(error));
    }

    if (offlineMeta != null) {
      final String responseString = offlineMeta;
      responder.post(() -> handleResponseIfActive(responseString));
    } else {
      final Exception error2 = error;
      responder.post(() -> reportIfActive(error2));
    }
  }

  private void handleResponseIfActive(String mediaJson) {
    // Checked again on the main thread because cancel may have run while the worker was reading.
    if (cancelled) {
      return;
    }
    finishLoad(mediaJson);
  }

  public void cancel() {
    cancelled = true;
    // Stops any HTTP fetch in flight; an offline worker keeps running, but the flag drops its
    // posted result.
    requester.cancel();
  }

  public final void reportFetchError(int status, String error, Throwable e) {
    int code;
    // The HTTP status is checked first, so a 503 with an IOException still maps to 5123. An
    // IOException gives 5124 only when the status is not 4xx or 5xx; anything else gives 5120.
    if (status >= 400 && status < 500) {
      code = 5122;
    } else if (status >= 500 && status < 600) {
      code = 5123;
    } else if (e instanceof IOException) {
      code = 5124;
    } else {
      code = 5120;
    }
    // Without a throwable the error name falls back to metaFetch; the response body becomes the
    // error text.
    ErrorInfo info =
        new ErrorInfo(e != null ? e.getClass().getSimpleName() : "metaFetch", status, metaUrl,
            error);
    notifyFailure(new ErrorResult(code, ErrorMessages.getMessage(code), info), null);
  }

  public final void notifyFailure(ErrorResult errorResult, String mediaJson) {
    // Recording to the cache is best effort: any exception from it is logged and the callback
    // still fires.
    try {
      CacheUtil.recordError(cacheHandle, mediaJson, "LoadSpecPreparer", errorResult);
    } catch (Exception e) {
      VdoUtils.logError("LoadSpecPreparer", Log.getStackTraceString(e));
    }
    // Keeps only the code, the message and the status from info, so info must be non-null; every
    // caller here supplies one.
    LoadError error = new LoadError(errorResult.code, errorResult.message, errorResult.info.statusCode);
    callback.onSpecError(owner, error);
  }

  public void start(Context context, Object optionsStamp) {
    // A cancelled preparer cannot be restarted; a new instance is needed.
    if (cancelled) {
      throw new IllegalStateException();
    }
    owner = optionsStamp;

    String descriptor;
    try {
      // A descriptor that cannot be resolved fails the load with code 4101, before any cache
      // session or network work.
      descriptor = resolveSpecString(spec);
    } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
      VdoUtils.logError("LoadSpecPreparer", Log.getStackTraceString(e));
      ErrorInfo info = new ErrorInfo("invalidPI", -1, null, e.getMessage());
      notifyFailure(new ErrorResult(4101, ErrorMessages.getMessage(4101), info), null);
      return;
    }
    if (cacheEnabled) {
      try {
        // The online flag passed here is !spec.offline; a CacheException leaves cacheHandle null
        // and the load continues without a cache.
        cacheHandle =
            CacheManager.createSession(context, descriptor, spec.playbackInfo, spec.sessionKey,
                spec.sessionExtra, !spec.offline, CacheManager.getStorage(context), null);
      } catch (CacheSession.CacheException e) {
        VdoUtils.logError("LoadSpecPreparer", Log.getStackTraceString(e));
      }
    }
    // DRM properties are recorded only on API 18 or higher, and a failure here only logs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      try {
        CacheUtil.recordDrmProperties(cacheHandle, VdoUtils.getDrmProperties());
      } catch (Exception e) {
        VdoUtils.logError("LoadSpecPreparer", Log.getStackTraceString(e));
      }
    }

    if (spec.offline) {
      String offlineId;
      // Offline playback needs API 18; below it this throws instead of reporting through the
      // callback.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        throw new RuntimeException("Api level " + Build.VERSION.SDK_INT + " not supported");
      } else {
        offlineId = spec.offlineId;
      }
      startWorker(offlineId);
    } else {
      // http/s based spec

      metaUrl = "https://dev.ralronia.com/api/meta/" + descriptor;
      // also sends the callbacks
      requester.fetch(metaUrl, spec, this);
    }
  }

  public final void reportOfflineError(Exception error) {
    int code;
    // A JSONException maps to 3100; any other error maps to 5120, and so does none at all, in
    // which case the error name is offlineMeta.
    if (error instanceof JSONException) {
      code = 3100;
    } else {
      code = 5120;
    }
    ErrorInfo info = new ErrorInfo(error != null ? error.getClass().getSimpleName() : "offlineMeta",
        -1, null, error != null ? error.getMessage() : null);
    notifyFailure(new ErrorResult(code, ErrorMessages.getMessage(code), info), null);
  }

  public final void reportParseError(Exception e, String mediaJson) {
    String msg = e.getMessage();
    // An exception with no message falls back to the standard text for 3100; the raw JSON is
    // passed on so that it is recorded with the error.
    if (msg == null || msg.length() == 0) {
      msg = ErrorMessages.getMessage(3100);
    }
    ErrorInfo extras = new ErrorInfo(e.getClass().getSimpleName(), -1, null, msg);
    notifyFailure(new ErrorResult(3100, msg, extras), mediaJson);
  }

  @Override
  public void onSuccess(Object request, int responseCode, String mediaJson) {
    VdoUtils.logInfo("LoadSpecPreparer", "received");
    // Logged before the cancel check, so late responses still show up in the log.
    if (cancelled) {
      return;
    }
    finishLoad(mediaJson);
  }

  @Override
  public void onFailure(Object request, int responseCode, String mediaJson, Throwable cause) {
    VdoUtils.logError("LoadSpecPreparer",
        "not received " + (cause != null ? cause.toString() : ""));
    if (cancelled) {
      return;
    }
    // The response body is passed on as the error text in the failure info.
    reportFetchError(responseCode, mediaJson, cause);
  }

  /**
   * Reached when detectStreamType finds no usable tech; reports code 1220.
   */
  public final void reportUnsupported(String mediaJson) {
    VdoUtils.logError("LoadSpecPreparer", "not supported");
    ErrorInfo info = new ErrorInfo("Unsupported", -1, null, null);
    notifyFailure(new ErrorResult(1220, ErrorMessages.getMessage(1220), info), mediaJson);
  }

  /**
   * Used when the offline key data lookup fails; reports code 6102.
   */
  public final void reportPlaybackError(Exception error, String mediaJson) {
    ErrorInfo info = new ErrorInfo(error.getClass().getSimpleName(), -1, null, error.getMessage());
    notifyFailure(
        new ErrorResult(6102, ErrorMessages.getMessage(6102),
            info), mediaJson);
  }

  public static String buildExtensionJson(KeyStore keyStore, String offlineId)
      throws JSONException, SQLiteException, IllegalStateException {
    // Both the key set id and the manufacturer must exist for the offline id; if either is missing
    // this throws, and finishLoad reports that as 6102.
    String key = keyStore.getKeySetId(offlineId);
    String manf = keyStore.getManufacturer(offlineId);
    if (key == null || manf == null) {
      throw new IllegalStateException("Invalid entry");
    }
    JSONObject e = new JSONObject();
    e.put("ext_manf", manf);
    // The result has the keys ext_manf, ext_kt (always ksid) and ext_k.
    e.put("ext_kt", "ksid");
    e.put("ext_k", key);
    return e.toString();
  }

  public final void startWorker(String offlineId) {
    // A new thread is made for each load. quitSafely still delivers the fetch that is already
    // posted, so the thread ends after running that one task.
    HandlerThread bg = new HandlerThread("LoadSpecPreparer");
    bg.start();
    new Handler(bg.getLooper()).post(() -> fetchOnWorker(offlineId));
    bg.quitSafely();
  }

  /**
   * Steps run in a fixed order: a best-effort record of the spec info, the stream type choice, a
   * best-effort record of the stream type, the size and cache key from config, then offline key
   * data. Any hard failure reports and returns before onSpecLoaded.
   */
  public final void finishLoad(String mediaJson) {
    try {
      recordSpecInfo(cacheHandle, mediaJson, spec);
    } catch (Exception e) {
      VdoUtils.logError("LoadSpecPreparer", Log.getStackTraceString(e));
    }

    StreamType streamType;
    // Offline content is always treated as DASH without parsing, so offline loads never reach the
    // parse-error path.
    if (spec.offline) {
      streamType = StreamType.DASH;
    } else {
      try {
        streamType = detectStreamType(mediaJson, spec.techPriority);
      } catch (JSONException e) {
        VdoUtils.logError("LoadSpecPreparer", Log.getStackTraceString(e));
        reportParseError(e, mediaJson);
        return;
      }
    }
    if (streamType == null) {
      reportUnsupported(mediaJson);
      return;
    }
    try {
      CacheUtil.recordStreamType(cacheHandle, streamType.getName());
    } catch (Exception e) {
      VdoUtils.logError("LoadSpecPreparer", Log.getStackTraceString(e));
    }

    int contentLength = 0;
    String dataId = null;
    // Without a download record the size stays 0 and the data id stays null.
    if (config != null) {
      contentLength = (int) config.sizeBytes;
      dataId = config.cacheKey;
    }

    String extJson = null;
    // Only offline DASH needs key set data; online loads pass null extension JSON.
    if (StreamType.DASH == streamType && spec.offline) {
      try {
        extJson = buildExtensionJson(store, spec.offlineId);
      } catch (JSONException | SQLiteException | IllegalStateException e) {
        VdoUtils.logError("LoadSpecPreparer", Log.getStackTraceString(e));
        reportPlaybackError(e, mediaJson);
        return;
      }
    }
    SpecResult.SpecData data = new SpecResult.SpecData(spec, mediaJson, contentLength, dataId,
        null, extJson);
    // cacheHandle may still be null here if caching was off or its setup failed.
    callback.onSpecLoaded(owner, data, streamType, cacheHandle);
  }

  /**
   * A load that finishes without being cancelled ends in one of these two calls; the first
   * argument is the stamp given to start.
   */
  public interface Callback2 {

    void onSpecLoaded(Object options, SpecResult.SpecData spec, StreamType streamType,
        CacheSession cacheSession);

    void onSpecError(Object request, LoadError loadError);
  }
}
