// Stand-in for the VK SDK's permission scopes.
package com.vk.api.sdk.auth;

public enum VKScope {
    WALL, PHOTOS, GROUPS
}
