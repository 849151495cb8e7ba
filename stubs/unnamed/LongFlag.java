// Stand-in for the Play services flags Flag.LongFlag: a named flag holding its default value.
package unnamed;

public class LongFlag extends Flag<Long> {
    public LongFlag(String name, Long value) { super(name, value); }
}
