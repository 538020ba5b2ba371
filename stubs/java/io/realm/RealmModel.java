// Stand-in for Realm's model marker interface.
package io.realm;

/** Marks a class whose objects can be stored in a Realm. */
public interface RealmModel {
}
