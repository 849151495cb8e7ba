// Stand-in for Play services Feature (renamed).
package unnamed;

public class ApiFeature {}
