/*
 * Empty abstract base with only a no-argument constructor, for components to extend.
 */
package com.nornelix.ad.core;

public abstract class ComponentBase {

    public ComponentBase() {
        super();
    }
}
