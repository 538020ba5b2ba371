package com.alravik.bonnie.utils;

/**
 * One feature switch of the app's settings.
 */
public class FeatureFlags {
    private final boolean enabled;

    public FeatureFlags(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
