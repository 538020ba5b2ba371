package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alravik.bonnie.models.cards.Card;

/**
 * A card with its thumbnail centred above the text. Adds the card's abstract below the headline.
 * The layout is inflated by the subclasses, which assign abstractView.
 */
public class CenterAlignThumbCardBase extends CardFrontItemView<Card> {
    TextView abstractView;

    public CenterAlignThumbCardBase(Context context) {
        super(context);
    }

    /**
     * Must run after view lookup and before any bind: the abstract stays hidden until a card with
     * an abstract is bound.
     */
    void loadAbstractText() {
        abstractView.setVisibility(View.GONE);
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
