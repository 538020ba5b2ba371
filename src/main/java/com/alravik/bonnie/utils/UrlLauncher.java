package com.alravik.bonnie.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public final class UrlLauncher {
    private UrlLauncher() {
    }

    /**
     * Opens the URI in the app that views it. An empty URI is only logged.
     */
    public static void open(Activity activity, String uri) {
        if (TextUtils.isEmpty(uri)) {
            Log.w("UrlLauncher", "No URI to open");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
