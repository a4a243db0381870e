/** Stand-in for the AppLovin zone banner display error code (only passed to callbacks). */
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
}
