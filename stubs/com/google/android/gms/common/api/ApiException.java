// Stand-in for Google Play services' common.api.ApiException (Google Sign-In is an outside service nobody
// serves here).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
