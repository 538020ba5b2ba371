package com.alravik.bonnie.models.cards;

import android.content.Context;

import com.alravik.bonnie.gallery.PhotoGalleryActivity;
import com.alravik.bonnie.models.CardType;
import com.alravik.bonnie.models.config.CardPattern;

import java.util.ArrayList;
import java.util.List;

/**
 * A card holding a gallery of slides. Its thumbnail is the first slide.
 */
public class GalleryCard extends Card {
    public List<Slide> slides = new ArrayList<>();

    @Override
    public CardType getItemViewType() {
        return CardType.GALLERY;
    }

    /**
     * Opens the gallery of this card's slides.
     */
    @Override
    public void handleClick(Context context, List<Card> source) {
        markRead();
        context.startActivity(PhotoGalleryActivity.createIntent(context, this));
    }

    /**
     * @return the first slide's image in the given crop, its full image when there is no crop,
     * or null for a gallery without slides
     */
    @Override
    public String getImageUrl(CardPattern.ImageCrop crop) {
        if (slides == null || slides.isEmpty()) {
            return null;
        }
        return slides.get(0).crops.get(crop);
    }
}
