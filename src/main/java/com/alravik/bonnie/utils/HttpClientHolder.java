package com.alravik.bonnie.utils;

import okhttp3.OkHttpClient;

/**
 * The HTTP client shared by the whole app.
 */
public final class HttpClientHolder {
    public static OkHttpClient client = new OkHttpClient();

    private HttpClientHolder() {
    }
}
