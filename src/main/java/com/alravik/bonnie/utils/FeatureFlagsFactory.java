package com.alravik.bonnie.utils;

import android.content.Context;

import com.alravik.bonnie.config.ConfigProviderFactory;

public final class FeatureFlagsFactory {
    /**
     * Settings switch that shows the sections' modules among their cards.
     */
    static final String MODULES_FEATURE = "cardFrontModules";

    private FeatureFlagsFactory() {
    }

    /**
     * @return the card fronts' feature switch: whether modules are shown
     */
    public static FeatureFlags create(Context context) {
        return new FeatureFlags(ConfigProviderFactory.getInstance(context).isFeatureEnabled(MODULES_FEATURE));
    }
}
