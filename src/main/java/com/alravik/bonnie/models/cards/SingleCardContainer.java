/*
 * Holds one card; the answer counts as valid only when it carries one.
 */
package com.alravik.bonnie.models.cards;

public class SingleCardContainer extends CardContainer {
    public Card card;

    @Override
    public boolean isValid() {
        return card != null;
    }
}
