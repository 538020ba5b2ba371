package com.alravik.bonnie.utils;

import android.content.Context;
import android.net.Uri;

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

    /**
     * @return the url, resolved against the services' base URL when it has no scheme
     */
    public static String resolve(Context context, String url) {
        return url == null || Uri.parse(url).getScheme() != null ? url : create(context).build(url, false);
    }
}
