package com.alravik.bonnie.minimogrify;

import android.content.Context;

/**
 * Keeps the one card image loader, so that Glide's factory hands out the same loader each time.
 */
public final class CardModelLoaderCache {
    private static CardModelImageLoader loader;

    private CardModelLoaderCache() {
    }

    public static synchronized CardModelImageLoader get(Context context) {
        if (loader == null) {
            loader = new CardModelImageLoader(context.getApplicationContext());
        }
        return loader;
    }
}
