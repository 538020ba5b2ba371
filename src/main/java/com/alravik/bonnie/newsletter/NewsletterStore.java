package com.alravik.bonnie.newsletter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the local newsletter subscriptions, as the JSON text NewsletterManager writes, in the
 * app's shared preferences so they survive restarts.
 */
public class NewsletterStore {

    private static final String PREFS_NAME = "newsletter_subscriptions";
    private static final String KEY_SUBSCRIPTIONS = "subscriptions";

    private final SharedPreferences preferences;

    public NewsletterStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The store is its own entry, so callers read and write through get().
     */
    public NewsletterStore get() {
        return this;
    }

    /**
     * Returns the stored JSON text, or null when nothing has been stored.
     */
    public String read() {
        return preferences.getString(KEY_SUBSCRIPTIONS, null);
    }

    /**
     * Replaces the stored JSON text.
     */
    public void write(String json) {
        preferences.edit().putString(KEY_SUBSCRIPTIONS, json).apply();
    }
}
