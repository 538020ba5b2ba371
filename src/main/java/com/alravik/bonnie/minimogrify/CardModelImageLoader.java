package com.alravik.bonnie.minimogrify;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.alravik.bonnie.card_front.view.ThumbnailedCard;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.config.CardPattern;
import com.alravik.bonnie.models.realm.RealmCardPattern;
import com.imaging.url.ImgixSvc;

import io.realm.Realm;

import java.io.InputStream;

/**
 * Glide loader that turns a Card into a resized image URL and stores the requested size for the
 * card's pattern.
 */
public class CardModelImageLoader extends BaseGlideUrlLoader {

    @Override
    protected String getUrl(Object model, int width, int height) {
        // Works only when this loader is registered for Card models; any other model type throws
        // ClassCastException here.
        return buildImageUrl((Card)model, width, height);
    }


    /**
     * A Factory for creating {@link CardModelImageLoader}
     */
    public static class CardModelLoaderFactory implements ModelLoaderFactory<Card, InputStream> {

        @Override
        public ModelLoader<Card, InputStream> build(Context context, GenericLoaderFactory factories) {
            return CardModelLoaderCache.get(context);
        }

        @Override
        public void teardown() {

        }
    }


    /**
     * Instantiates a new Card model image loader.
     *  @param context           the context
     */
    public CardModelImageLoader(Context context) {
        super(context);
    }

    /** Given a {@link Card}, form the image URL for this card.
     *
     * @return full URL for this image URL
     */
    protected String buildImageUrl(Card card, int fullWidth, int fullHeight) {
        // Only ThumbnailedCard provides an image URL; for other cards this returns null.
        if (!(card instanceof ThumbnailedCard)) {
            Log.d("CardModelImageLoader", "Card not ThumbnailedCard, decrementing request " + card);
            return null;
        }

        ThumbnailedCard c = (ThumbnailedCard) card;
        CardPattern cardPattern = card.getCardPattern();
        String cleanUrl = c.getImageUrl(cardPattern.imageCrop);
        String formedUrl = ImgixSvc.resizedUrl(cleanUrl, fullWidth, fullHeight);

        // the pattern is only saved for cards that were not loaded from Realm
        if (!card.fromRealm) {
            saveCardPattern(cardPattern, fullWidth, fullHeight);
        }

        return formedUrl;
    }

    // updates the CardPattern used to create this image, associating its hash/id with the width and height of the image.
    void saveCardPattern(CardPattern cardPattern, int imgWidth, int imgHeight) {
        // The pattern hash is the lookup key, so equal patterns share one row, and the size from
        // the last request wins.
        int hash = cardPattern.positiveHashCode();
        Realm realm = Realm.getDefaultInstance();
        // The lookup and the write sit in one transaction, because Realm allows writes only inside
        // a transaction.
        realm.beginTransaction();

        RealmCardPattern realmCardPattern = realm.where(RealmCardPattern.class)
                .equalTo("cardPatternHash", hash).findFirst();

        if (realmCardPattern == null) {
            realmCardPattern = new RealmCardPattern(hash);
        }

        realmCardPattern.realmSet$width(imgWidth);
        realmCardPattern.realmSet$height(imgHeight);
        realm.copyToRealmOrUpdate(realmCardPattern);

        realm.commitTransaction();
        realm.close();
    }
}
