package com.alravik.bonnie.card_front.view;

import android.content.Context;

/**
 * Shows a card of type PROMO in the left-aligned thumbnail layout.
 */
public final class PromoCard extends LeftAlignThumbCard {
    public PromoCard(Context context) {
        super(context);
    }

    /**
     * Create instances through build(); the constructor alone leaves every view field null.
     */
    public static PromoCard build(Context context) {
        PromoCard instance = new PromoCard(context);
        instance.onFinishInflate();
        return instance;
    }
}
