package com.alravik.bonnie.card_front.view;

import android.content.Context;

/**
 * Shows a card of type VIDEO in the left-aligned thumbnail layout.
 */
public final class VideoCard extends LeftAlignThumbCard {
    public VideoCard(Context context) {
        super(context);
    }

    /**
     * Create instances through build(); the constructor alone leaves every view field null.
     */
    public static VideoCard build(Context context) {
        VideoCard instance = new VideoCard(context);
        instance.onFinishInflate();
        return instance;
    }
}
