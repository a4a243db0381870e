package com.reklamup.ads.admob;

/** Stand-in for a custom-event adapter: only named as the key of a request's extras bundle. */
public final class AdmobCustomEventBanner {
    private AdmobCustomEventBanner() {
    }
}
