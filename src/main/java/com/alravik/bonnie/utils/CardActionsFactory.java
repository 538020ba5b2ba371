/*
 * Makes a new CardActions on each call and does not use the context.
 */
package com.alravik.bonnie.utils;

import android.content.Context;

public final class CardActionsFactory {
    private CardActionsFactory() {
    }

    public static CardActions create(Context context) {
        return new CardActions();
    }
}
