/*
 * Plain holder of four boxed Boolean flags, each null until assigned.
 */
package com.nornelix.ad.core;

public final class BooleanFlags {

    public Boolean enabled;
    public Boolean autoPlay;
    public Boolean muted;
    public Boolean visible;
}
