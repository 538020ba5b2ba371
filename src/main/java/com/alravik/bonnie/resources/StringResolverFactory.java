/*
 * Hands out the object ConfigProviderFactory.getInstance returns as the app's StringResolver, so
 * string lookups go through it.
 */
package com.alravik.bonnie.resources;

import android.content.Context;

import com.alravik.bonnie.config.ConfigProviderFactory;

public final class StringResolverFactory {
    private StringResolverFactory() {
    }

    public static StringResolver create(Context context) {
        return ConfigProviderFactory.getInstance(context);
    }
}
