package com.alravik.bonnie.utils;

import android.content.Context;

import okhttp3.Headers;

/**
 * Headers of every card and newsletter service request.
 */
public final class ApiHeaders {
    private ApiHeaders() {
    }

    public static Headers getHeaders(Context context) {
        return new Headers.Builder()
                .add("Accept", "application/json")
                .build();
    }
}
