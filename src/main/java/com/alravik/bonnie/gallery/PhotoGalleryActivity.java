package com.alravik.bonnie.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.card_front.view.PhotoGalleryBase;
import com.alravik.bonnie.card_front.view.PhotoGalleryHeader;
import com.alravik.bonnie.card_front.view.PhotoGalleryHeaderView;
import com.alravik.bonnie.card_front.view.PhotoGalleryItemView;
import com.alravik.bonnie.models.cards.GalleryCard;
import com.alravik.bonnie.models.cards.Slide;
import com.alravik.bonnie.utils.BaseActivity;

/**
 * Shows the slides of a gallery card: a header with the card's headline over the first slide,
 * then every slide one below the other.
 */
public class PhotoGalleryActivity extends BaseActivity {
    private static final String EXTRA_CARD = "card";

    /**
     * @return an intent opening this screen for the given card, which travels as a Serializable
     */
    public static Intent createIntent(Context context, GalleryCard card) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putExtra(EXTRA_CARD, card);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        GalleryCard card = (GalleryCard) getIntent().getSerializableExtra(EXTRA_CARD);
        setTitle(card.headline);

        LinearLayout slidesView = (LinearLayout) findViewById(R.id.gallery_slides);
        PhotoGalleryHeader header = PhotoGalleryHeaderView.build(this, card);
        // The header's texts are set by its bind, which needs a slide for its image.
        if (!card.slides.isEmpty()) {
            header.bindData(card.slides.get(0));
        }
        slidesView.addView(header, matchParentWidth());

        for (Slide slide : card.slides) {
            PhotoGalleryBase item = PhotoGalleryItemView.build(this);
            item.bindData(slide);
            slidesView.addView(item, matchParentWidth());
        }
    }

    private static LinearLayout.LayoutParams matchParentWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
