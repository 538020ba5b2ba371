/*
 * Describes a breaking-news banner whose result is one message read from the banner JSON at a
 * configured path. It builds its view through BannerViewFactory and takes its indicator,
 * background and status colours from colour resources. getBannerResult turns any result whose
 * message is missing or empty into null, so only results with text reach the view.
 */
package com.alravik.bonnie.models.config.banners.breaking_news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.banners.breaking_news.BannerViewFactory;
import com.alravik.bonnie.banners.BannerCallback;
import com.alravik.bonnie.banners.BannerView;
import com.alravik.bonnie.models.config.banners.BannerModel;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class BreakingNewsBanner extends BannerModel<BreakingNewsBannerResult> {
    /**
     * Filled from the "message" key. It holds the path that BreakingNewsBannerResult passes to
     * JsonValueReader, not the message text itself.
     */
    @SerializedName("message")
    public String messagePath;
    public String tag;

    @Override
    public BannerView onCreateView(Context context, BannerCallback callback, BreakingNewsBannerResult bannerResult) {
        return BannerViewFactory.createView(context, this, bannerResult, callback);
    }

    /**
     * {@inheritDoc} A result without a message has nothing to show.
     */
    @Override
    public BreakingNewsBannerResult getBannerResult(JsonElement json) {
        BreakingNewsBannerResult result = new BreakingNewsBannerResult(this, json);
        // TextUtils.isEmpty treats null and "" the same, so a path that finds nothing and a blank
        // message both give null.
        return TextUtils.isEmpty(result.message) ? null : result;
    }

    @Override
    public int getIndColor(Context context) {
        return ContextCompat.getColor(context, R.color.breaking_news_banner_pager_indicator);
    }

    @Override
    public int getBgColor(Context context) {
        return ContextCompat.getColor(context, R.color.breaking_news_banner_background);
    }

    @Override
    public int getStatusColor(Context context) {
        return ContextCompat.getColor(context, R.color.breaking_news_banner_foreground);
    }


}
