/*
 * Adapter that lays out one card-front section; rebuildLayout runs only once both a section and a
 * non-empty card list are set, combining the section's pattern, modules and cards into adapter
 * items. The pattern list from the first layout is kept and passed back on each later rebuild.
 * bindCard swaps the kept entry matching a card's pattern for a left-aligned thumbnail and
 * rebuilds, so the change lasts across rebuilds.
 */
package com.alravik.bonnie.card_front;

import android.view.ViewGroup;

import com.alravik.bonnie.card_front.view.CardBaseItemView;
import com.alravik.bonnie.models.CardBase;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.config.CardPattern;
import com.alravik.bonnie.models.config.sections.CardFrontSectionModel;
import com.alravik.bonnie.utils.FeatureFlags;
import com.newrelic.agent.android.NewRelic;

import java.util.List;

public class CardFrontAdapter extends BaseCardAdapter {
    CardLayoutProvider layoutFactory;
    FeatureFlags featureFlags;

    private CardFrontSectionModel section;
    private List<CardPattern> patterns;
    private List<Card> cards;

    @Override
    protected CardBaseItemView createHolder(ViewGroup parent, int viewType) {
        CardBaseItemView holder = super.createHolder(parent, viewType);
        // Each holder gets the section current at creation time, which is null if setSection has
        // not yet been called.
        holder.setCardFrontSectionModel(section);
        return holder;
    }


    @Override
    public void bindCard(CardBase card) {
        super.bindCard(card);
        if (card == null) {
            NewRelic.recordHandledException(new RuntimeException("CardBase was null when attempting to remove"));
            return;
        }
        CardPattern lastLayout = card.getCardPattern();
        // indexOf relies on CardPattern equality; -1 means the pattern is not in the kept list,
        // and only the rebuild runs.
        int index = this.patterns.indexOf(lastLayout);
        if (index > -1){
            CardPattern thumbLeft = new CardPattern();
            thumbLeft.cardType = CardPattern.CardLayoutType.THUMB;
            thumbLeft.align = CardPattern.CardLayoutAlign.LEFT;
            patterns.set(index, thumbLeft);
        }

        rebuildLayout();

        notifyDataSetChanged();
    }

    public void setSection(CardFrontSectionModel section) {
        this.section = section;
        rebuildLayout();
    }

    public void setCards(List<Card> cards) {
        // Null or empty lists are ignored, so cards shown earlier stay in place.
        if (cards == null || cards.size() == 0) {
            return;
        }
        this.cards = cards;
        rebuildLayout();
    }

    private void rebuildLayout() {
        if (section == null || cards == null || cards.size() <= 0) {
            return;
        }

        // Passes the kept patterns, which are null before the first layout; the last argument is
        // the inverse of the feature flag.
        CardLayoutProvider.LayoutResult result = layoutFactory.layout(section.pattern, patterns, cards, section.modules,
                !featureFlags.isEnabled());
        // Only the first result's patterns are stored, so replacements made by bindCard are not
        // overwritten by later layouts.
        if (this.patterns == null){
            this.patterns = result.getPatterns();
        }
        this.setItems(result.getItems());
    }
}
