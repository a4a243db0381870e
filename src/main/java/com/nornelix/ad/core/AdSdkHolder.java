/*
 * Exposes one AdConfig as a public constant whose reference never changes.
 */
package com.nornelix.ad.core;

public abstract class AdSdkHolder {

    /**
     * 全局共享实例，类加载时创建
     */
    public static final AdConfig sharedConfig = new AdConfig();
}
