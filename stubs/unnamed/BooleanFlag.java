// Stand-in for the Play services flags Flag.BooleanFlag: a named flag holding its default value.
package unnamed;

public class BooleanFlag extends Flag<Boolean> {
    public BooleanFlag(String name, Boolean value) { super(name, value); }
}
