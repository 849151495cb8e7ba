// Stand-in for the Play services flags Flag.StringFlag: a named flag holding its default value.
package unnamed;

public class StringFlag extends Flag<String> {
    public StringFlag(String name, String value) { super(name, value); }
}
