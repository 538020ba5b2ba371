package com.alravik.bonnie.models.config.modules;

/**
 * The newsletter service's answer to a subscription.
 */
public class NewsletterResponse {
    public boolean error;
    public String reason;
}
