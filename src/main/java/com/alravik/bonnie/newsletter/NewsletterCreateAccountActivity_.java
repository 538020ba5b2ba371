/*
 * Runs the newsletter account-linking screen. It fills configProvider and email before the layout
 * exists, then binds the web view, progress bar and frame once the content view is set and starts
 * the login. Each setContentView override notifies the listener, so view binding, and with it
 * startLogin, follows every content change. Its IntentBuilder starts the screen from a support
 * fragment, a framework fragment, an activity or any other context, in that order of preference.
 */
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Shows the web view that lets the user create or link an account for a newsletter sign-up.
 */
public final class NewsletterCreateAccountActivity_ extends NewsletterBaseActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A private notifier is installed while init runs, so this activity registers with its own
        // notifier and not with whatever was current; the old one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init runs first so configProvider and email are set before setContentView triggers
        // startLogin.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must stay after the notifier is restored; this call reaches onViewChanged through the
        // activity's own notifier field.
        setContentView(R.layout.activity_create_or_link_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        configProvider = ConfigProviderFactory.getInstance(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    // Binds the views once the content view is set and starts the login flow.
    @Override
    public void onViewChanged(HasViews views) {
        webView = (WebView) views.internalFindViewById(R.id.web_view);
        progressBar = (ProgressBar) views.internalFindViewById(R.id.progress_bar);
        webViewFrame = (FrameLayout) views.internalFindViewById(R.id.web_view_frame);
        startLogin();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes to navigateBack and is consumed here.
        if (item.getItemId() == android.R.id.home) {
            navigateBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // Without an email extra the field keeps its earlier value, null on first creation.
        if (extras != null && extras.containsKey("email")) {
            email = extras.getString("email");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, NewsletterCreateAccountActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Without a fragment or activity, the intent is started with no result, so requestCode
            // is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
