// Stand-in for Google Play services' API failure, with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public static final int SIGN_IN_REQUIRED = 4;

    public ApiException(int statusCode) {
        super(statusCode + ": sign-in required");
    }
}
