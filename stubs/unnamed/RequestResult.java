// Stand-in for Play services Result (renamed).
package unnamed;

public interface RequestResult {}
