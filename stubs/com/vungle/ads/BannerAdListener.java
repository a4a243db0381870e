/** Stand-in for Vungle/Liftoff: Banner ad callbacks. */
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
