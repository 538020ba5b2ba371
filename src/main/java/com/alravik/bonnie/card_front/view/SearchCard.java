package com.alravik.bonnie.card_front.view;

import android.content.Context;

/**
 * Shows a card of type SEARCH in the left-aligned thumbnail layout.
 */
public final class SearchCard extends LeftAlignThumbCard {
    public SearchCard(Context context) {
        super(context);
    }

    /**
     * Create instances through build(); the constructor alone leaves every view field null.
     */
    public static SearchCard build(Context context) {
        SearchCard instance = new SearchCard(context);
        instance.onFinishInflate();
        return instance;
    }
}
