/** Stand-in for the DT Exchange SDK: video content controller (a marker, nothing to do). */
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
}
