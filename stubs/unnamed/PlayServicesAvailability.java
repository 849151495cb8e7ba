// Stand-in for Play services GoogleApiAvailability (renamed alias; see PlayServicesChecker).
package unnamed;

public class PlayServicesAvailability extends PlayServicesChecker {
    private static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();

    public static PlayServicesAvailability getInstance() { return INSTANCE; }
}
