// Stand-in for Play services GoogleApiAvailability (renamed alias; see PlayServicesChecker).
package unnamed;

public class GoogleAvailability extends PlayServicesChecker {
    private static final GoogleAvailability INSTANCE = new GoogleAvailability();

    public static GoogleAvailability getInstance() { return INSTANCE; }
}
