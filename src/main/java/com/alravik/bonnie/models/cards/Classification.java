package com.alravik.bonnie.models.cards;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.card_front.layouts.CardLayoutStyle;

/**
 * How a card front shows a container: the state shown when it has no cards and the layout style
 * of its list. ALERT also turns the section's alert on.
 */
public enum Classification {
    DEFAULT(R.id.empty_swipe_refresh, CardLayoutStyle.DEFAULT),
    ALERT(R.id.empty_swipe_refresh, CardLayoutStyle.DEFAULT);

    public final int emptyErrorResId;
    public final CardLayoutStyle layoutProvider;

    Classification(int emptyErrorResId, CardLayoutStyle layoutProvider) {
        this.emptyErrorResId = emptyErrorResId;
        this.layoutProvider = layoutProvider;
    }
}
