// Stand-in for the Play services / Firebase Clock: wall-clock milliseconds.
package unnamed;

public class Clock {
    public long now() { return System.currentTimeMillis(); }

    public long currentTimeMillis() { return now(); }
}
