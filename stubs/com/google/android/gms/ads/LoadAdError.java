// Stand-in for the Google Mobile Ads SDK's load error; loads never fail here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
