package com.alravik.bonnie.models.config.sections;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alravik.bonnie.AppTestBase;
import com.alravik.bonnie.card_front.CardFrontFragment;
import com.alravik.bonnie.card_front.CardGsonProvider;
import com.alravik.bonnie.config.ConfigProviderFactory;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.cards.Classification;
import com.alravik.bonnie.models.cards.MultipleCardContainer;
import com.alravik.bonnie.models.realm.RealmSectionData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SectionModelTest extends AppTestBase {
    /**
     * Index 0 is expected to be the home section, with Sports as its first subsection.
     */
    private final List<SectionModel> sections = ConfigProviderFactory.getInstance(RuntimeEnvironment.getApplication()).getSections();

    /**
     * Reads the serialized "sections" list from fragment arguments and returns each entry's name
     * in order.
     */
    private static List<String> names(Bundle layoutArgs) {
        List<String> names = new ArrayList<>();
        for (Object section : (List<?>) layoutArgs.getSerializable("sections")) {
            names.add(((SectionModel) section).name);
        }
        return names;
    }

    @Test
    public void aFrameShowsItsSectionAloneAndACarouselItsSubsectionsAtThePosition() {
        SectionModel home = sections.get(0);
        // Asked for position 1, the home section yields a carousel over itself and its subsections
        // (Home, then Sports), keeping position 1.
        Bundle carousel = home.getLayoutTypeFragment(1).getArguments();
        assertEquals(Arrays.asList("Home", "Sports"), names(carousel));
        assertEquals(1, carousel.getInt("position"));

        // A subsection shows only itself, so the list holds just Sports and position is 0 even
        // though 1 was asked for.
        Bundle frame = home.subsections.get(0).getLayoutTypeFragment(1).getArguments();
        assertEquals(Arrays.asList("Sports"), names(frame));
        assertEquals(0, frame.getInt("position"));

        Fragment front = home.getFrontFragment();
        assertTrue(front instanceof CardFrontFragment);
        // The test expects the arguments to hold the section instance itself, not a copy.
        assertSame(home, front.getArguments().getSerializable("section"));
    }

    @Test
    public void sectionModelRules() throws Exception {
        CardFrontSectionModel section = (CardFrontSectionModel) sections.get(0);
        // Nulls around the one real subsection, plus a null module at index 0, give postProcess
        // something to drop; one of each must remain.
        section.subsections = new ArrayList<>(Arrays.asList(null, section.subsections.get(0), null));
        section.modules.add(0, null);
        section.postProcess();
        assertEquals(1, section.subsections.size());
        assertEquals(1, section.modules.size());

        Realm realm = Realm.getDefaultInstance();
        // No RealmSectionData row exists for this uuid yet.
        assertFalse(section.isAvailableOffline(realm));
        realm.beginTransaction();
        RealmSectionData stored = new RealmSectionData();
        stored.realmSet$sectionUuid(section.uuid.toString());
        stored.realmSet$realmCards(new RealmList());
        // copyToRealmOrUpdate throws outside the transaction and replaces any stored row of the
        // class with an equal primary key.
        realm.copyToRealmOrUpdate(stored);
        realm.commitTransaction();
        // A stored row with an empty card list still does not make the section available offline.
        assertFalse(section.isAvailableOffline(realm));
        Card card = CardGsonProvider.getGson().fromJson("{\"id\": 7, \"headline\": \"Stored\"}", Card.class);
        MultipleCardContainer container = new MultipleCardContainer(new ArrayList<>(Arrays.asList(card)));
        container.classification = Classification.DEFAULT;
        // init with one card is expected to fill the section's stored data, turning
        // isAvailableOffline true.
        container.init(section);
        assertTrue(section.isAvailableOffline(realm));

        // SectionDfp is an inner class, so it is created through the section instance.
        section.dfp = section.new SectionDfp();
        section.dfp.positionNames = new HashMap<>();
        section.dfp.positionNames.put("top", "home_top");
        section.dfp.positionNames.put("bottom", "");
        // A mapped name is used as is, while an empty mapping ("bottom") or a missing key ("side")
        // falls back to the key itself.
        assertEquals(Arrays.asList("home_top", "bottom", "side"),
                Arrays.asList(section.getAdPosition("top"), section.getAdPosition("bottom"), section.getAdPosition("side")));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(section);
        // Round trip through Java serialization: the copy must keep the data JSON, the uuid and
        // the ad mapping.
        CardFrontSectionModel copy = (CardFrontSectionModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("{\"limit\":\"20\"}", copy.data.toString());
        assertEquals(section.uuid, copy.uuid);
        assertEquals("home_top", copy.getAdPosition("top"));
    }
}
