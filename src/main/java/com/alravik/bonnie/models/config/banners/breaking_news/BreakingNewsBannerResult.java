/*
 * Holds the message read from banner JSON at the banner's messagePath, and adds that message to
 * the base result's equality and hash.
 */
package com.alravik.bonnie.models.config.banners.breaking_news;

import com.alravik.bonnie.models.config.banners.BannerResult;
import com.alravik.bonnie.utils.JsonValueReader;
import com.google.gson.JsonElement;

public class BreakingNewsBannerResult extends BannerResult {
    public String message;

    public BreakingNewsBannerResult(BreakingNewsBanner banner, JsonElement json) {
        super(banner, json);
        this.message = JsonValueReader.readString(banner.messagePath, json);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BreakingNewsBannerResult)) return false;
        // The base fields must match first, and only then is the message compared.
        if (!super.equals(o)) return false;

        BreakingNewsBannerResult that = (BreakingNewsBannerResult) o;

        // This is a null-safe comparison, so two results that both lack a message count as equal.
        return message != null ? message.equals(that.message) : that.message == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The usual 31-multiplier combination is used, and a null message adds 0, which agrees
        // with equals treating two nulls as equal.
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }
}
