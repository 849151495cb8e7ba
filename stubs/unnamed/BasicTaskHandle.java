// Stand-in for the default handle ClientFactory returns (Apache HttpClient): always ready, executes nothing.
package unnamed;

public class BasicTaskHandle implements TaskHandle {
    @Deprecated
    public wj1 execute(ml1 requestOptions, ik1 requestParams) throws il1 {
        throw new il1("No request executor");
    }

    public String getId() {
        return "basic";
    }

    public String getName() {
        return "basic";
    }

    public boolean isCancelled() {
        return false;
    }

    public boolean isReady() {
        return true;
    }

    public void validate(wj1 response) {
    }
}
