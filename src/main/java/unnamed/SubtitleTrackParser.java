/*
 * Parses a JSON media descriptor string once and reads single fields from it on demand: title,
 * description, duration, desired bitrate, tech list, captions, the DASH manifest and the Widevine
 * license URL. Every getter throws JSONException when its key is missing or has the wrong type.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubtitleTrackParser
{
    public final JSONObject json;
    
    /**
     * Null is rejected as a JSONException, so callers handle one exception type for both null
     * input and malformed text.
     */
    public SubtitleTrackParser(final String s) throws JSONException {
        if (s == null) {
            throw new JSONException("null not allowed");
        }
        this.json = new JSONObject(s);
    }
    
    public String getDescription() throws JSONException {
        return this.json.getString("description");
    }
    
    /**
     * Only the "dash" type gives a URL. Any other type, null included, returns null without
     * reading the JSON; for example, "hls" gives null.
     */
    public String getManifestUrl(final String s) throws JSONException {
        String string = null;
        if (s != null) {
            if ("dash".equals(s)) {
                string = this.json.getJSONObject(s).getString("manifest");
            }
        }
        return string;
    }
    
    /**
     * A null list does nothing. Captions are added to whatever the list already holds. An entry
     * missing url, lang or label throws, and the earlier entries stay in the list.
     */
    public void readCaptions(final List<Caption> list) throws JSONException {
        if (list == null) {
            return;
        }
        final JSONArray jsonArray = this.json.getJSONArray("captions");
        for (int i = 0; i < jsonArray.length(); ++i) {
            final JSONObject object = jsonArray.getJSONObject(i);
            list.add(new Caption(object.getString("url"), object.getString("lang"), object.getString("label")));
        }
    }
    
    public int getDesiredBitrate() throws JSONException {
        return this.json.getInt("desiredBitrate");
    }
    
    public long getDurationMs() throws JSONException {
        // The duration is read as whole seconds and scaled in long arithmetic, so 3600 becomes
        // 3600000 ms without int overflow.
        return this.json.getInt("duration") * 1000L;
    }
    
    public String[] getTechs() throws JSONException {
        final JSONArray jsonArray = this.json.getJSONArray("tech");
        final String[] array = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); ++i) {
            array[i] = jsonArray.getString(i);
        }
        return array;
    }
    
    public String getTitle() throws JSONException {
        return this.json.getString("title");
    }
    
    public String getWidevineLicenseUrl() throws JSONException {
        // Reads the path dash, then licenseServers, then the "com.widevine.alpha" key. Any missing
        // level throws.
        return this.json.getJSONObject("dash").getJSONObject("licenseServers").getString("com.widevine.alpha");
    }
    
    public static class Caption
    {
        public final String language;
        public final String url;
        
        /**
         * The third argument, the label, is taken and then dropped.
         */
        public Caption(final String url, final String language, @SuppressWarnings("UnusedParameters") final String s) {
            this.url = url;
            this.language = language;
        }
    }
}
