package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: a load error; the stand-in only answers no-fill (code 3). */
public class LoadAdError extends AdError {
    LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
    }
}
