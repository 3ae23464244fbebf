// Stand-in for the VK SDK's access token; none is ever issued here.
package com.vk.api.sdk.auth;

public class VKAccessToken {
}
