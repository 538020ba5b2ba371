/*
 * Realm model holding, for each card pattern hash, the width and height last requested; the hash
 * is the primary key, so there is at most one row per hash.
 */
package com.alravik.bonnie.models.realm;

import io.realm.RealmCardPatternRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The last image size requested for a card pattern, keyed by the pattern's hash.
 */
public class RealmCardPattern extends RealmObject implements RealmCardPatternRealmProxyInterface {
    @PrimaryKey
    public int cardPatternHash;
    public int width;
    public int height;

    /**
     * Realm needs this no-argument constructor.
     */
    public RealmCardPattern() {
    }

    public RealmCardPattern(int cardPatternHash) {
        this.cardPatternHash = cardPatternHash;
    }

    /**
     * Writes the plain field, which is what an unmanaged copy keeps.
     */
    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }
}
