package com.alravik.bonnie.card_front.view;

import android.content.Context;

/**
 * The centre-aligned thumbnail layout used for stories. It shows the abstract the same way as
 * the card it extends; bindData alone sets the abstract's visibility.
 */
public class CenterAlignThumbItemBase extends CenterAlignThumbCardBase {
    public CenterAlignThumbItemBase(Context context) {
        super(context);
    }
}
