/* The stand-in server's video hosts: YouTube's watch page (its "lengthSeconds"), Vimeo's API (client grant,
   videos/{id} with download links), its player config and the progressive file, from data/video.json; and the
   protected video's HLS metadata (meta.example/a/?p=hls&o=ID, Base64 JSON) and playlist, from learn.json. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LearnVideo {

    static void register() {
        StandInServer.route("www.youtube.com/watch", LearnVideo::watchPage);
        StandInServer.route("api.vimeo.com/oauth/authorize/client", LearnVideo::vimeoGrant);
        for (String id : StandInServer.data.getAsJsonObject("vimeoVideos").keySet()) {
            StandInServer.route("api.vimeo.com/videos/" + id, r -> vimeoVideo(r, id));
            StandInServer.route("player.vimeo.com/video/" + id + "/config", r -> vimeoConfig(id));
            StandInServer.route("player.vimeo.com/progressive/" + id + "/sd.mp4", r -> LearnContent.file(r, "mp4", id));
        }
        StandInServer.route("meta.example/a/", LearnVideo::hlsMeta);
        String media = LearnRoutes.str(LearnRoutes.settings(), "meta").replaceFirst("^https?://", "") + "media/";
        for (String id : StandInServer.data.getAsJsonObject("protectedVideos").keySet()) {
            StandInServer.route(media + id + "/index.m3u8", r -> playlist(r, id));
        }
    }

    /** ?p=hls&o=ID: the protected video's stream (its playlist URL), title and duration, Base64-encoded JSON. */
    static Object hlsMeta(StandInServer.Request r) {
        String id = r.params.get("o");
        JsonObject v = id == null ? null : StandInServer.data.getAsJsonObject("protectedVideos").getAsJsonObject(id);
        if (!"hls".equals(r.params.get("p")) || v == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", LearnRoutes.str(LearnRoutes.settings(), "meta") + "media/" + id + "/index.m3u8");
        o.addProperty("id", id);
        o.addProperty("title", v.get("title").getAsString());
        o.addProperty("description", v.get("title").getAsString());
        o.addProperty("duration", v.get("duration").getAsString());
        r.contentType = "text/plain";
        return java.util.Base64.getEncoder().encodeToString(o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The HLS media playlist of a protected video: 10 s segments adding up to its duration. */
    static Object playlist(StandInServer.Request r, String id) {
        int seconds = StandInServer.data.getAsJsonObject("protectedVideos").getAsJsonObject(id).get("duration").getAsInt();
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int at = 0, n = 0; at < seconds; at += 10, n++) {
            b.append("#EXTINF:").append(Math.min(10, seconds - at)).append(".0,\nsegment").append(n).append(".ts\n");
        }
        r.contentType = "application/vnd.apple.mpegurl";
        return b.append("#EXT-X-ENDLIST\n").toString();
    }

    /** watch?v=ID: a page carrying the video's player response with its length; 404 for an unknown id. */
    static Object watchPage(StandInServer.Request r) {
        String id = r.params.get("v");
        JsonObject v = id == null ? null : StandInServer.data.getAsJsonObject("youtubeVideos").getAsJsonObject(id);
        if (v == null) {
            return null;
        }
        JsonObject details = new JsonObject();
        details.addProperty("videoId", id);
        details.addProperty("title", v.get("title").getAsString());
        details.addProperty("lengthSeconds", v.get("lengthSeconds").getAsString());
        return "<!DOCTYPE html><html><head><title>" + details.get("title").getAsString() + " - YouTube</title></head><body>"
                + "<script>var ytInitialPlayerResponse = {\"videoDetails\":" + details + "};</script></body></html>";
    }

    /** The client-credentials grant: a token when the Basic client id/secret and the grant type are given. */
    static Object vimeoGrant(StandInServer.Request r) {
        String auth = String.valueOf(r.headers.get("authorization"));
        if (!auth.toLowerCase().startsWith("basic ") || !"client_credentials".equals(r.get("grant_type"))) {
            r.status = 401;
            return error("Unauthorized client");
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", "vimeo-" + Integer.toHexString(auth.hashCode()));
        o.addProperty("token_type", "bearer");
        o.addProperty("scope", r.get("scope"));
        return o;
    }

    /** videos/{id}: the video with its download link, for a bearer token. */
    static Object vimeoVideo(StandInServer.Request r, String id) {
        if (!String.valueOf(r.headers.get("authorization")).toLowerCase().startsWith("bearer ")) {
            r.status = 401;
            return error("You must provide a valid authenticated access token.");
        }
        JsonObject v = StandInServer.data.getAsJsonObject("vimeoVideos").getAsJsonObject(id);
        JsonObject o = new JsonObject();
        o.addProperty("uri", "/videos/" + id);
        o.addProperty("name", v.get("title").getAsString());
        o.addProperty("link", "https://vimeo.com/" + id);
        o.addProperty("duration", v.get("duration").getAsInt());
        o.add("download", files(id, "quality", "link", "sd"));
        return o;
    }

    /** The player config: the progressive streams of the video. */
    static Object vimeoConfig(String id) {
        JsonObject files = new JsonObject();
        files.add("progressive", files(id, "quality", "url", "360p"));
        JsonObject request = new JsonObject();
        request.add("files", files);
        JsonObject o = new JsonObject();
        o.add("request", request);
        return o;
    }

    static JsonArray files(String id, String qualityKey, String linkKey, String quality) {
        JsonObject f = new JsonObject();
        f.addProperty(qualityKey, quality);
        f.addProperty(linkKey, "https://player.vimeo.com/progressive/" + id + "/sd.mp4");
        JsonArray a = new JsonArray();
        a.add(f);
        return a;
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        o.addProperty("developer_message", message);
        return o;
    }
}
