/*
 * Stores a section's offline card cache in Realm, keyed by section uuid, with the classification
 * name and an ordered list of RealmCard links. fromCards syncs the cache with fresh cards. It
 * keeps only cards that support offline mode, drops duplicate ids, unlinks cards that are gone,
 * flags which cards need an update, rewrites the list in the incoming order, and deletes orphaned
 * records that are not bookmarked. deserializeCards and asCardContainer read the cache back. Calls
 * that change data need an open Realm write transaction.
 */
package com.alravik.bonnie.models.realm;

import android.util.Log;

import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.cards.Classification;
import com.alravik.bonnie.models.cards.MultipleCardContainer;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmSectionDataRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class RealmSectionData extends RealmObject implements RealmSectionDataRealmProxyInterface {
    @PrimaryKey
    public String sectionUuid;
    public long lastUpdated;
    private String classification;
    private RealmList<RealmCard> realmCards;

    public boolean hasValidCards() {
        // A null list and an empty list both return false.
        return getRealmCards() != null && getRealmCards().size() > 0;
    }

    public List<Card> deserializeCards() {
        // RealmCard.deserialize returns null on failure, so the result can contain null entries.
        List<Card> cards = new ArrayList<>(getRealmCards().size());
        for (RealmCard card : getRealmCards()) {
            cards.add(card.deserialize());
        }
        return cards;
    }

    public void fromCards(final Classification classification, final List<Card> cards, final Realm realm) {
        // Stored as the enum name so that asCardContainer can restore it with valueOf.
        realmSet$classification(classification.name());

        // LinkedHashMap keeps the order in which each id was first seen; ids [5, 7, 5] give keys
        // 5, 7, with the later card stored under 5.
        Map<Integer, Card> cardMap = new LinkedHashMap<>();
        // Make sure there are no duplicate lookups
        for (Card card : cards) {
            if (card.supportsOfflineMode()) {
                // Starts as true and is changed below only for cards already in this section's
                // list.
                card.needsUpdate = true;
                cardMap.put(card.id, card);
            }
        }

        List<RealmCard> unusedCards = new ArrayList<>();
        for (int i = 0; i < getRealmCards().size(); i++) {
            RealmCard realmCard = getRealmCards().get(i);
            Card card = cardMap.get(realmCard.realmGet$id());
            if (card == null) {
                getRealmCards().remove(realmCard);
                unusedCards.add(realmCard);
                // The next card has moved into this index
                i--;
            } else {
                // Only a stored copy strictly older than the incoming card needs an update, so
                // equal timestamps give false. Both dates must be non-null.
                card.needsUpdate = realmCard.realmGet$lastUpdated().before(card.updated);
            }
        }

        // Runs after the list is rebuilt, so the usage scan in deleteUnusedCards sees this
        // section's final cards.
        updateRealmCards(realm, cardMap.values());
        deleteUnusedCards(realm, unusedCards);
    }

    public void fromCardContainer(final MultipleCardContainer cards, final Realm realm) {
        fromCards(cards.classification, cards.cards, realm);
    }

    private void updateRealmCards(final Realm realm, final Collection<Card> cards) {
        // Copies the values view into a list and starts the iterator at the end, because cards are
        // inserted at index 0 below.
        ListIterator<Card> listIterator = new ArrayList<>(cards).listIterator(cards.size());

        // Clearing only unlinks the cards, and the RealmCard records stay in the database.
        getRealmCards().clear();
        while (listIterator.hasPrevious()) {
            Card card = listIterator.previous();
            // Reusing an existing record keeps its bookmark flag and offline content, while a new
            // RealmCard starts unbookmarked.
            RealmCard previousCard = card.getRealmCardQuery(realm).findFirst();
            if (previousCard != null) {
                previousCard.updateCardContent(card);
            } else {
                previousCard = new RealmCard(card);
            }
            // Inserts the record, or overwrites the one with the same primary key id.
            realm.copyToRealmOrUpdate(previousCard);
            // Adding in reverse at index 0 restores forward order: keys [5, 7] add 7 to give [7],
            // then 5 to give [5, 7].
            getRealmCards().add(0, previousCard);
        }
    }

    /**
     * Builds a card container from the stored cards and classification.
     */
    public MultipleCardContainer asCardContainer() {
        MultipleCardContainer carousel = new MultipleCardContainer(deserializeCards());
        // valueOf throws if the stored name is null or does not match any Classification constant.
        carousel.classification = Classification.valueOf(realmGet$classification());
        return carousel;
    }

    public boolean containsCard(RealmCard card) {
        return getRealmCards().contains(card);
    }

    public static void deleteUnusedCards(final Realm realm, final Collection<RealmCard> unused) {
        Set<Integer> usedCards = new HashSet<>();
        // Collects ids from every section, so a card still linked from another section is kept.
        for (RealmSectionData currentData : realm.where(RealmSectionData.class).findAll()) {
            for (RealmCard realmCard : currentData.getRealmCards()) {
                usedCards.add(realmCard.realmGet$id());
            }
        }
        for (RealmCard card : unused) {
            // Only cards that are non-null, not bookmarked and linked from no section are deleted.
            if (card != null && !card.realmGet$bookmark() &&
                    !usedCards.contains(card.realmGet$id())) {
                Log.d("RealmSectionData", "Deleting unused card: " + card);
                card.deleteFromRealm();
            }
        }
    }

    public RealmList<RealmCard> getRealmCards() {
        return realmGet$realmCards();
    }

    @Override
    public String realmGet$classification() {
        return this.classification;
    }

    @Override
    public long realmGet$lastUpdated() {
        return this.lastUpdated;
    }

    @Override
    public RealmList realmGet$realmCards() {
        return this.realmCards;
    }

    @Override
    public String realmGet$sectionUuid() {
        return this.sectionUuid;
    }

    @Override
    public void realmSet$classification(String classification) {
        this.classification = classification;
    }

    @Override
    public void realmSet$lastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void realmSet$realmCards(RealmList realmCards) {
        this.realmCards = realmCards;
    }

    @Override
    public void realmSet$sectionUuid(String sectionUuid) {
        this.sectionUuid = sectionUuid;
    }
}
