package com.alravik.bonnie.card_front.layouts;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alravik.bonnie.card_front.BaseCardAdapter;
import com.alravik.bonnie.models.CardBase;
import com.alravik.bonnie.models.config.CardPattern;

/**
 * How a card list is laid out: a grid of two columns where a left-aligned thumbnail card takes one
 * column and every other item the whole row.
 */
public enum CardLayoutStyle {
    DEFAULT(2);

    public final int spanCount;

    CardLayoutStyle(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Lays out the list in this style, with the column count of this style and the span of each
     * item from its adapter. A grid layout manager already there is kept, so this can be applied
     * again to the same list.
     */
    public void applyTo(final RecyclerView recyclerView) {
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            recyclerView.setLayoutManager(new TempLayoutManager(recyclerView.getContext()));
        }
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanCount(spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                return adapter instanceof BaseCardAdapter ? ((BaseCardAdapter) adapter).getSpanSize(position) : spanCount;
            }
        });
    }

    /**
     * @return the number of columns the item takes
     */
    public int getSpanSize(CardBase item) {
        CardPattern pattern = item.getCardPattern();
        boolean column = pattern != null && pattern.cardType == CardPattern.CardLayoutType.THUMB
                && pattern.align == CardPattern.CardLayoutAlign.LEFT;
        return column ? 1 : spanCount;
    }
}
