package com.google.ads.mediation.admob;

/** Stand-in for Google Mobile Ads: only named as the key of a request's extras bundle. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
