package com.alravik.bonnie.banners;

import com.alravik.bonnie.models.config.banners.BannerModel;
import com.alravik.bonnie.models.config.banners.BannerResult;

import java.util.List;

/**
 * Receives a banner's fetched results, on the main thread.
 */
public interface BannerFetchListener {
    void onBannerResults(BannerModel model, List<? extends BannerResult> results);
}
