// Stand-in for the app maker's sign-in library (not rebuilt): a plain builder that lets the app's
// code run.
package com.alravik.samdroid;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Collects what SamdroidAuth needs to show the sign-in page and report the account. */
public class LoginBuilder {

    WebViewClient subscriptionCheck;
    WebView webView;
    UserDataListener userDataListener;

    public LoginBuilder(Activity activity) {
    }

    public LoginBuilder setSubscriptionCheck(WebViewClient check) {
        this.subscriptionCheck = check;
        return this;
    }

    public LoginBuilder setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public LoginBuilder setUserDataListener(UserDataListener listener) {
        this.userDataListener = listener;
        return this;
    }
}
