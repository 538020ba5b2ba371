package com.alravik.bonnie.subscription;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Web view client for the sign-in pages: shows the progress bar while a page loads.
 */
public class SubscriptionCheck extends WebViewClient {

    private final ProgressBar progressBar;

    /**
     * @param webView the web view this client is set on; its pages arrive through the callbacks
     */
    public SubscriptionCheck(ProgressBar progressBar, WebView webView) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }
}
