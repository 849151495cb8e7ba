// Stand-in for the Firebase measurement app info row (renamed).
package unnamed;

public class AppInfo {
    public final String appId;
    public final String appInstanceId;

    public AppInfo(String appId, String appInstanceId) {
        this.appId = appId;
        this.appInstanceId = appInstanceId;
    }

    public String getAppInstanceId() { return appInstanceId; }
}
