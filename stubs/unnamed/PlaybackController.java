// Stand-in for the Fabric Answers BackgroundManager (renamed): tracks whether the app is in the foreground.
package unnamed;

public class PlaybackController {
    public boolean paused;

    public void pause() { paused = true; }

    public void resume() { paused = false; }
}
