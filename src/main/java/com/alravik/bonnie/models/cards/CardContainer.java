package com.alravik.bonnie.models.cards;

import com.alravik.bonnie.models.config.sections.SectionModel;

import java.io.Serializable;

/**
 * A card-service answer.
 */
public abstract class CardContainer implements Serializable {
    public Classification classification;

    /**
     * An invalid container counts as a failed load.
     */
    public abstract boolean isValid();

    public Classification getDefaultClassification() {
        return Classification.DEFAULT;
    }

    /**
     * Runs once a valid container has been delivered for the given section, before its callback.
     */
    public void init(SectionModel section) {
    }
}
