package com.alravik.bonnie.card_front.layouts;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * How a card list is laid out: a grid of one column, where every item takes the whole row.
 */
public enum CardLayoutStyle {
    DEFAULT(1);

    public final int spanCount;

    CardLayoutStyle(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Lays out the list in this style, with the column count of this style. A grid layout manager
     * already there is kept, so this can be applied again to the same list.
     */
    public void applyTo(RecyclerView recyclerView) {
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            recyclerView.setLayoutManager(new TempLayoutManager(recyclerView.getContext()));
        }
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
    }
}
