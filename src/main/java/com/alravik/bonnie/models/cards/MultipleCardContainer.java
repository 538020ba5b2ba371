package com.alravik.bonnie.models.cards;

import com.alravik.bonnie.models.config.sections.SectionModel;
import com.alravik.bonnie.models.realm.RealmSectionData;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

public class MultipleCardContainer extends CardContainer {
    /**
     * Null when the answer holds no card list, as an error answer does.
     */
    public List<Card> cards;

    public MultipleCardContainer() {
    }

    public MultipleCardContainer(List<Card> cards) {
        this.cards = cards;
    }

    @Override
    public boolean isValid() {
        return cards != null;
    }

    /**
     * Stores the cards of an offline-capable section, so that they can be shown again when the
     * service can't be reached.
     */
    @Override
    public void init(SectionModel section) {
        if (section == null || !section.supportsOfflineMode()) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmSectionData data = section.getOfflineData(realm);
        if (data == null) {
            data = new RealmSectionData();
            data.realmSet$sectionUuid(section.uuid.toString());
            data.realmSet$realmCards(new RealmList());
            realm.copyToRealmOrUpdate(data);
        }
        data.fromCardContainer(this, realm);
        data.realmSet$lastUpdated(System.currentTimeMillis());
        realm.commitTransaction();
        realm.close();
    }
}
