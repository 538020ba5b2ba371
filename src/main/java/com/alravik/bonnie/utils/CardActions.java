/*
 * Sends a New Relic custom event of type Card, named after the action and carrying the card's id
 * and headline, for each download or share.
 */
package com.alravik.bonnie.utils;

import com.alravik.bonnie.models.cards.Card;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

/**
 * Records what the user does with a card.
 */
public class CardActions {
    public void trackDownload(Card card) {
        record("download", card);
    }

    public void trackShare(Card card) {
        record("share", card);
    }

    /**
     * A null card throws before anything is sent.
     */
    private void record(String action, Card card) {
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("cardId", card.id);
        eventData.put("headline", card.headline);
        NewRelic.recordCustomEvent("Card", action, eventData);
    }
}
