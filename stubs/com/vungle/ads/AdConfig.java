/** Stand-in for Vungle/Liftoff: per-ad options (none used). */
package com.vungle.ads;

public class AdConfig {
}
