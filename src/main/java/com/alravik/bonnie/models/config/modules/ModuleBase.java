package com.alravik.bonnie.models.config.modules;

import com.alravik.bonnie.models.CardBase;

import java.util.Map;

/**
 * A section item from the app's settings, placed among the section's cards at its position.
 */
public abstract class ModuleBase extends CardBase {
    /**
     * Index among the section's items, counted after the cards before it.
     */
    public int position;

    /**
     * Claims this module's place in a layout pass.
     * @param providers the modules placed so far, with their positions
     * @return true when the module is placed; a module is placed once per pass
     */
    public boolean use(Map<ModuleBase, Integer> providers) {
        if (providers.containsKey(this)) {
            return false;
        }
        providers.put(this, position);
        return true;
    }
}
