// Stand-in for the VK SDK's request callback.
package com.vk.api.sdk;

public interface VKApiCallback {
    void success(Object result);

    void fail(Exception error);
}
