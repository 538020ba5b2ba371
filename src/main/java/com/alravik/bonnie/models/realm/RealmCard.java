/*
 * Stores one Card in Realm as Gson JSON keyed by the card's id, alongside a bookmark flag, the
 * card's update time and optional offline content. The constructors copy the id and date, then
 * serialize the card. deserialize reverses this, marks the card as coming from Realm, and returns
 * null on any runtime failure. Internal reads and writes of jsonContent go through the realmGet$
 * and realmSet$ accessors, which implement the Realm proxy interface.
 */
package com.alravik.bonnie.models.realm;

import com.alravik.bonnie.card_front.CardGsonProvider;
import com.alravik.bonnie.models.cards.Card;
import com.google.gson.Gson;
import com.newrelic.agent.android.NewRelic;

import io.realm.RealmCardRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmCard extends RealmObject implements RealmCardRealmProxyInterface {

    /**
     * One Gson instance from CardGsonProvider is shared by every record for both directions, so
     * reading and writing use the same card mapping.
     */
    private static Gson gson = CardGsonProvider.getGson();
    public boolean bookmark;
    /**
     * Because the id is the primary key, copyToRealmOrUpdate overwrites the stored record for a
     * card with the same id.
     */
    @PrimaryKey
    public int id;
    public Date lastUpdated;
    public String offlineContent;
    private String jsonContent;

    /**
     * Realm requires a no-argument constructor to create instances.
     */
    public RealmCard() {
    }

    public RealmCard(Card card) {
        this(card, false);
    }

    public RealmCard(Card card, boolean bookmark) {
        id = card.id;
        lastUpdated = card.updated;
        this.bookmark = bookmark;
        // Also sets lastUpdated again from the same card, so the value stays the same.
        updateCardContent(card);
    }

    public Card deserialize() {
        try {
            // Reading through the accessor, not the field, lets a managed proxy return the stored
            // value.
            String json = realmGet$jsonContent();
            Card card = gson.fromJson(json, Card.class);
            card.fromRealm = true;
            return card;
        } catch (RuntimeException expt) {
            expt.printStackTrace();
            NewRelic.recordHandledException(expt);
            return null;
        }
    }

    public void updateCardContent(Card card) {
        // On a managed record these setters write to the database, so the caller needs an open
        // write transaction.
        realmSet$jsonContent(gson.toJson(card));
        realmSet$lastUpdated(card.updated);
    }

    public long getApproxByteSize() {
        // getBytes uses the platform default charset, so this is an estimate; for example "é"
        // counts as two bytes under UTF-8.
        return (realmGet$jsonContent() != null ? realmGet$jsonContent().getBytes().length : 0)
                + (realmGet$offlineContent() != null ? realmGet$offlineContent().getBytes().length : 0);
    }

    @Override
    public boolean realmGet$bookmark() {
        return this.bookmark;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$jsonContent() {
        return this.jsonContent;
    }

    @Override
    public Date realmGet$lastUpdated() {
        return this.lastUpdated;
    }

    @Override
    public String realmGet$offlineContent() {
        return this.offlineContent;
    }

    @Override
    public void realmSet$bookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$jsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    @Override
    public void realmSet$lastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public void realmSet$offlineContent(String offlineContent) {
        this.offlineContent = offlineContent;
    }
}
