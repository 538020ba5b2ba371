package com.alravik.bonnie.card_front.view;

import android.content.Context;

/**
 * Shows a card of type SCOREBOARD in the left-aligned thumbnail layout.
 */
public final class ScoreboardCard extends LeftAlignThumbCard {
    public ScoreboardCard(Context context) {
        super(context);
    }

    /**
     * Create instances through build(); the constructor alone leaves every view field null.
     */
    public static ScoreboardCard build(Context context) {
        ScoreboardCard instance = new ScoreboardCard(context);
        instance.onFinishInflate();
        return instance;
    }
}
