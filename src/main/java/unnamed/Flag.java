/*
 * Holds a typed value, with static factories that return the typed Flag subclass matching the
 * default's type.
 */
package unnamed;

/**
 * Base class for all flags.
 */
public class Flag<T> {
    public T value;

    public Flag(String name, T value) {
        // Only the value is stored here. The name is handed to the constructor but not kept by
        // this class.
        this.value = value;
    }

    /**
     * Get a flag for a boolean value.
     */
    public static Flag<Boolean> of(String name, boolean def) {
        // The static type of the default picks the overload. For example, of("a", 5) boxes to
        // Integer and returns an IntegerFlag.
        return new BooleanFlag(name, def);
    }

    /**
     * Get a flag for a long value.
     */
    public static Flag<Long> of(String name, Long def) {
        return new LongFlag(name, def);
    }

    /**
     * Get a flag for an integer value.
     */
    public static Flag<Integer> of(String name, Integer def) {
        return new IntegerFlag(name, def);
    }


    /**
     * Get a flag for a string value.
     */
    public static Flag<String> of(String name, String def) {
        return new StringFlag(name, def);
    }

}
