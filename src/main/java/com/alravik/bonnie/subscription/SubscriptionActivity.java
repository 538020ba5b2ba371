package com.alravik.bonnie.subscription;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alravik.bonnie.utils.BaseActivity;
import com.alravik.samdroid.models.UserData;

/**
 * Base of the screens that sign the user in through a web view. Subclasses set webView and
 * progressBar from their layout.
 */
public class SubscriptionActivity extends BaseActivity {

    protected WebView webView;
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows Up in the action bar; subclasses handle it by calling navigateBack.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Makes the signed-in user current, which tells the listeners, and closes the screen.
     */
    protected void handleUserData(UserData userData) {
        SubscriptionManager.setCurrentUser(userData);
        finish();
    }

    /**
     * Closes the screen.
     */
    protected void navigateBack() {
        finish();
    }
}
