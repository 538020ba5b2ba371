package com.alravik.bonnie.newsletter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.config.ConfigProviderFactory;

import org.a.a.a.e_2;

/**
 * Shows the web view that lets the user create or link an account for a newsletter sign-up.
 */
public final class NewsletterCreateAccountActivity_ extends NewsletterBaseActivity
        implements org.a.a.c.a_2, org.a.a.c.b_2 {

    private final org.a.a.c.c_2 onViewChangedNotifier = new org.a.a.c.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init runs before super.onCreate, so configProvider and email are set before the base
        // class is created. The value returned here is put back once super.onCreate returns.
        org.a.a.c.c_2 previousNotifier = org.a.a.c.c_2.a(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.c.c_2.a(previousNotifier);
        // By this point init has set configProvider and email, which startLogin reads.
        setContentView(R.layout.activity_create_or_link_account);
    }

    @Override
    public <T extends View> T a(int id) {
        // Returns null when the layout has no view with this id.
        return findViewById(id);
    }

    private void init(Bundle savedInstanceState) {
        org.a.a.c.c_2.a((org.a.a.c.b_2) this);
        configProvider = ConfigProviderFactory.getInstance(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        onViewChangedNotifier.a((org.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.a((org.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.a((org.a.a.c.a_2) this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    // Binds the views once the content view is set and starts the login flow.
    @Override
    public void a(org.a.a.c.a_2 views) {
        webView = (WebView) views.a(R.id.web_view);
        progressBar = (ProgressBar) views.a(R.id.progress_bar);
        webViewFrame = (FrameLayout) views.a(R.id.web_view_frame);
        // Must run after the three assignments above, because startLogin uses webViewFrame,
        // webView and progressBar.
        startLogin();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the extra, email keeps its earlier value, which is null on first creation.
        if (extras != null && extras.containsKey("email")) {
            email = extras.getString("email");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so that an "email" in the new intent replaces the old one. If the new
        // intent has no "email", the previous value is kept.
        injectExtras();
    }

    public static class IntentBuilder extends org.a.a.a.a_2<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, NewsletterCreateAccountActivity_.class);
        }

        @Override
        public e_2 a(int requestCode) {
            // Starts the activity from the support fragment first, then the framework fragment,
            // then an Activity context. In the last branch requestCode is not used, so no result
            // comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(c, requestCode, a);
            } else if (b instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) b, c, requestCode, a);
            } else {
                b.startActivity(c, a);
            }
            return new e_2(b);
        }
    }
}
