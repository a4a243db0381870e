/** Stand-in for Facebook Audience Network: what a load caches. */
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
