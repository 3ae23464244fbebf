// Stand-in for the Google Mobile Ads SDK: no ad network here; the request configuration is accepted.
package com.google.android.gms.ads;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
