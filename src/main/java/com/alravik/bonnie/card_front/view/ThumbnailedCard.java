package com.alravik.bonnie.card_front.view;

import com.alravik.bonnie.models.config.CardPattern;

/**
 * A card that has a thumbnail image.
 */
public interface ThumbnailedCard {
    /**
     * @param crop the crop of the card's pattern, or null for the full image
     * @return the image URL, or null or empty when there is no image
     */
    String getImageUrl(CardPattern.ImageCrop crop);
}
