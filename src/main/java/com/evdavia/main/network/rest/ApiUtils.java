/*
 * Creates Retrofit instances whose OkHttp client runs an interceptor calling addHeaders on every
 * outgoing request. The three getters differ only in timeout, and each call builds a brand-new
 * client and Retrofit, so callers should keep the result rather than call a getter per request.
 * The custom converter factory is registered before Gson. It returns null for any type it does not
 * handle, which makes Retrofit fall through to Gson. addHeaders is also used on its own by
 * SMUDEUtils for requests it builds directly with OkHttp.
 */
package com.evdavia.main.network.rest;

import android.os.Handler;
import android.os.Looper;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.ApiUrlProvider;
import unnamed.FeatureFlags;

/* Builds the Retrofit adapters for SMUDEApiService on the API host: the default one, V2 (summary cards,
   longer timeouts) and V3. JSONObject bodies go out as JSON, String replies come back as text, the rest
   through Gson; callbacks run on the main thread. */
public class ApiUtils {

    /**
     * Content type for JSON bodies, also used by SMUDEUtils for its raw OkHttp posts.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Hands each Retrofit callback to the main looper, so onResponse and onFailure may touch
     * views.
     */
    public static final Executor MAIN_THREAD = new Executor() {
        final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            // post always queues the callback, even when already on the main thread, so it runs
            // after the current message finishes.
            handler.post(r);
        }
    };

    public static Retrofit getRestAdapter() {
        return build(ApiConstants.MAX_NETWORK_TIMEOUT);
    }

    /**
     * Doubles the timeout: 2 * 30000 = 60000 ms, applied to connect, read and write alike.
     */
    public static Retrofit getRestAdapterV2() {
        return build(2 * ApiConstants.MAX_NETWORK_TIMEOUT);
    }

    /**
     * Same timeout as the default adapter; only the name callers use differs.
     */
    public static Retrofit getRestAdapterV3() {
        return build(ApiConstants.MAX_NETWORK_TIMEOUT);
    }

    /**
     * Builds a fresh OkHttpClient, with its own connection pool, plus a new Retrofit on each call.
     * The base URL is read from ApiUrlProvider at this moment, so an adapter keeps the host it was
     * built with.
     */
    public static Retrofit build(int timeoutMs) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> chain.proceed(addHeaders(chain.request().newBuilder()).build()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(ApiUrlProvider.getApiBaseUrl())
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] p, Annotation[] m, Retrofit r) {
                        // Matches only the exact JSONObject class and sends its compact toString
                        // text. For every other type it returns null, handing the type on to Gson.
                        return type == JSONObject.class ? (Converter<JSONObject, RequestBody>) o -> RequestBody.create(JSON, o.toString()) : null;
                    }

                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] a, Retrofit r) {
                        // A String return type gets the raw body text instead of Gson parsing it
                        // as a quoted JSON string. ResponseBody.string reads the whole body and
                        // closes it.
                        return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    // client id, API key and instance on every call; the user's tokens when the flag is on
    public static Request.Builder addHeaders(Request.Builder builder) {
        // Builder.header replaces any earlier value under the same name, so a caller's own headers
        // with these names are overwritten.
        builder.header(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL)
                .header(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL)
                .header(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());
        // When this flag is off, no token headers are sent at all.
        if (FeatureFlags.TOKEN_HEADERS_ENABLED) {
            String access = ApiConstants.ACCESSTOKENVAL, refresh = ApiConstants.REFRESHTOKENVAL;
            // An empty in-memory token, as after a process restart, falls back to the saved
            // preferences. Both tokens are read there together so they come from the same sign-in.
            // This is skipped while the application instance does not exist yet.
            if ((access == null || access.isEmpty()) && SMUDEApp.getInstance() != null) {
                access = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), AppConstants.ACCESS_TOKEN, "");
                refresh = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), AppConstants.REFRESH_TOKEN, "");
            }
            // When no access token is found either way nothing is added, so calls made while
            // signed out carry no token headers.
            if (access != null && !access.isEmpty()) {
                // A missing refresh token is sent as an empty header rather than left out.
                builder.header("access_token", access).header("refresh_token", refresh == null ? "" : refresh);
            }
        }
        // Returns the same builder, so callers chain build() on it.
        return builder;
    }
}
