// Stand-in for Google Play Billing's product details; no products are offered here.
package com.android.billingclient.api;

public class SkuDetails {
}
