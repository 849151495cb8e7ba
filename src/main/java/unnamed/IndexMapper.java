/*
 * Static integer mappings, each depending only on its argument, with no shared state.
 */
package unnamed;

public class IndexMapper {

    public static final int defaultValue() {
        return 0;
    }

    /**
     * Subtracts 2 and caps the result at 3: 3 gives 1, 5 gives 3, 9 gives 3; there is no lower
     * bound, so 0 gives -2.
     */
    public static final int clampedOffset(final int n) {
        final int n2 = n - 2;
        return (n2 < 4) ? n2 : 3;
    }

    public static final boolean isBelowSeven(final int n) {
        return n < 7;
    }

    /**
     * Three bands: below 4 gives 0, 4 to 9 subtracts 3 (5 gives 2), and 10 and up subtracts 6 (12
     * gives 6), so 9 gives 6 but 10 gives 4.
     */
    public static final int mapLevel(final int n) {
        if (n < 4) {
            return 0;
        }
        if (n < 10) {
            return n - 3;
        }
        return n - 6;
    }

    public static final int highLevelValue(final int n) {
        // The split is at 7 here as in the two methods below: 6 gives 7 and 7 gives 10.
        return (n >= 7) ? 10 : 7;
    }

    public static final int lowLevelValue(final int n) {
        return (n < 7) ? 8 : 11;
    }

    public static final int lowLevelAlternate(final int n) {
        return (n < 7) ? 9 : 11;
    }
}
