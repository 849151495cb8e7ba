/*
 * Builds a debugging string of the form SimpleName{a=1, b=x} for a target object. The constructor
 * fixes the target, add appends name=value pairs in call order, and toString joins them. Entries
 * are stored as preformatted strings, so each value is rendered when add runs, not when toString
 * runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ToStringHelper {
    public final Object target;
    public final List<String> entries;

    public final ToStringHelper add(String name, Object value) {
        Preconditions2.checkNotNull(name);
        String name2 = name;
        String value2 = String.valueOf(value);
        // Capacity is the name length plus one for '=' plus the value length, e.g. "id" and "42"
        // give 5.
        StringBuilder sb = new StringBuilder((String.valueOf(name2).length() + 1) + String.valueOf(value2).length());
        sb.append(name2);
        sb.append("=");
        sb.append(value2);
        this.entries.add(sb.toString());
        return this;
    }
    
    public ToStringHelper(final Object target) {
        super();
        Preconditions2.checkNotNull(target);
        this.target = target;
        this.entries = new ArrayList<String>();
    }

    public ToStringHelper(final Object target, HelperAccessMarker marker) {
        this(target);
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder(100);
        sb.append(this.target.getClass().getSimpleName());
        sb.append('{');
        for (int size = this.entries.size(), i = 0; i < size; ++i) {
            sb.append(this.entries.get(i));
            // No separator follows the last entry, so two entries give {a=1, b=2}.
            if (i < size - 1) {
                sb.append(", ");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
