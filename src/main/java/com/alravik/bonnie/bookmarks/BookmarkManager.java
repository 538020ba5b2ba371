package com.alravik.bonnie.bookmarks;

import android.content.Context;

import com.alravik.bonnie.card_front.CardCallback;
import com.alravik.bonnie.card_front.CardFactory;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.cards.MultipleCardContainer;
import com.alravik.bonnie.models.realm.RealmCard;
import com.alravik.bonnie.models.realm.RealmSectionData;
import com.newrelic.agent.android.NewRelic;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BookmarkManager {

  CardFactory containerBuilder;
  Context context;

  public boolean isBookmarked(Card card) {
    boolean bookmarked = false;
    if (card != null) {
      // The Realm is closed before returning. After close, the result is only compared with null,
      // never read.
      Realm db = Realm.getDefaultInstance();
      RealmCard realmCard = queryRealmCard(card, db);
      db.close();
      bookmarked = realmCard != null;
    }
    return bookmarked;
  }

  private RealmCard queryRealmCard(Card card, Realm db) {
    return card.getRealmCardQuery(db).equalTo("bookmark", true).findFirst();
  }

  /**
   * @param bookmarked True if the card should become bookmarked, false if it should be unbookmarked.
   */
  private void setBookmarked(Card card, boolean bookmarked) {
    // All changes go between beginTransaction and commitTransaction on one instance, which is then closed.
    Realm db = Realm.getDefaultInstance();
    db.beginTransaction();
    if (bookmarked) {
      // An existing row is reused. Only a card with no stored row gets a new row and an offline
      // download.
      RealmCard realmCard = card.getRealmCard(db);
      if (realmCard != null) {
        realmCard.realmSet$bookmark(true);
      } else {
        realmCard = new RealmCard(card, true);
        downloadOffline(card);
      }
      db.copyToRealmOrUpdate(realmCard);
    } else {
      RealmCard realmCard = queryRealmCard(card, db);
      if (realmCard != null) {
        realmCard.realmSet$bookmark(false);
        // The stored row is passed to deleteUnusedCards after its flag is cleared.
        RealmSectionData.deleteUnusedCards(db, Collections.singleton(realmCard));
      }
    }
    db.commitTransaction();
    db.close();
  }

  void downloadOffline(Card card) {
    card.downloadOfflineData(context);
  }

  /**
   * Changes the state of the card to be bookmarked or unbookmarked.
   *
   * @return the new state of the card.  True if bookmarked, false if unbookmarked.
   */
  public boolean toggleBookmark(Card card) {
    // The check and the write each open a separate Realm.
    boolean newValue = !isBookmarked(card);
    setBookmarked(card, newValue);
    return newValue;
  }

  /**
   * @return the cards that have been bookmarked from newest to oldest.
   */
  public List<Card> getBookmarkedCards() {
    List<Card> copies = new ArrayList<>();
    Realm db = Realm.getDefaultInstance();
    for (RealmCard realmCard : db.where(RealmCard.class).equalTo("bookmark", true)
        .findAllSorted("lastUpdated", Sort.DESCENDING)) {
      // Deserialized copies stay usable after the Realm is closed below.
      copies.add(realmCard.deserialize());
    }
    db.close();
    return copies;
  }

  /**
   * Synchronously refreshes the content of the bookmarked cards.
   *
   * @param callback receives the refreshed cards, or the failure if the refresh is interrupted
   */
  public void refreshBookmarks(CardCallback<MultipleCardContainer> callback) {
    List<Card> cards = getBookmarkedCards();
    // The ids keep the bookmark order, newest first.
    List<Integer> cardIds = new ArrayList<>();
    for (Card card : cards) {
      cardIds.add(card.id);
    }
    MultipleCardContainer container = containerBuilder.fetchCardsByIds(cardIds, cards);
    // Besides choosing cards, this writes each fetched card's content back to Realm.
    Collection<Card> uncachedCards = OfflineCardFilter.filterCardsNeedingUpdate(container.cards);

    // At most 4 downloads run at once. A new pool is created for every refresh.
    ScheduledThreadPoolExecutor executorService = new ScheduledThreadPoolExecutor(4);
    for (Card card : uncachedCards) {
      executorService.execute(() -> card.downloadOfflineData(context));
    }
    executorService.shutdown();
    try {
      // The timeout result is ignored. After 3 minutes onCardsLoaded is still called, even if
      // downloads are still running.
      executorService.awaitTermination(3, TimeUnit.MINUTES);
      callback.onCardsLoaded(container);
    } catch (InterruptedException e) {
      e.printStackTrace();
      NewRelic.recordHandledException(e);
      callback.onCardsLoadFailed();
    }
  }
}
