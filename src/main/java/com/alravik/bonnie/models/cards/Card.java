package com.alravik.bonnie.models.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.card_front.view.ThumbnailedCard;
import com.alravik.bonnie.config.ConfigProviderFactory;
import com.alravik.bonnie.models.CardBase;
import com.alravik.bonnie.models.CardType;
import com.alravik.bonnie.models.config.CardPattern;
import com.alravik.bonnie.models.realm.RealmCard;
import com.alravik.bonnie.subscription.SubscriptionManager;
import com.alravik.bonnie.utils.ApiFactory;
import com.alravik.bonnie.utils.ApiHeaders;
import com.alravik.bonnie.utils.HttpClientHolder;
import com.alravik.bonnie.utils.UrlLauncher;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.NewRelic;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;
import io.realm.RealmQuery;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A card from the card service. Its JSON "type" names the card type; a story has none and is shown
 * by the view its card pattern selects. Its image, if any, is given by the URLs of its crops.
 */
public class Card extends CardBase implements ThumbnailedCard {
    /**
     * Ids of the cards opened since the app started.
     */
    private static final Set<Integer> readCards = Collections.synchronizedSet(new HashSet<Integer>());

    public int id;
    public CardType type;
    public Date updated;
    public String headline;
    public transient CharSequence headlineSpan;
    @SerializedName("abstract")
    public String abstractText;
    public String source;
    public String url;
    public boolean paywalled;
    public Slide.Crops crops;
    public transient boolean fromRealm;
    public transient boolean needsUpdate;

    @Override
    public CardType getItemViewType() {
        if (type != null) {
            return type;
        }
        CardPattern pattern = getCardPattern();
        if (pattern != null && pattern.cardType == CardPattern.CardLayoutType.FULL) {
            return CardType.FULL_IMAGE;
        }
        if (pattern != null && pattern.align == CardPattern.CardLayoutAlign.LEFT) {
            return CardType.LEFT_ALIGN_THUMB;
        }
        return CardType.CENTER_ALIGN_THUMB;
    }

    /**
     * @return the image in the given crop, or null for a card without an image
     */
    @Override
    public String getImageUrl(CardPattern.ImageCrop crop) {
        return crops == null ? null : crops.get(crop);
    }

    /**
     * Opens the card's page.
     */
    @Override
    public void handleClick(Context context, List<Card> source) {
        markRead();
        UrlLauncher.open((Activity) context, url);
    }

    protected void markRead() {
        readCards.add(id);
    }

    public boolean hasBeenRead() {
        return readCards.contains(id);
    }

    public boolean isPaywalled() {
        return paywalled;
    }

    /**
     * Paywalled cards are locked for a user without market access.
     */
    public boolean shouldShowLockIcon() {
        return isPaywalled() && !SubscriptionManager.hasMarketAccess();
    }

    /**
     * Stories and galleries are kept for offline reading; the other card types are live.
     */
    public boolean supportsOfflineMode() {
        return type == null || type == CardType.GALLERY;
    }

    public RealmQuery<RealmCard> getRealmCardQuery(Realm realm) {
        return realm.where(RealmCard.class).equalTo("id", id);
    }

    public RealmCard getRealmCard(Realm realm) {
        return getRealmCardQuery(realm).findFirst();
    }

    /**
     * Fetches the card's full content from the card service and stores it as the offline content
     * of its stored row. Runs synchronously and opens its own Realm; a failed download leaves the
     * row as it was.
     */
    public void downloadOfflineData(Context context) {
        Request request = new Request.Builder()
                .headers(ApiHeaders.getHeaders(context))
                .url(ApiFactory.create(context).build("/cardservice/card/" + id, true))
                .build();
        String content;
        try (Response response = HttpClientHolder.client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.e("Card", "Offline download of card " + id + " failed: " + response);
                return;
            }
            content = response.body().string();
        } catch (IOException e) {
            Log.e("Card", "Offline download of card " + id + " failed", e);
            NewRelic.recordHandledException(e);
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmCard realmCard = getRealmCard(realm);
        if (realmCard != null) {
            realmCard.realmSet$offlineContent(content);
        }
        realm.commitTransaction();
        realm.close();
    }

    public Intent createShareIntent(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, headline);
        sendIntent.putExtra(Intent.EXTRA_TEXT, headline + " " + url);
        return Intent.createChooser(sendIntent,
                ConfigProviderFactory.getInstance(context).getString(R.string.share_title));
    }

    @Override
    public String toString() {
        return "Card{id=" + id + ", type=" + type + ", headline='" + headline + "'}";
    }
}
