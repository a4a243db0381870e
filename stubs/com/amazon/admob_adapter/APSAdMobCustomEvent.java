/** Stand-in for the APS custom event class whose class literal keys the APS extras bundle. */
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {
}
