/*
 * A synchronized wrapper over BaseLegacyMap: putValue, getValue and clone delegate to the
 * superclass while holding this instance's lock, and putValue returns this for chaining.
 */
package unnamed;

@Deprecated
public class LegacyProperties extends BaseLegacyMap {

	public LegacyProperties() {
	}

	@Override
	public synchronized LegacyMapType putValue(String key, Object value) {
		super.putValue(key, value);
		return this;
	}

    @Override
	public synchronized Object getValue(String key) {
		return super.getValue(key);
	}

	@Override
	public synchronized Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
