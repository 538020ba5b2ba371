/*
 * Fills the header shown above a photo gallery from a GalleryCard fixed at construction: headline,
 * photo count, relative update time and a "view gallery" label read through the ConfigProvider.
 * The slide passed to bindData goes to the base class, and getImageUrl supplies that slide's 4x3
 * crop.
 */
package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.config.ConfigProvider;
import com.alravik.bonnie.models.cards.GalleryCard;
import com.alravik.bonnie.models.cards.Slide;

/**
 * This item View represents the Header that appears on the top of the Photo Gallery
 */
public class PhotoGalleryHeader extends PhotoGalleryBase {
    /**
     * Assigned by the concrete subclass when it looks up its layout.
     */
    TextView photoCount;
    TextView headline;
    TextView timeAgo;
    TextView viewGalleryButton;

    /**
     * The header's text comes from this card, not from the slide passed to bindData.
     */
    private final GalleryCard card;
    ConfigProvider resourceHelper;

    public PhotoGalleryHeader(Context context, GalleryCard card) {
        super(context);
        this.card = card;
    }

    @Override
    public void bindData(Slide slide) {
        super.bindData(slide);
        // The plural form is chosen by count and the number is inserted, so 1 selects the singular
        // form and 12 the plural form with "12".
        int photoCount = card.slides.size();
        headline.setText(card.headline);
        this.photoCount.setText(getResources().getQuantityString(R.plurals.photos, photoCount, photoCount));
        this.timeAgo.setText(DateUtils.getRelativeTimeSpanString(card.updated.getTime(),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        // The label text is read through the ConfigProvider rather than directly from resources.
        viewGalleryButton.setText(resourceHelper.getString(R.string.view_gallery));
    }

    @Override
    public String getImageUrl(Slide slide) {
        // The 4x3 crop is used for the header image whatever crop the slide's other uses need.
        return slide.crops.image_4x3;
    }
}
