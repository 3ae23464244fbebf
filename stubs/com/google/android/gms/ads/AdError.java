// Stand-in for the Google Mobile Ads SDK's ad error; ads never fail here.
package com.google.android.gms.ads;

public class AdError {
}
