package com.alravik.bonnie.newsletter;

import com.alravik.bonnie.models.config.modules.NewsletterResponse;

/**
 * Result of NewsletterManager.subscribe. Both methods run on an OkHttp background thread.
 */
public interface SubscribeCallback {

    /**
     * The request did not reach the server. NewsletterManager always passes null.
     */
    void onFailure(Exception e);

    /**
     * The server answered. The response is null when it could not be parsed or handled; an error
     * answer arrives with error set.
     */
    void onResult(NewsletterResponse response);
}
