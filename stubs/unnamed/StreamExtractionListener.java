// Stand-in for AndroidVimeoExtractor's OnVimeoExtractionListener (renamed).
package unnamed;

public interface StreamExtractionListener {
    void onSuccess(StreamVideoInfo video);

    void onFailure(Throwable throwable);
}
