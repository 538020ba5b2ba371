// Stand-in for the accessor interface Realm's annotation processor generates for RealmCard.
package io.realm;

import java.util.Date;

/** Field accessors of the stored card model. */
public interface RealmCardRealmProxyInterface {
    boolean realmGet$bookmark();

    int realmGet$id();

    String realmGet$jsonContent();

    Date realmGet$lastUpdated();

    String realmGet$offlineContent();

    void realmSet$bookmark(boolean value);

    void realmSet$id(int value);

    void realmSet$jsonContent(String value);

    void realmSet$lastUpdated(Date value);

    void realmSet$offlineContent(String value);
}
