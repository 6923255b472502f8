// Stand-in for Google Play services' connection result: here a connection never
// fails, so this only carries an error code for the failure callback's signature.
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
