package com.alravik.bonnie.card_front;

import com.alravik.bonnie.models.cards.CardContainer;

/**
 * Receives the result of a card load: exactly one of the two methods per load.
 */
public interface CardCallback<T extends CardContainer> {
    void onCardsLoaded(T container);

    void onCardsLoadFailed();
}
