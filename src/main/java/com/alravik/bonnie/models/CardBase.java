package com.alravik.bonnie.models;

import android.content.Context;

import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.config.CardPattern;

import java.io.Serializable;
import java.util.List;

/**
 * An item of a card front: a card from the card service or a module from the section's settings.
 */
public abstract class CardBase implements Serializable {
    /**
     * Given by the card layout of the section that shows the item. Transient, so it stays out of
     * the JSON and of saved state; every layout pass assigns it again.
     */
    public transient CardPattern cardPattern;

    /**
     * Handles a tap on the item.
     * @param source the cards shown with it
     */
    public abstract void handleClick(Context context, List<Card> source);

    /**
     * @return the type whose view shows this item
     */
    public abstract CardType getItemViewType();

    public CardPattern getCardPattern() {
        return cardPattern;
    }
}
