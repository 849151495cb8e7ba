// Stand-in for Play services ConnectionResult (result codes).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
