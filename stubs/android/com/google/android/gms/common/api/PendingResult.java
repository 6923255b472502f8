// Stand-in for Google Play services' pending result: nothing here is asynchronous,
// so the result is known already and a callback is answered at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
