/*
 * Collects sections and a start index through chained setters, then passes both to
 * LayoutFragment.create, whose pager opens at that index; the index defaults to 0.
 */
package com.alravik.bonnie.layouts;

import com.alravik.bonnie.models.config.sections.SectionModel;

import java.util.ArrayList;

/**
 * Builds the layout of sections shown as a carousel, opened at a given section.
 */
public final class CarouselFragmentBuilder {
    /**
     * Starts empty, so a build without setSections gives a pager with no pages; setSections keeps
     * the caller's list itself.
     */
    private ArrayList<SectionModel> sections = new ArrayList<>();
    private int position;

    private CarouselFragmentBuilder() {
    }

    public static CarouselFragmentBuilder newBuilder() {
        return new CarouselFragmentBuilder();
    }

    public CarouselFragmentBuilder setSections(ArrayList<SectionModel> sections) {
        this.sections = sections;
        return this;
    }

    public CarouselFragmentBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public LayoutFragment build() {
        return LayoutFragment.create(sections, position);
    }
}
