package com.alravik.bonnie.utils;

import android.net.Uri;

/**
 * Builds the URLs of the card and newsletter services from their base URL.
 */
public class UrlBuilder {
    private final String baseUrl;

    public UrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    /**
     * @param path a path on the service. With arguments it is a format whose %s take them in turn;
     *             without, it is used verbatim.
     * @param encodeArgs true to percent-encode each argument, so that it stays one path segment
     * @return the absolute URL
     */
    public String build(String path, boolean encodeArgs, Object... args) {
        if (args.length > 0) {
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = encodeArgs ? Uri.encode(String.valueOf(args[i])) : args[i];
            }
            path = String.format(path, values);
        }
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }
}
