package com.alravik.bonnie.models.cards;

import java.util.List;

/**
 * Body of the card-service request for cards by id.
 */
public class CardsByIdsBody {
    public final List<Integer> ids;

    public CardsByIdsBody(List<Integer> ids) {
        this.ids = ids;
    }
}
