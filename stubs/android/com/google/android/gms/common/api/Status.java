// Stand-in for Google Play services' call status: every call here succeeds.
package com.google.android.gms.common.api;

public class Status {
    public static final Status SUCCESS = new Status();

    private Status() {
    }

    @Override
    public String toString() {
        return "Status{statusCode=SUCCESS}";
    }
}
