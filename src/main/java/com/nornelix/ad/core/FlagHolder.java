/*
 * Carries one mutable boolean switch, which stays off until a caller sets it.
 */
package com.nornelix.ad.core;

public final class FlagHolder {
    public boolean enabled = false;
}
