// Stand-in for the accessor interface Realm's annotation processor generates for RealmSectionData.
package io.realm;

/** Field accessors of the stored section model. */
@SuppressWarnings("rawtypes")
public interface RealmSectionDataRealmProxyInterface {
    String realmGet$classification();

    long realmGet$lastUpdated();

    RealmList realmGet$realmCards();

    String realmGet$sectionUuid();

    void realmSet$classification(String value);

    void realmSet$lastUpdated(long value);

    void realmSet$sectionUuid(String value);
}
