/*
 * Holds one process-wide mutable Boolean flag that starts as FALSE.
 */
package com.nornelix.ad.core;

public abstract class BooleanDefaults {
    public static Boolean defaultFlag = Boolean.FALSE;
}
