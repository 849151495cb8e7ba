// Stand-in for Play services GoogleApiAvailability (renamed alias; see PlayServicesChecker).
package unnamed;

public class ApiAvailability extends PlayServicesChecker {
    private static final ApiAvailability INSTANCE = new ApiAvailability();

    public static ApiAvailability getInstance() { return INSTANCE; }
}
