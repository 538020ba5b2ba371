/*
 * Sends a newsletter sign-up request for an email address, keeps a JSON set of signed-up
 * newsletters in a local store, and builds the dialogs shown around a sign-up. subscribe runs
 * asynchronously. When the API reports success but the email differs from the signed-in user's
 * secondary account, the account-linking screen is opened with that email. The caller's callback
 * gets onResult once a response body is read, or onFailure on a network error. Local subscriptions
 * are read and rewritten as a whole set on each add.
 */
package com.alravik.bonnie.newsletter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.models.Newsletter;
import com.alravik.bonnie.models.config.modules.NewsletterResponse;
import com.alravik.bonnie.subscription.SubscriptionManager;
import com.alravik.bonnie.utils.ApiHeaders;
import com.alravik.bonnie.utils.HttpClientHolder;
import com.alravik.bonnie.utils.UrlBuilder;
import com.alravik.samdroid.models.UserData;
import com.alravik.samdroid.models.UserDataBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.NewRelic;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Newsletter manager responsible for submitting newsletter subscriptions to the API and keeping
 * track of local subscriptions.
 */
public class NewsletterManager {

    /**
     * Captures the generic Set<Newsletter> type so Gson builds Newsletter objects rather than
     * maps.
     */
    private static final Type setType = new TypeToken<Set<Newsletter>>() {}.getType();

    Context context;
    UrlBuilder urlBuilder;
    NewsletterStore store;

    public void subscribe(Newsletter newsletter, String email, SubscribeCallback callback) {
        String url = urlBuilder.build("/newsletterservice/subscribe/%s/%s", true,
                newsletter.id, email);
        final Request originalRequest = new Request.Builder().url(url).headers(ApiHeaders.getHeaders(context))
                .build();
        // OkHttp calls these callbacks on a background thread, so callback code must not touch
        // views directly.
        HttpClientHolder.client.newCall(originalRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Network failures pass null, giving the caller no exception detail.
                callback.onFailure(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Gson gson = new Gson();
                NewsletterResponse nResponse = null;

                try {
                    nResponse = gson.fromJson(json, NewsletterResponse.class);
                    // A body that parses to null makes this check throw, which the catch below
                    // reports.
                    if (nResponse.error) {
                        Log.e("NewsletterManager", "subscribe error: " + nResponse.reason);
                    } else {
                        String currentSa = currentSecondaryAccount();

                        // If the newsletter signup does not match up with the SA
                        // take the user to a page that allows them to make an SA match up
                        // with the email address provided
                        if (!email.equalsIgnoreCase(currentSa)) {

                            Intent intent = NewsletterCreateAccountActivity_.intentBuilder(context)
                                    .extra("email", email)
                                    .get();
                            // The context may not be an activity, so the new activity needs its
                            // own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Map<String, Object> params = new HashMap<>();
                    params.put("Request URL", originalRequest.url().toString());
                    params.put("Request Method", originalRequest.method());
                    params.put("Request Headers", originalRequest.headers().toMultimap());
                    params.put("Request Body", originalRequest.body());
                    params.put("Response Body", json);
                    // Parse failures are reported with the request and raw response, then the
                    // caller gets null.
                    NewRelic.recordHandledException(e, params);
                    nResponse = null;
                }

                // Reached on success, API error and parse failure alike; only the last passes
                // null.
                callback.onResult(nResponse);
            }
        });
    }

    public void addToLocalSubscriptions(Newsletter newsletter, String userEmail) {
        // Associate this newsletter with the current SA
        newsletter.userEmail = userEmail;

        Gson gson = new Gson();
        Set<Newsletter> subscriptions = gson.fromJson(store.get().read(), setType);
        if (subscriptions == null) {
            subscriptions = new HashSet<>();
        }
        // HashSet keeps an existing equal entry, so re-adding a newsletter that Newsletter.equals
        // treats as the same leaves the stored userEmail unchanged.
        subscriptions.add(newsletter);
        // The whole set is written back, replacing the previous text.
        store.get().write(gson.toJson(subscriptions));
    }

    public Set<Newsletter> getLocalSubscriptions() {
        Gson gson = new Gson();
        // Returns null where addToLocalSubscriptions would start an empty set.
        return gson.fromJson(store.get().read(), setType);
    }

    public MaterialDialog buildSubmitDialog(Context context) {
        // Has no buttons and an indeterminate spinner, so the caller must dismiss it when the
        // request ends.
        return new MaterialDialog.Builder(context)
                .title(R.string.newsletter_submit_dialog_title)
                .content(R.string.newsletter_submit_dialog_content)
                .widgetColorRes(R.color.primaryColor)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .build();
    }

    public MaterialDialog buildInvalidEmailDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .title(R.string.newsletter_invalid_email_dialog_title)
                .content(R.string.newsletter_invalid_email_dialog_content)
                .positiveColorRes(R.color.primaryColor)
                .positiveText(R.string.newsletter_invalid_email_dialog_positive_text)
                .onPositive((dialog, which) ->  {
                    dialog.dismiss();
                })
                .build();
    }

    public MaterialDialog buildFailureDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .title(R.string.newsletter_failure_dialog_title)
                .content(R.string.newsletter_failure_dialog_content)
                .positiveColorRes(R.color.primaryColor)
                .positiveText(R.string.newsletter_failure_dialog_positive_text)
                .onPositive((dialog, which) ->  {
                    dialog.dismiss();
                })
                .build();
    }

    public String currentSecondaryAccount() {
        UserDataBase user = SubscriptionManager.getCurrentUser();
        // Only a UserData user yields secondary account info; any other user, or none, gives null.
        return (user != null && user instanceof UserData)
                ? user.getSecondaryAccountInfo() : null;
    }
}
