// Stand-in for AndroidVimeoExtractor's VimeoVideo (renamed): stream address per quality ("240p", "360p" ...).
package unnamed;

import java.util.Map;

public class StreamVideoInfo {
    public final Map<String, String> streams;

    public StreamVideoInfo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
