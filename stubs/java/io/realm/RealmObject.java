// Stand-in for Realm's base class of stored objects, over the in-memory store in Realm.
package io.realm;

/** Base class of objects stored in a Realm. */
public abstract class RealmObject implements RealmModel {

    /**
     * Removes this object's row. Must be called inside a write transaction; throws
     * IllegalStateException when this object is not stored.
     */
    public void deleteFromRealm() {
        Realm.deleteRow(this);
    }
}
