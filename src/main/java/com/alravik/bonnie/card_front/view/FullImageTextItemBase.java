package com.alravik.bonnie.card_front.view;

import android.content.Context;

/**
 * A card with a full-width image above the text, including the abstract, which it shows as the
 * centre-aligned card does. The layout is inflated by the subclass, which assigns abstractView.
 */
public class FullImageTextItemBase extends CenterAlignThumbCardBase {
    public FullImageTextItemBase(Context context) {
        super(context);
    }
}
