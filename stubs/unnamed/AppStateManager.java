// Stand-in for a Firebase/Fabric component (renamed) returned by ComponentWrapper; it holds no state here.
package unnamed;

public class AppStateManager {}
