/*
 * Hands out a new CardLayoutProvider on each call; the context is unused.
 */
package com.alravik.bonnie.card_front;

import android.content.Context;

public final class CardLayoutFactory {
    private CardLayoutFactory() {
    }

    public static CardLayoutProvider create(Context context) {
        return new CardLayoutProvider();
    }
}
