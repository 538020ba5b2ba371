/*
 * Starts the account login inside the activity's web view. It uses the email the subclass reads
 * from its intent, and takes the login host and id from configuration.
 */
package com.alravik.bonnie.newsletter;

import android.widget.FrameLayout;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.config.ConfigProvider;
import com.alravik.bonnie.models.config.Gup;
import com.alravik.bonnie.subscription.SubscriptionActivity;
import com.alravik.bonnie.subscription.SubscriptionCheck;
import com.alravik.samdroid.LoginBuilder;
import com.alravik.samdroid.SamdroidAuth;
import com.alravik.samdroid.UserDataListener;
import com.alravik.samdroid.models.UserData;

public class NewsletterBaseActivity extends SubscriptionActivity {

    ConfigProvider configProvider;
    String email;                   // set from the "email" intent extra
    FrameLayout webViewFrame;

    /**
     * Needs webViewFrame, webView, progressBar and configProvider set first; the subclass assigns
     * them before calling this.
     */
    public void startLogin() {
        webViewFrame.setBackgroundColor(getResources().getColor(R.color.white));
        SubscriptionCheck subscription = new SubscriptionCheck(progressBar, webView);
        LoginBuilder loginBuilder = new LoginBuilder(this)
                .setSubscriptionCheck(subscription)
                .setWebView(webView)
                .setUserDataListener(new UserDataListener() {
                    @Override
                    public void onUserData(UserData userData) {
                        handleUserData(userData);
                    }

                    // Errors from the login flow produce no action here.
                    @Override
                    public void onError() {
                    }
                });

        Gup gup = configProvider.getGup();
        // email may be null when the intent carried none.
        SamdroidAuth.authenticate(loginBuilder, gup.hostname, gup.uaid.android, email);
    }

}
