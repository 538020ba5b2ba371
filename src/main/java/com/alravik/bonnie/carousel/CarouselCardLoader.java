package com.alravik.bonnie.carousel;

import com.alravik.bonnie.models.config.sections.SectionModel;

import java.util.ArrayList;
import java.util.List;

public final class CarouselCardLoader {
    private CarouselCardLoader() {
    }

    /**
     * @return the sections of a section's carousel: the section itself, then its subsections
     */
    public static List<SectionModel> loadSections(SectionModel section) {
        ArrayList<SectionModel> sections = new ArrayList<>();
        sections.add(section);
        if (section.subsections != null) {
            sections.addAll(section.subsections);
        }
        return sections;
    }
}
