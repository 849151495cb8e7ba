// Stand-in for the private-access marker of Play services Objects.ToStringHelper.
package unnamed;

public class HelperAccessMarker {}
