package com.alravik.bonnie;

import android.app.Application;

import com.alravik.bonnie.minimogrify.CardModelImageLoader;
import com.alravik.bonnie.models.cards.Card;
import com.bumptech.glide.Glide;

import java.io.InputStream;

/**
 * Registers at start what the screens need: Glide's loader for Card models, which turns a card
 * into its resized image URL.
 */
public class BonnieApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Glide.get(this).register(Card.class, InputStream.class, new CardModelImageLoader.CardModelLoaderFactory());
    }
}
