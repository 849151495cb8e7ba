/*
 * Holds an immutable pair of strings, primary and secondary, set once in the constructor.
 * DefaultTextPair exists because the abstract TextPair cannot be created directly.
 */
package unnamed;

public abstract class TextPair
{
    public final String primary;
    public final String secondary;

    public String getSecondary()
    {
        return secondary;
    }

    public String getPrimary()
    {
        return primary;
    }

    public static class DefaultTextPair extends TextPair
    {

        public DefaultTextPair(String primary, String secondary)
        {
            super(primary, secondary);
        }
    }

    public TextPair(String primary, String secondary)
    {
        this.primary = primary;
        this.secondary = secondary;

    }
}
