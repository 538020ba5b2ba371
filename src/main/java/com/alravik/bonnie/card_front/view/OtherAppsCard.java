package com.alravik.bonnie.card_front.view;

import android.content.Context;

/**
 * Shows a card of type OTHER_APPS in the left-aligned thumbnail layout.
 */
public final class OtherAppsCard extends LeftAlignThumbCard {
    public OtherAppsCard(Context context) {
        super(context);
    }

    /**
     * Create instances through build(); the constructor alone leaves every view field null.
     */
    public static OtherAppsCard build(Context context) {
        OtherAppsCard instance = new OtherAppsCard(context);
        instance.onFinishInflate();
        return instance;
    }
}
