package com.alravik.bonnie.adapters;

import com.alravik.bonnie.models.CardBase;

/**
 * Told by an item view about the card it shows.
 */
public interface RecyclerAdapterListener {
    void onCardBound(CardBase card);
}
