/*
 * Static helpers for a player SDK. They pack track indices into one int and unpack them, build
 * user-agent, license-request and error-report strings, probe DRM support, parse text overlay cues
 * from JSON, and give hex, MD5 and string-array filtering. Most methods are stateless and
 * independent of each other. reportError builds a report body and hands it to postErrorLog, which
 * sends it asynchronously. createTrackInfo combines packIndices with toTrackType, and failures in
 * several methods go through the log helpers.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VdoUtils {

    private static final String LOGTAG = "VdoUtils";

    // Packs three indices into one int: 3 bits, 8 bits and 5 bits.
    public static int packIndices(int i, int i2, int i3) throws IllegalArgumentException {
        if (i > 7 || i2 > 255 || i3 > 31) {
            throw new IllegalArgumentException("indices too large: [" + i + ", " + i2 + ", " + i3 + "]");
        }
        // Example: packIndices(2, 10, 3) = 2<<13 | 10<<5 | 3 = 16384 + 320 + 3 = 16707.
        return (i << 13) | (i2 << 5) | i3;
    }

    /**
     * Reverses packIndices by shifting the 3-bit field down and masking it, so 16707 gives 2.
     */
    public static int getTypeIndex(int i) {
        return (i >> 13) & 7;
    }

    /**
     * 16707 >> 5 is 522, and masking with 255 gives 10.
     */
    public static int getGroupIndex(int i) {
        return (i >> 5) & 255;
    }

    /**
     * Keeps the low five bits, so 16707 & 31 gives 3.
     */
    public static int getTrackIndex(int i) {
        return i & 31;
    }

    /**
     * Maps 1 to idle, 2 to buffering, 3 to ready and 4 to ended; any other value, including 0 and
     * negatives, gives STATE_UNKNOWN.
     */
    public static String stateName(int i) {
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? "STATE_UNKNOWN" : "STATE_ENDED" : "STATE_READY" : "STATE_BUFFERING" : "STATE_IDLE";
    }

    /**
     * The result has the shape "[prefix/]package/version (Linux; Android release;
     * MANUFACTURER_MODEL)" followed by a fixed SDK tag and version. For example, prefix "App",
     * package "com.a" and version "2.0" give a string starting "App/com.a/2.0 (Linux; Android ". A
     * null context puts "?" in both package and version.
     */
    public static String buildUserAgent(Context context, String str) {
        String name;
        String str2;
        if (context != null) {
            name = context.getPackageName();
            try {
                str2 = context.getPackageManager().getPackageInfo(name, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                logError(LOGTAG, Log.getStackTraceString(e));
                str2 = "?";
            }
        } else {
            name = "?";
            str2 = name;
        }
        String str3 = (Build.MANUFACTURER + "_") + Build.MODEL;
        // A null or empty prefix adds nothing, so the string starts with the package name.
        if (str != null && !str.isEmpty()) {
            str = str + "/";
        } else {
            str = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str + name);
        sb.append("/");
        sb.append(str2);
        sb.append(" (Linux; Android ");
        sb.append(Build.VERSION.RELEASE);
        sb.append("; ");
        sb.append(str3);
        sb.append(") ExampleVendor_android_aegis/");
        sb.append("1.3.3");
        return sb.toString();
    }

    /**
     * The input is Base64 with default flags of UTF-8 JSON, and the method returns its "videoId"
     * string. Null or empty input throws IllegalArgumentException before decoding, and a missing
     * key throws JSONException.
     */
    public static String decodeVideoId(String str) throws IllegalArgumentException, UnsupportedEncodingException, JSONException {
        if (str == null || str.isEmpty()) {
            throw new IllegalArgumentException();
        }
        return new JSONObject(new String(Base64.decode(str, 0), "UTF-8")).getString("videoId");
    }

    public static String truncate(String str, int i) {
        // Null gives "NULLSTRING" and a non-positive length gives "INVALIDINDEX". Otherwise the
        // length is clipped to the string length, so truncate("abcdef", 3) is "abc" and
        // truncate("ab", 20) is "ab".
        return str == null ? "NULLSTRING" : i <= 0 ? "INVALIDINDEX" : str.substring(0, Math.min(str.length(), i));
    }

    /**
     * Builds a JSON object holding the signature or the OTP, the playback info, the given tech
     * string and the Base64 license bytes, then Base64-encodes the UTF-8 JSON text. Both Base64
     * steps use flag 2, Base64.NO_WRAP, so the output has no line breaks.
     */
    public static String buildLicenseRequest(String str, PlayerController.PlayerInitParams playerInitParams, byte[] bArr) throws JSONException, UnsupportedEncodingException {
        JSONObject jSONObject = new JSONObject();
        String str2 = playerInitParams.signature;
        // A non-null signature takes precedence and the OTP is then ignored; with neither present,
        // IllegalArgumentException is thrown.
        if (str2 != null) {
            jSONObject.put("signature", str2);
        } else {
            String str3 = playerInitParams.otp;
            if (str3 == null) {
                throw new IllegalArgumentException();
            }
            jSONObject.put("otp", str3);
        }
        jSONObject.put("playbackInfo", playerInitParams.playbackInfo);
        jSONObject.put("tech", str);
        jSONObject.put("licenseRequest", Base64.encodeToString(bArr, 2));
        return Base64.encodeToString(jSONObject.toString().getBytes("UTF-8"), 2);
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first. Masking with 255 turns byte -1
     * into 255, giving "ff", while 0x0A gives "0a". An empty array gives "".
     */
    public static String toHex(byte[] bArr) {
        char[] cArr = new char[bArr.length * 2];
        for (int i = 0; i < bArr.length; i++) {
            int i2 = bArr[i] & 255;
            int i3 = i * 2;
            char[] cArr2 = HEX_DIGITS;
            cArr[i3] = cArr2[i2 >>> 4];
            cArr[i3 + 1] = cArr2[i2 & 15];
        }
        return new String(cArr);
    }

    /**
     * Below API 18 this throws IllegalStateException; otherwise it delegates to DrmUtils and lets
     * its UnsupportedSchemeException pass up.
     */
    public static JSONObject getDrmProperties() throws UnsupportedSchemeException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return DrmUtils.getDrmProperties();
        }
        throw new IllegalStateException();
    }

    /**
     * Returns true only when the scheme from MediaConstants reports security level L1 or L3,
     * compared case-insensitively. Older APIs, other levels and any exception, including failure
     * to create the MediaDrm, return false.
     */
    public static boolean isSecureLevelSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        try {
            MediaDrm mediaDrm = new MediaDrm(MediaConstants.WIDEVINE_UUID);
            try {
                String securityLevel = DrmUtils.getSecurityLevel(mediaDrm);
                if (!"L1".equalsIgnoreCase(securityLevel)) {
                    if (!"L3".equalsIgnoreCase(securityLevel)) {
                        return false;
                    }
                }
                return true;
            } finally {
                // The finally block releases the MediaDrm on both the return path and the
                // exception path.
                mediaDrm.release();
            }
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * The first three ints become the packed id through packIndices, so its bounds apply and
     * values that are too large throw. The fourth int is mapped through toTrackType, and size,
     * bitrate and language are copied from format.
     */
    public static TrackInfo createTrackInfo(int i, int i2, int i3, int i4, Format format) {
        return new TrackInfo(packIndices(i, i2, i3), toTrackType(i4), format.height, format.width, format.bitrate, format.language);
    }

    /**
     * Only 1, 2 and 3 pass through unchanged; any other value becomes -1.
     */
    public static int toTrackType(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        return i != 3 ? -1 : 3;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Two nulls are equal, and a null first argument with a non-null second is not; otherwise the
     * first object's equals decides.
     */
    public static boolean equalsNullable(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    /**
     * Digit table for toHex, indexed by nibble value 0 to 15.
     */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Returns the 16-byte MD5 digest of the whole array, using a fresh MessageDigest on each call.
     */
    public static byte[] md5(byte[] bArr) throws NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance("MD5");
        instance.update(bArr);
        return instance.digest();
    }

    public static void logInfo(String str, String str2) {
    }

    public static void logError(String str, String str2) {
    }

    public static void logWarning(String str, String str2) {
    }

    // "*" keeps every entry of strArr; entries of strArr2 starting with "-" are removed from the result.
    public static String[] applyFilter(String[] strArr, String[] strArr2) {
        // An empty filter returns the input array itself. Examples with input {a, b, c}: filter
        // {"*", "-b"} gives {a, c}; filter {"c", "a", "-c"} gives {a}; filter {"-b"} alone gives
        // an empty array, because nothing is selected.
        if (strArr2.length == 0) {
            return strArr;
        }
        List asList = Arrays.asList(strArr);
        List asList2 = Arrays.asList(strArr2);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        boolean contains = asList2.contains("*");
        if (contains) {
            arrayList2.addAll(asList);
        }
        // Without "*", selected names follow filter order and must exist in the input; names
        // missing from the input are dropped.
        for (String str : (List<String>) asList2) {
            if (str.startsWith("-")) {
                arrayList.add(str.substring(1));
            } else if (!contains && asList.contains(str)) {
                arrayList2.add(str);
            }
        }
        // removeAll drops every occurrence, so an exclusion wins over an inclusion wherever either
        // appears in the filter.
        arrayList2.removeAll(arrayList);
        return (String[]) arrayList2.toArray(new String[0]);
    }

    /**
     * Decodes the same 3-bit field as getTypeIndex.
     */
    public static int unpackFirst(int i) {
        return (i >> 13) & 7;
    }

    /**
     * Decodes the same 8-bit field as getGroupIndex.
     */
    public static int unpackMiddle(int i) {
        return (i >> 5) & 255;
    }

    /**
     * Decodes the same five low bits as getTrackIndex.
     */
    public static int unpackLast(int i) {
        return i & 31;
    }

    public static class ViewIdGenerator {
        /**
         * Shared counter for the path below API 17; it starts at 1, so 0 is never handed out.
         */
        public static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

        @SuppressLint("NewApi")
        public static int nextViewId() {
            // Compare-and-set loop: it reads the current id, computes the next one, wrapping to 1
            // past 16777215, and retries if another thread changed the counter in between. It
            // returns the value from before the increment.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int i;
                int i2;
                do {
                    i = nextGeneratedId.get();
                    i2 = i + 1;
                    if (i2 > 16777215) {
                        i2 = 1;
                    }
                } while (!nextGeneratedId.compareAndSet(i, i2));
                return i;
            }
            // API 17 and later use the platform generator, so the counter is never touched there.
            return View.generateViewId();
        }
    }

    /**
     * Builds a plain-text report of sections, each ended by "\n----------\n". The sections are the
     * SDK version, the OTP clipped to 100 chars, a fixed error class, MANUFACTURER_MODEL_SDK_INT,
     * the package name clipped to 50 chars, and errorInfo.toString(). The subject is a fixed
     * prefix plus the throwable's message, and both go to postErrorLog.
     */
    public static void reportError(Context context, SpecResult.SpecData specData, ErrorInfo errorInfo, Throwable th) {
        String str = ("AEGIS_ERROR_LOG_" + th.getMessage());
        StringBuilder sb = new StringBuilder();
        sb.append("SDK_VER = ");
        String str2 = "1.3.3";
        sb.append(truncate(str2, 20));
        String str3 = (sb.toString() + "\n----------\n");
        // truncate turns a null OTP into "NULLSTRING" instead of throwing.
        String str4 = "OTP = " + truncate(specData.initParams.otp, 100) + "\n----------\n";
        String str5 = str3 + str4;
        String str6 = str5 + "ERROR CLASS = VdoHls\n----------\n";
        String str7 = ((Build.MANUFACTURER + "_") + Build.MODEL) + "_" + Build.VERSION.SDK_INT;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(str6);
        sb2.append("DEVICE INFO\n");
        sb2.append(str7);
        sb2.append("\n----------\n");
        String str9 = sb2.toString();
        // str2 is reused: it held the SDK version above and now holds the package name, or "" when
        // there is no context or the lookup fails.
        if (context != null) {
            try {
                str2 = context.getPackageName();
            } catch (Exception e) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("ERROR adding info: ");
                sb3.append(Log.getStackTraceString(e));
                logError(LOGTAG, sb3.toString());
                str2 = "";
            }
        } else {
            str2 = "";
        }
        StringBuilder sb4 = new StringBuilder();
        sb4.append(str9);
        StringBuilder sb5 = new StringBuilder();
        sb5.append("PKGNAME");
        sb5.append(" ");
        sb5.append(truncate(str2, 50));
        sb5.append("\n----------\n");
        sb4.append(sb5.toString());
        String str13 = sb4.toString() + "ERROR MESSAGE\n" + errorInfo.toString() + "\n----------\n";
        postErrorLog(str, str13);
    }

    /**
     * Sends the subject as form field v1 and the body as v2 in a POST to a fixed endpoint. The
     * call returns at once, and the outcome only reaches the two logging callbacks.
     */
    public static void postErrorLog(String str, String str2) {
        FormParams formParams = new FormParams();
        formParams.put("v1", str);
        formParams.put("v2", str2);
        AsyncClient asyncClient = new AsyncClient();
        asyncClient.setLoggingEnabled(false);
        asyncClient.post("https://legacysite.examplevendor.example/site/postEmailiuy45897/", formParams, new TextResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String str) {
                StringBuilder sb = new StringBuilder();
                sb.append("Error log posted successfully. status: ");
                sb.append(i);
                sb.append(" ");
                sb.append(str);
                VdoUtils.logInfo(VdoUtils.LOGTAG, sb.toString());
            }

            @Override
            public void onFailure(int i, Header[] headers, String str, Throwable th) {
                StringBuilder sb = new StringBuilder();
                sb.append("Posting error log failed. status: ");
                sb.append(i);
                sb.append(" ");
                sb.append(str);
                VdoUtils.logInfo(VdoUtils.LOGTAG, sb.toString());
            }
        });
    }

    /**
     * Only a top-level array parse failure throws. Each element that is not an object or lacks
     * "type" or "text" is logged and skipped, so one bad entry does not drop the rest. Elements
     * whose type is not "rtext" are ignored.
     */
    public static Cue[] parseTextOverlays(String str) throws JSONException {
        JSONArray jSONArray = new JSONArray(str);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (jSONObject.getString("type").equals("rtext")) {
                    String string = jSONObject.getString("text");
                    String str2 = "#FFFFFF";
                    if (jSONObject.has("color")) {
                        str2 = jSONObject.getString("color");
                    }
                    // Accepts "0x" notation, so "0xFF0000" becomes "#FF0000" for Color.parseColor.
                    String replace = str2.replace("0x", "#");
                    // -1 is 0xFFFFFFFF, opaque white, and stays in place when the color string
                    // does not parse.
                    int i2 = -1;
                    try {
                        i2 = Color.parseColor(replace);
                    } catch (IllegalArgumentException e) {
                        logError(LOGTAG, Log.getStackTraceString(e));
                    }
                    // Defaults when a key is absent: alpha 1.0, size 0, interval 20000, skip 0.
                    double d = jSONObject.has("alpha") ? jSONObject.getDouble("alpha") : 1.0d;
                    int i3 = 0;
                    int i4 = jSONObject.has("size") ? jSONObject.getInt("size") : 0;
                    int i6 = jSONObject.has("interval") ? jSONObject.getInt("interval") : 20000;
                    if (jSONObject.has("skip")) {
                        i3 = jSONObject.getInt("skip");
                    }
                    logInfo(LOGTAG, String.format(Locale.US, "wm: %s, %d, %f, %d, %d, %d", new Object[]{string, Integer.valueOf(i2), Double.valueOf(d), Integer.valueOf(i4), Integer.valueOf(i6), Integer.valueOf(i3)}));
                    arrayList.add(new Cue(string, i2, d, i4, i6, i3));
                }
            } catch (JSONException e2) {
                logError(LOGTAG, Log.getStackTraceString(e2));
            }
        }
        // Both branches return an array; with no cues it is empty, never null.
        if (arrayList.size() > 0) {
            return (Cue[]) arrayList.toArray(new Cue[0]);
        }
        return new Cue[0];
    }
}
