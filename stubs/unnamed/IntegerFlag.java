// Stand-in for the Play services flags Flag.IntegerFlag: a named flag holding its default value.
package unnamed;

public class IntegerFlag extends Flag<Integer> {
    public IntegerFlag(String name, Integer value) { super(name, value); }
}
