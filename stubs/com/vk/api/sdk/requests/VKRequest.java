// Stand-in for a VK API request; nothing is sent here, so only the method name is kept.
package com.vk.api.sdk.requests;

public class VKRequest<T> {
    private final String method;

    public VKRequest(String method, String version) {
        this.method = method;
    }

    public VKRequest<T> addParam(String name, String value) {
        return this;
    }

    public VKRequest<T> addParam(String name, int value) {
        return this;
    }

    public String getMethod() {
        return method;
    }
}
