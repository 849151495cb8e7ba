// Stand-in for Play services Scope (an OAuth scope name, parcelable).
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Scope implements Parcelable {
    public final String uri;

    /**
     * Accepts any name; Play services throws on a null or empty scope URI.
     */
    public Scope(String uri) { this.uri = uri; }

    @Override
    public boolean equals(Object o) { return o instanceof Scope && ((Scope) o).uri.equals(uri); }

    @Override
    public int hashCode() { return uri.hashCode(); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) { out.writeString(uri); }

    public static final Parcelable.Creator<Scope> CREATOR = new Parcelable.Creator<Scope>() {
        @Override
        public Scope createFromParcel(Parcel in) { return new Scope(in.readString()); }

        @Override
        public Scope[] newArray(int size) { return new Scope[size]; }
    };
}
