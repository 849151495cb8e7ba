// Stand-in for Apache HttpCore's HttpParams (renamed): named parameters.
package unnamed;

public interface LegacyMapType {
    Object getValue(String name);

    LegacyMapType putValue(String name, Object value);

    default boolean getBooleanParameter(String name, boolean defaultValue) {
        Object value = getValue(name);
        return value == null ? defaultValue : (Boolean) value;
    }
}
