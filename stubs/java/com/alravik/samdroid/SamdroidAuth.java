// Stand-in for the app maker's sign-in library (not rebuilt): shows the sign-in page and reports
// the account for the given email instead of performing the real sign-in.
package com.alravik.samdroid;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alravik.samdroid.models.UserData;

/** Entry point of the sign-in flow. */
public final class SamdroidAuth {

    private SamdroidAuth() {
    }

    /**
     * Loads https://hostname/login?uaid=..[&email=..] into the builder's web view (with the
     * subscription check as its client), then posts the result to the main thread: onUserData for
     * a non-empty email, onError otherwise.
     */
    public static void authenticate(LoginBuilder builder, String hostname, String uaid, String email) {
        if (builder.webView != null) {
            if (builder.subscriptionCheck != null) {
                builder.webView.setWebViewClient(builder.subscriptionCheck);
            }
            String url = "https://" + hostname + "/login?uaid=" + (uaid == null ? "" : Uri.encode(uaid));
            if (email != null) {
                url += "&email=" + Uri.encode(email);
            }
            builder.webView.loadUrl(url);
        }
        final UserDataListener listener = builder.userDataListener;
        if (listener == null) {
            return;
        }
        final String account = email;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null || account.isEmpty()) {
                    listener.onError();
                } else {
                    listener.onUserData(new UserData(account));
                }
            }
        });
    }
}
