package com.alravik.bonnie.newsletter;

import android.content.Context;

import com.alravik.bonnie.utils.ApiFactory;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The single NewsletterManager of the app, with its context, URL builder and store set.
 */
public final class NewsletterManager_ extends NewsletterManager {

    /**
     * Only the application context is kept, so the singleton never holds on to an activity.
     */
    private static NewsletterManager_ instance_;
    private Context context_;

    private NewsletterManager_(Context context) {
        context_ = context;
    }

    public static NewsletterManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NewsletterManager_(context.getApplicationContext());
            // subscribe and the local subscriptions read these fields, so they are set before the
            // instance is handed out.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        urlBuilder = ApiFactory.create(context_);
        store = new NewsletterStore(context_);
    }
}
