/*
 * Holds one fixed RequestTask reference for code such as StateCheckRunnable to reach.
 */
package com.nornelix.ad.core;

public final class TaskHolder {
    public final RequestTask target;

    public TaskHolder(final RequestTask target) {
        super();
        this.target = target;
    }
}
