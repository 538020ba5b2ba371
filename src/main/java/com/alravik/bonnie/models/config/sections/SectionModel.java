/*
 * Serves as the serializable base for configured sections. A section forms a tree through
 * parentSection and subsections, and holds header images, a layout choice, and ad, analytics,
 * drawer and screenshot settings. postProcess prunes null subsections at every level.
 * getLayoutTypeFragment picks a frame or carousel fragment from the layout string. Offline checks
 * look up a RealmSectionData by this section's uuid. Subclasses supply the front fragment and can
 * opt into offline support.
 */
package com.alravik.bonnie.models.config.sections;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alravik.bonnie.carousel.CarouselCardLoader;
import com.alravik.bonnie.layouts.CarouselFragmentBuilder;
import com.alravik.bonnie.layouts.FrameFragmentBuilder;
import com.alravik.bonnie.layouts.LayoutFragment;
import com.alravik.bonnie.models.realm.RealmSectionData;
import com.newrelic.agent.android.NewRelic;

import io.realm.Realm;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class SectionModel implements java.io.Serializable {
    public SectionModel parentSection;
    public boolean isHomeSection;
    /**
     * Starts as an immutable empty list, so nothing can be added to it in place. postProcess skips
     * a null value.
     */
    public List<SectionModel> subsections = Collections.emptyList();
    public String name;
    public UUID uuid;
    public String transHeadImage;
    public String sectionType;
    public String layoutId = "default";
    /**
     * Values other than "FrameLayout" also fall through to the carousel branch.
     */
    public String layout = "CarouselLayout";
    public String opaqueHeadImage;
    public SectionDfp dfp;
    public SectionOmniture omniture;
    public Drawer drawer;
    public Screenshot screenshot;


    public void postProcess() {
        // Nulls are removed before the loop so the recursive postProcess calls never run on a null
        // entry.
        if (this.subsections != null) {
            this.subsections.removeAll(Collections.singleton((SectionModel) null));
            for (SectionModel subsection : subsections) {
                subsection.postProcess();
            }
        }
    }

    public String getParentOrThisName() {
        // Only the direct parent is used. A grandparent's name is never reached.
        return parentSection != null ? parentSection.getUtf8Name() : getUtf8Name();
    }

    public Fragment getLayoutTypeFragment(int sectionPosition) {
        LayoutFragment fragment;
        // A switch on a String throws NullPointerException if layout is null, so the
        // "CarouselLayout" default matters.
        switch (layout) {
            case "FrameLayout":
                fragment = FrameFragmentBuilder.newBuilder()
                        .setSection(this)
                        .build();
                break;
            case "CarouselLayout":
            default: {
                // This cast throws ClassCastException if loadSections returns a List that is not
                // an ArrayList.
                ArrayList<SectionModel> sections = (ArrayList) CarouselCardLoader.loadSections(this);
                fragment = CarouselFragmentBuilder.newBuilder()
                        .setSections(sections)
                        .setPosition(sectionPosition)
                        .build();
                break;
            }
        }
        return fragment;
    }

    /**
     * Returns true if this section's front has a header image associated with it, and returns false otherwise.
     */
    public boolean hasImage() {
        // Either image alone is enough to return true.
        return transHeadImage != null || opaqueHeadImage != null;
    }

    /**
     * returns if the section's data is available offline or not.
     *
     * @return true if available
     */
    public boolean isAvailableOffline(Realm realm) {
        RealmSectionData offlineData = getOfflineData(realm);
        // A missing record and a record with no cards both count as not available offline.
        return offlineData != null && offlineData.hasValidCards();
    }

    /**
     * returns the offline data structure, or null if none
     */
    public RealmSectionData getOfflineData(Realm realm) {
        // Matches on the uuid's string form, so uuid must be non-null. findFirst returns null when
        // no record matches.
        return realm.where(RealmSectionData.class)
                .equalTo("sectionUuid", uuid.toString())
                .findFirst();
    }

    /**
     * returns true if the section might supports offline caching.
     *
     * @return true if available
     */
    public boolean supportsOfflineMode() {
        // Defaults to false, and subclasses such as CardFrontSectionModel override it.
        return false;
    }

    @Override
    public String toString() {
        return "SectionModel{" +
                "uuid=" + uuid +
                ", name='" + name + '\'' +
                '}';
    }

    public String getAdPosition(final String positionName) {
        // With positionNames {"top": "sec_top"}, "top" gives "sec_top", while "bottom", or a key
        // mapped to null or "", gives back the name passed in.
        if (dfp != null && dfp.positionNames != null) {
            String mappedName = dfp.positionNames.get(positionName);
            if (!TextUtils.isEmpty(mappedName)) {
                return mappedName;
            }
        }

        return positionName;
    }

    public String getUtf8Name() {
        String result;
        try {
            // Encodes the name to ISO-8859-1 bytes and decodes them as UTF-8, which repairs UTF-8
            // text that was read as Latin-1; for example "Ã©" becomes "é". Characters outside
            // Latin-1 turn into '?'. name must be non-null.
            result = new String(name.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            NewRelic.recordHandledException(e);
            result = name;
        }
        return result;
    }

    public abstract Fragment getFrontFragment();

    /**
     * These are non-static inner classes, so each instance holds its enclosing SectionModel, and
     * serializing one writes that section too.
     */
    public class SectionDfp implements Serializable {
        public Map<String, String> positionNames;
    }

    public class SectionOmniture implements Serializable {
        public Map<String, String> props;
    }

    public class Drawer implements Serializable {
        public String icon;
        public String textColor;
    }
}
