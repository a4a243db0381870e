/** Stand-in for the Chartboost SDK: cache error (the stand-in only answers NO_AD_FOUND). */
package com.chartboost.sdk.events;

public class CacheError {
    public enum Code { NO_AD_FOUND }

    private final Code code;

    public CacheError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CacheError(" + code + ")";
    }
}
