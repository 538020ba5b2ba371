/*
 * Wraps one section in a one-element list and builds a LayoutFragment at index 0, so its pager
 * holds a single page.
 */
package com.alravik.bonnie.layouts;

import com.alravik.bonnie.models.config.sections.SectionModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the layout of a section shown alone in a frame.
 */
public final class FrameFragmentBuilder {
    private SectionModel section;

    private FrameFragmentBuilder() {
    }

    public static FrameFragmentBuilder newBuilder() {
        return new FrameFragmentBuilder();
    }

    public FrameFragmentBuilder setSection(SectionModel section) {
        this.section = section;
        return this;
    }

    public LayoutFragment build() {
        // The ArrayList copy is needed because create takes an ArrayList, which the Bundle stores
        // as Serializable.
        return LayoutFragment.create(new ArrayList<>(Collections.singletonList(section)), 0);
    }
}
