/*
 * Immutable pair of a text label and an integer code.
 */
package unnamed;

public class LabelCodePair {
    public final String label;
    public final int code;

    public LabelCodePair(String label, int code) {
        this.label = label;
        this.code = code;
    }
}
