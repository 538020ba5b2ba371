package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alravik.bonnie.models.cards.Slide;
import com.bumptech.glide.Glide;

/**
 * A view of the photo gallery screen showing one slide. The layout is inflated by the subclasses,
 * which assign thumbnail.
 */
public class PhotoGalleryBase extends RelativeLayout {
    ImageView thumbnail;

    public PhotoGalleryBase(Context context) {
        super(context);
    }

    /**
     * Loads the slide's image into the thumbnail.
     */
    public void bindData(Slide slide) {
        Glide.with(getContext()).load(getImageUrl(slide)).into(thumbnail);
    }

    /**
     * @return the URL of the slide's image this view shows: its full image
     */
    public String getImageUrl(Slide slide) {
        return slide.crops.image_full;
    }
}
