// Stand-in for Play services GoogleApiAvailability (renamed alias; see PlayServicesChecker).
package unnamed;

public class PlayServicesHelper extends PlayServicesChecker {
    private static final PlayServicesHelper INSTANCE = new PlayServicesHelper();

    public static PlayServicesHelper getInstance() { return INSTANCE; }
}
