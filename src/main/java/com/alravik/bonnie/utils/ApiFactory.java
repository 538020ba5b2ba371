package com.alravik.bonnie.utils;

import android.content.Context;

import com.alravik.bonnie.config.ConfigProviderFactory;

public final class ApiFactory {
    private ApiFactory() {
    }

    /**
     * @return a URL builder on the services' base URL from the app's settings
     */
    public static UrlBuilder create(Context context) {
        return new UrlBuilder(ConfigProviderFactory.getInstance(context).getApiBaseUrl());
    }
}
