package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alravik.bonnie.models.cards.Card;

/**
 * A card with a full-width image above the text, including the abstract. The layout is inflated
 * by the subclass, which assigns abstractView.
 */
public class FullImageTextItemBase extends CardFrontItemView<Card> {
    TextView abstractView;

    public FullImageTextItemBase(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Card card, int position) {
        // If the base bind throws, the abstract is left as it was, because performBind catches
        // the exception.
        super.bindData(card, position);
        // Each bind sets the visibility, so a recycled view does not keep the previous abstract.
        if (TextUtils.isEmpty(card.abstractText)) {
            abstractView.setVisibility(View.GONE);
        } else {
            abstractView.setText(card.abstractText);
            abstractView.setVisibility(View.VISIBLE);
        }
    }
}
