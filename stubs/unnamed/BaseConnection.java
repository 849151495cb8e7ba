// Stand-in for a Play services connection callback interface (renamed).
package unnamed;

public interface BaseConnection {}
