package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: what a load answered: a response id made from the unit id, source "admob". */
public final class ResponseInfo {
    private static int count;

    private final String responseId;
    private final AdapterResponseInfo loadedAdapterResponseInfo = new AdapterResponseInfo();

    public ResponseInfo(String adUnitId) {
        // Unlike the SDK's opaque ids, these read unit#1, unit#2, and so on.
        responseId = adUnitId + "#" + (++count);
    }

    public String getResponseId() {
        return responseId;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    public static final class AdapterResponseInfo {
        private AdapterResponseInfo() {
        }

        public String getAdSourceName() {
            return "admob";
        }

        public String getAdSourceInstanceName() {
            return "admob";
        }
    }
}
