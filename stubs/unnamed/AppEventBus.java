// Stand-in for a Fabric/Crashlytics internal (renamed) passed to ServiceInitializer.initialize.
package unnamed;

public class AppEventBus {}
