package com.alravik.bonnie.card_front.layouts;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of a card list, with the columns of the default layout style.
 */
public class TempLayoutManager extends GridLayoutManager {
    public TempLayoutManager(Context context) {
        super(context, CardLayoutStyle.DEFAULT.spanCount);
    }
}
