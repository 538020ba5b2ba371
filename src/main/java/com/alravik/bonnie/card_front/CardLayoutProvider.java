package com.alravik.bonnie.card_front;

import com.alravik.bonnie.models.CardBase;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.config.CardPattern;
import com.alravik.bonnie.models.config.modules.ModuleBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out a section: gives each card a pattern and places the section's modules among the cards.
 *
 * A section's pattern is a comma-separated list of card patterns, used in turn from the first card
 * on: FULL is a full-width card with a 4:3 image, THUMB_LEFT and THUMB_CENTER a thumbnail card
 * aligned left or centered. With no pattern, every card is THUMB_CENTER.
 */
public class CardLayoutProvider {
    private static final String DEFAULT_PATTERN = "THUMB_CENTER";

    public static class LayoutResult {
        private final List<CardPattern> patterns;
        private final List<CardBase> items;

        LayoutResult(List<CardPattern> patterns, List<CardBase> items) {
            this.patterns = patterns;
            this.items = items;
        }

        /**
         * @return one pattern per card, in card order
         */
        public List<CardPattern> getPatterns() {
            return patterns;
        }

        public List<CardBase> getItems() {
            return items;
        }
    }

    /**
     * @param pattern the section's pattern
     * @param patterns the patterns of an earlier layout to keep, or null for a new layout
     * @param modulesDisabled true to leave the modules out
     */
    public LayoutResult layout(String pattern, List<CardPattern> patterns, List<Card> cards,
                               List<ModuleBase> modules, boolean modulesDisabled) {
        String[] tokens = (pattern == null || pattern.trim().isEmpty() ? DEFAULT_PATTERN : pattern).split(",");
        List<CardPattern> cardPatterns = patterns != null ? patterns : new ArrayList<CardPattern>();
        while (cardPatterns.size() < cards.size()) {
            cardPatterns.add(parse(tokens[cardPatterns.size() % tokens.length].trim()));
        }

        List<CardBase> items = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            card.cardPattern = cardPatterns.get(i);
            items.add(card);
        }

        if (!modulesDisabled && modules != null) {
            Map<ModuleBase, Integer> placed = new HashMap<>();
            for (ModuleBase module : modules) {
                if (module.use(placed)) {
                    items.add(Math.max(0, Math.min(placed.get(module), items.size())), module);
                }
            }
        }
        return new LayoutResult(cardPatterns, items);
    }

    static CardPattern parse(String token) {
        String[] parts = token.split("_");
        CardPattern cardPattern = new CardPattern();
        cardPattern.cardType = CardPattern.CardLayoutType.valueOf(parts[0]);
        if (parts.length > 1) {
            cardPattern.align = CardPattern.CardLayoutAlign.valueOf(parts[1]);
        }
        if (cardPattern.cardType == CardPattern.CardLayoutType.FULL) {
            cardPattern.imageCrop = CardPattern.ImageCrop.IMAGE_4X3;
        }
        return cardPattern;
    }
}
