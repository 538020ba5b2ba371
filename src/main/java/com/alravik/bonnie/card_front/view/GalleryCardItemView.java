package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.widget.Button;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.models.cards.GalleryCard;

/**
 * This view is a CardFrontItemView that has an additional view to show the gallery specific
 * photo count label.
 *
 */
public class GalleryCardItemView extends CardFrontItemView<GalleryCard> {
    /**
     * Assigned by the subclass lookup and not checked by validateViews.
     */
    Button photosButton;

    public GalleryCardItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(GalleryCard card, int position) {
        // If the base bind throws, the photo count is never set, because performBind catches the
        // exception.
        super.bindData(card, position);
        // One slide selects the "one" plural form; 12 selects "other" with 12 substituted.
        int photoCount = card.slides.size();
        photosButton.setText(getResources().getQuantityString(R.plurals.photos, photoCount, photoCount));
    }
}
