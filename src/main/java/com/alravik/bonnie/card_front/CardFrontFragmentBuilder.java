/*
 * Creates the generated CardFrontFragment_ with the section placed in its arguments Bundle;
 * CardFrontFragment_ reads it back under the same key in onCreate. Calling build without
 * setSection leaves no section in the arguments.
 */
package com.alravik.bonnie.card_front;

import android.os.Bundle;

import com.alravik.bonnie.models.config.sections.CardFrontSectionModel;

/**
 * Builds a card front's fragment; the section travels in the fragment's arguments.
 */
public final class CardFrontFragmentBuilder {
    private final Bundle args = new Bundle();

    private CardFrontFragmentBuilder() {
    }

    public static CardFrontFragmentBuilder newBuilder() {
        return new CardFrontFragmentBuilder();
    }

    public CardFrontFragmentBuilder setSection(CardFrontSectionModel section) {
        // Stored as Serializable in the fragment's arguments, which Android keeps when it
        // recreates the fragment.
        args.putSerializable(CardFrontFragment_.SECTION_ARG, section);
        return this;
    }

    public CardFrontFragment build() {
        // Built as the generated subclass, because only that subclass fills the section and the
        // other fields.
        CardFrontFragment fragment = new CardFrontFragment_();
        fragment.setArguments(args);
        return fragment;
    }
}
