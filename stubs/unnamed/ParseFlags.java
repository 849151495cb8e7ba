/* Stand-in for the Atom payment SDK's parse flag holder (renamed in this code). */
package unnamed;

public class ParseFlags {
    public static boolean hasPipe;
}
