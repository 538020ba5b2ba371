package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.models.cards.Card;

/**
 * Stand-in for an ad: the ad service is not part of this app, so this plain view only names the
 * ad position the card would fill.
 */
public final class AdCard extends CardBaseItemView<Card> {
    private final TextView label;

    public AdCard(Context context) {
        super(context);
        label = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.card_padding);
        label.setPadding(padding, padding, padding, padding);
        label.setBackgroundResource(R.color.card_notice_background);
        label.setTextColor(ContextCompat.getColor(context, R.color.card_secondary_text));
        addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static AdCard build(Context context) {
        return new AdCard(context);
    }

    @Override
    void bindData(Card card, int position) {
        // The section maps the position name to its ad position; without a section the name is
        // shown as it is.
        String positionName = "card_" + position;
        String adPosition = sectionModel != null ? sectionModel.getAdPosition(positionName) : positionName;
        label.setText(getResources().getString(R.string.card_ad, adPosition));
    }
}
