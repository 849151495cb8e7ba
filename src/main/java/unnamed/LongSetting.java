/*
 * Flag specialised to Long values, passing its name and default straight to Flag.
 */
package unnamed;

public final class LongSetting extends Flag<Long> {
    public LongSetting(String name, Long defaultValue) {
        super(name, defaultValue);
    }
}
