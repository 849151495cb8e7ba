/*
 * Looks up the stored app info for one app id and returns its app instance id when run as a task.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable {

    public MeasurementService service;
    public String appId;

    public AppInstanceIdCallable(MeasurementService service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    @Override
    public final Object call() throws Exception {
        AppInfo appInfo = this.service.getStorage().getAppInfo(this.appId);
        // A missing record logs a warning and yields null, so callers must handle a null result.
        if (appInfo == null) {
            this.service.getLogger().getWarningChannel().log("App info was null when attempting to get app instance id");
            return null;
        }
        return appInfo.getAppInstanceId();
    }
}
