/*
 * A callback pair for a view being hidden or becoming visible.
 */
package com.nornelix.ad.core;

public interface ViewVisibilityListener {
    void onViewHidden();

    void onViewVisible();
}
