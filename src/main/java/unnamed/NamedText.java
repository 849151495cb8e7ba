/*
 * An immutable holder of one string, with a static accessor for it.
 */
package unnamed;

public final class NamedText {
    public final String text;

    public NamedText(final String t) {
        text = t;
    }

    public static String getText(final NamedText n) {
        return n.text;
    }
}
