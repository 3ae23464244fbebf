// Stand-in for the VK SDK's API error, with its VK error code.
package com.vk.api.sdk.exceptions;

public class VKApiExecutionException extends Exception {
    public static final int AUTHORIZATION_FAILED = 5;
    private final int code;

    public VKApiExecutionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
