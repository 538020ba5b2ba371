/*
 * Describes a scoreboard banner whose results come from JSON or from a live ScoreboardMessage. The
 * message route builds a result with null JSON and then calls setMessage, which fills in the
 * action data and identifier. Views come from ScoreboardBannerViewFactory. fetchResults passes the
 * inherited url and the scoreboard model to ScoreboardFetcher.
 */
package com.alravik.bonnie.models.config.banners.scoreboard;

import android.content.Context;

import com.alravik.bonnie.banners.BannerCallback;
import com.alravik.bonnie.banners.BannerView;
import com.alravik.bonnie.banners.BannerFetchListener;
import com.alravik.bonnie.banners.scoreboard.ScoreboardBannerViewFactory;
import com.alravik.bonnie.socket.ScoreboardFetcher;
import com.alravik.bonnie.models.config.ScoreboardModel;
import com.alravik.bonnie.models.config.banners.BannerModel;
import com.alravik.bonnie.models.scoreboard.ScoreboardMessage;
import com.google.gson.JsonElement;

public class ScoreboardBanner extends BannerModel<ScoreboardBannerResult> {
    public ScoreboardModel data;

    @Override
    public BannerView onCreateView(Context context, BannerCallback callback, ScoreboardBannerResult bannerResult) {
        return ScoreboardBannerViewFactory.createView(context, this, bannerResult, callback);
    }

    /**
     * JSON is null because all content comes from the message. setMessage runs before returning,
     * so getAction and getTag can read the message straight away.
     */
    public ScoreboardBannerResult getBannerResult(ScoreboardMessage message) {
        ScoreboardBannerResult result = new ScoreboardBannerResult(this, null);
        result.setMessage(message);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ScoreboardBannerResult getBannerResult(JsonElement json) {
        // Results built here have no message until setMessage is called, and getAction, getTag and
        // updateIdentifier all read it.
        return new ScoreboardBannerResult(this, json);
    }

    @Override
    public void fetchResults(Context context, BannerFetchListener listener) {
        ScoreboardFetcher.fetch(url, data);
    }
}
