/*
 * Immutable wrapper carrying a single string value, set once at construction.
 */
package com.nornelix.ad.core;

public final class ValueHolder {
    public final String value;

    public ValueHolder(String value) {
        this.value = value;
    }
}
