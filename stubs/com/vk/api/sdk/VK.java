// Stand-in for the VK SDK: no VK account here; requests fail with an authorization error and sign-in fails.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.exceptions.VKAuthException;
import com.vk.api.sdk.requests.VKRequest;

import java.util.Collection;

public class VK {
    private static final int AUTH_REQUEST_CODE = 282;
    private static final String ACTION_AUTH = "com.vk.api.sdk.AUTH";

    public static void execute(VKRequest<?> request, VKApiCallback callback) {
        // Fails every request inside this call, while the real SDK sends the request and calls
        // back later.
        callback.fail(new VKApiExecutionException(VKApiExecutionException.AUTHORIZATION_FAILED,
                request.getMethod() + ": user authorization failed"));
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        activity.startActivityForResult(new Intent(ACTION_AUTH), AUTH_REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != AUTH_REQUEST_CODE) return false;
        callback.onLoginFailed(new VKAuthException("no VK account"));
        return true;
    }
}
