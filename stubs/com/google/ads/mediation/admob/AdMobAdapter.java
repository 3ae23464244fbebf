// Stand-in for the AdMob mediation adapter: only names the network its extras bundle is for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
