// Stand-in for the Appodeal ads SDK: no ad network here; ads load at once and report their callbacks.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_BOTTOM = 8;
    public static final int REWARDED_VIDEO = 128;

    private static int loadedTypes;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static void disableLocationPermissionCheck() {
    }

    public static void muteVideosIfCallsMuted(boolean mute) {
    }

    public static void setSmartBanners(boolean enabled) {
    }

    public static void setBannerAnimation(boolean enabled) {
    }

    /**
     * Types count as loaded at once, while the real SDK loads them later.
     */
    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        loadedTypes |= adTypes;
        if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null)
            rewardedVideoCallbacks.onRewardedVideoLoaded(false);
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static boolean isLoaded(int adTypes) {
        return (loadedTypes & adTypes) == adTypes;
    }

    public static boolean show(Activity activity, int adTypes) {
        if (adTypes == BANNER || adTypes == BANNER_BOTTOM) return true;
        if (!isLoaded(adTypes)) return false;
        // A shown ad is cached again at once, so the type stays loaded.
        if (adTypes == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
            // Plays the video out inside this call, while the real SDK reports each step as the
            // video plays.
            rewardedVideoCallbacks.onRewardedVideoShown();
            rewardedVideoCallbacks.onRewardedVideoFinished(1, "reward");
            rewardedVideoCallbacks.onRewardedVideoClosed(true);
        }
        return true;
    }

    public static void hide(Activity activity, int adTypes) {
    }
}
