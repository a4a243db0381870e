package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: the revenue of one impression, in micros of a US dollar. */
public final class AdValue {
    private final long valueMicros;

    AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
