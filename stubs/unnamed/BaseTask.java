// Stand-in for the Fabric/Firebase base task class (renamed).
package unnamed;

public class BaseTask {}
