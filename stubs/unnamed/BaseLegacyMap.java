// Stand-in for Apache HttpCore's BasicHttpParams (renamed): parameters held in a map.
package unnamed;

import java.util.HashMap;

public class BaseLegacyMap implements LegacyMapType, Cloneable {
    private HashMap<String, Object> values = new HashMap<>();

    public LegacyMapType putValue(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BaseLegacyMap copy = (BaseLegacyMap) super.clone();
        copy.values = new HashMap<>(values);
        return copy;
    }
}
