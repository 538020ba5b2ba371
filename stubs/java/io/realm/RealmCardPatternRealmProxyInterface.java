// Stand-in for the accessor interface Realm's annotation processor generates for RealmCardPattern.
package io.realm;

/** Field accessors of the stored card pattern model. */
public interface RealmCardPatternRealmProxyInterface {
    void realmSet$width(int value);

    void realmSet$height(int value);
}
