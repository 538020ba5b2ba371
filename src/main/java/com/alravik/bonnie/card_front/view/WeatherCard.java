package com.alravik.bonnie.card_front.view;

import android.content.Context;

/**
 * Shows a card of type WEATHER in the left-aligned thumbnail layout.
 */
public final class WeatherCard extends LeftAlignThumbCard {
    public WeatherCard(Context context) {
        super(context);
    }

    /**
     * Create instances through build(); the constructor alone leaves every view field null.
     */
    public static WeatherCard build(Context context) {
        WeatherCard instance = new WeatherCard(context);
        instance.onFinishInflate();
        return instance;
    }
}
