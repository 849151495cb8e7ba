// Stand-in for Play services DataHolder: a row count (field i) over a closable holder, parcelable.
package com.google.android.gms.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes only i; Play services' DataHolder also parcels its columns, cursor windows and status.
 */
public class DataHolder implements Parcelable {
    public final int i;
    private boolean closed;

    public DataHolder(int rowCount) { this.i = rowCount; }

    public synchronized void close() { closed = true; }

    public synchronized boolean isClosed() { return closed; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) { out.writeInt(i); }

    public static final Parcelable.Creator<DataHolder> CREATOR = new Parcelable.Creator<DataHolder>() {
        @Override
        public DataHolder createFromParcel(Parcel in) { return new DataHolder(in.readInt()); }

        @Override
        public DataHolder[] newArray(int size) { return new DataHolder[size]; }
    };
}
