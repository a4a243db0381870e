package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads: the start-up answer; it carries nothing. */
public interface InitializationStatus {
}
