// Stand-in for Play services BaseGmsClient.ConnectionProgressReportCallbacks (renamed).
package unnamed;

public interface ConnectionReportCallback {
    void onReport(NotificationInfo result);
}
