/** Stand-in for Unity Ads: a banner load error. */
package com.unity3d.services.banners;

public class BannerErrorInfo {
    private final String errorMessage;
    private final BannerErrorCode errorCode;

    public BannerErrorInfo(String errorMessage, BannerErrorCode errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public BannerErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
