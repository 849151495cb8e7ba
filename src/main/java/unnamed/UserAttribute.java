/*
 * Holds a named, timestamped attribute with an origin, keeps its value in one of longValue,
 * doubleValue or stringValue, and writes itself to a Parcel. The eight-argument constructor takes
 * every stored field and converts a float to a double when type is 1. The four-argument one sets
 * type 2 and places the value by its runtime type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttribute extends hu0 {
	public static final Parcelable.Creator<UserAttribute> CREATOR = new k11();
	public final String origin;
	public int type;
	public final String name;
	public final long timestamp;
	public Long longValue;
	public String stringValue;
	public Double doubleValue;

	public UserAttribute(int type, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
		super();
		this.type = type;
		this.name = name;
		this.timestamp = timestamp;
		this.longValue = longValue;
		// type 1 carries its number as a float
		if (this.type == 1) {
			// For example, type 1 with floatValue 2.5f stores doubleValue 2.5, while a null float
			// discards the doubleValue argument and stores null.
			if (floatValue != null) {
				doubleValue = Double.valueOf(floatValue.doubleValue());
			} else {
				doubleValue = null;
			}
			this.doubleValue = doubleValue;
		} else {
			this.doubleValue = doubleValue;
		}
		this.stringValue = stringValue;
		this.origin = origin;
	}

	public UserAttribute(String name, long timestamp, Object value, String origin) {
		super();
		lq0.b(name);
		this.type=2;

		this.name = name;
		this.timestamp = timestamp;
		this.origin = origin;
		// A null value leaves all three slots null, so getValue returns null.
		if (value == null) {
			this.longValue = null;
			this.doubleValue = null;
			this.stringValue = null;
		} else if (value instanceof Long) {
			this.longValue = (Long) value;
			this.doubleValue = null;
			this.stringValue = null;
		} else if (value instanceof String) {
		    this.longValue=null;
		    this.doubleValue=null;
			this.stringValue = (String) value;
		} else if (value instanceof Double) {
			this.longValue = null;
			this.doubleValue = (Double) value;
			this.stringValue = null;
		} else {
			// Only Long, String and Double are accepted; an Integer or Float throws here.
			throw new IllegalArgumentException("User attribute given of un-supported type");
		}
	}

	public UserAttribute(l11 source) {
		// Passes source.c, d, e and b as name, timestamp, value and origin, so the value in e must
		// be one of the accepted types.
		this(source.c, source.d, source.e, source.b);
	}

	/**
	 * Returns the first non-null slot in the order long, double, string; the order matters only
	 * when the first constructor was given more than one.
	 */
	public final Object getValue() {
		Long longVal = this.longValue;
		if (longVal != null) {
			return longVal;
		}
		Double doubleVal = this.doubleValue;
		if (doubleVal != null) {
			return doubleVal;
		}
		String stringVal = this.stringValue;
		if (stringVal != null) {
			return stringVal;
		}
		return null;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int a = ku0.a(parcel);
		ku0.b(parcel, 1, this.type);
		ku0.a(parcel, 2, this.name, false);
		ku0.a(parcel, 3, this.timestamp);
		ku0.a(parcel, 4, this.longValue, false);
		// Field 5 is always written as a null Float, because float input is kept in doubleValue.
		ku0.a(parcel, 5, (Float) null, false);
		ku0.a(parcel, 6, this.stringValue, false);
		ku0.a(parcel, 7, this.origin, false);
		ku0.a(parcel, 8, this.doubleValue, false);
		ku0.c(parcel, a);
	}
}
