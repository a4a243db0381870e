/*
 * Lazily creates one shared object that holds a volume level, an event sender, a data provider and
 * a layout configuration store.
 */
package com.nornelix.ad.core;

public final class AdSingletonManager {
    public static AdSingletonManager instance;
    public VolumeObserver eventSender;
    public TaskDataProvider dataProvider;
    /**
     * Starts at zero until a caller assigns a level.
     */
    public float volume = 0f;
    public final LayoutConfig store;

    public AdSingletonManager(final SettingsHelper helper, final LayoutConfig store) {
        super();
        this.store = store;
    }

    /**
     * The first call builds the instance with a fresh LayoutConfig and SettingsHelper, and every
     * later call returns that same object.
     */
    public static AdSingletonManager getInstance() {
        if (AdSingletonManager.instance == null) {
            final LayoutConfig store = new LayoutConfig();
            final SettingsHelper helper = new SettingsHelper();
            AdSingletonManager.instance = new AdSingletonManager(helper, store);
        }
        return AdSingletonManager.instance;
    }
}
