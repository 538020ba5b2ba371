package com.alravik.bonnie.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the user to the app's store page to update it.
 */
public final class UpdateChecker {

    private UpdateChecker() {
    }

    /**
     * Opens market://details?id=&lt;packageName&gt;. The new-task flag lets any Context start it.
     * Throws ActivityNotFoundException when no store app handles the link.
     */
    public static void startUpdate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
