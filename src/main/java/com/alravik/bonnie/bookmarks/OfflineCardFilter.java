package com.alravik.bonnie.bookmarks;

import android.text.TextUtils;

import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.realm.RealmCard;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class OfflineCardFilter {

  public static List<Card> filterCardsNeedingUpdate(List<Card> cards) {
    List<Card> uncachedCards = new ArrayList<>();

    //If the card is new or has been updated, then we need  to download new offline content.
    Realm db = Realm.getDefaultInstance();
    db.beginTransaction();
    for (Card card : cards) {
      RealmCard realmCard = card.getRealmCard(db);
      // Read before updateCardContent overwrites the stored lastUpdated with card.updated.
      boolean updated = realmCard != null && realmCard.realmGet$lastUpdated().before(card.updated);
      if (realmCard != null) {
        realmCard.updateCardContent(card);
      } else {
        realmCard = new RealmCard(card, true);
      }
      // Every card is written back, whether or not it needs new offline content.
      db.copyToRealmOrUpdate(realmCard);
      // A card is listed if it has no offline content, or if its stored lastUpdated is older than
      // the fetched card's updated time.
      if (TextUtils.isEmpty(realmCard.realmGet$offlineContent()) || updated) {
        //This card needs to be updated.
        uncachedCards.add(card);
      }
    }
    db.commitTransaction();
    db.close();
    return uncachedCards;
  }
}
