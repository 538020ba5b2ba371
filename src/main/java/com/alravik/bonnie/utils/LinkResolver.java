package com.alravik.bonnie.utils;

import android.content.Context;

import java.util.Map;

/**
 * Picks the variant of a module's link or image for this device: "tablet" on a screen at least
 * 600dp wide, "phone" on a smaller one, and "default" when that variant is missing.
 */
public final class LinkResolver {
    static final int TABLET_MIN_WIDTH_DP = 600;

    private LinkResolver() {
    }

    /**
     * @return the variant, or null when there is none
     */
    public static String resolve(Map<String, String> link, Context context) {
        if (link == null) {
            return null;
        }
        boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
        String value = link.get(tablet ? "tablet" : "phone");
        return value != null ? value : link.get("default");
    }
}
