// Stand-in for a Play services holder (obfuscated) whose field a keys the ym0 cache that CacheClearRunnable clears.
package unnamed;

public class bn0 {
    public Object a;
}
