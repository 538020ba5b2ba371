package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.widget.ImageView;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.models.config.modules.StaticImageModule;
import com.alravik.bonnie.utils.ApiFactory;
import com.alravik.bonnie.utils.LinkResolver;
import com.bumptech.glide.Glide;

/**
 * Shows the image of a static image module, in the variant for this device. A tap opens the
 * module's link through StaticImageModule.handleClick, called by the screen.
 */
public final class StaticImageCard extends CardBaseItemView<StaticImageModule> {
    private final ImageView imageView;

    public StaticImageCard(Context context) {
        super(context);
        inflate(context, R.layout.static_image_card, this);
        imageView = (ImageView) findViewById(R.id.iv_static_image);
    }

    public static StaticImageCard build(Context context) {
        return new StaticImageCard(context);
    }

    @Override
    void bindData(StaticImageModule module, int position) {
        // A relative image is on the services' host, as the banners' relative urls are.
        String image = ApiFactory.resolve(getContext(), LinkResolver.resolve(module.image, getContext()));
        Glide.with(getContext()).load(image).into(imageView);
    }
}
