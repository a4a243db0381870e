/** Stand-in for Facebook Audience Network: what every ad object is. */
package com.facebook.ads;

public interface Ad {
}
