/*
 * Turns one breaking-news result into a vertical BannerView. A 3 dp strip in the banner's
 * indicator colour sits above a padded message in the banner's status colour. Everything sits on
 * the banner's background colour, which shows behind both children.
 */
package com.alravik.bonnie.banners.breaking_news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.bonnie.banners.BannerCallback;
import com.alravik.bonnie.banners.BannerView;
import com.alravik.bonnie.models.config.banners.breaking_news.BreakingNewsBanner;
import com.alravik.bonnie.models.config.banners.breaking_news.BreakingNewsBannerResult;

/**
 * Builds the view of a breaking-news result: a thin strip in the banner's indicator colour above
 * the message, on the banner's background colour.
 */
public final class BannerViewFactory {
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int PADDING_DP = 12;

    private BannerViewFactory() {
    }

    public static BannerView createView(Context context, BreakingNewsBanner banner, BreakingNewsBannerResult result, BannerCallback callback) {
        // Converts dp sizes to pixels. At density 2.0 the strip is 6 px and the padding is 24 px;
        // at density 1.5 the strip is 4.5 px, which rounds to 5, and the padding is 18 px.
        float density = context.getResources().getDisplayMetrics().density;

        BannerView view = new BannerView(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // The container's background fills the whole banner; the indicator paints its own colour
        // over only the top strip.
        view.setBackgroundColor(banner.getBgColor(context));

        View indicator = new View(context);
        indicator.setId(View.generateViewId());
        indicator.setBackgroundColor(banner.getIndColor(context));
        view.addView(indicator, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.round(INDICATOR_HEIGHT_DP * density)));

        int padding = Math.round(PADDING_DP * density);
        TextView message = new TextView(context);
        message.setId(View.generateViewId());
        message.setText(result.message);
        message.setTextColor(banner.getStatusColor(context));
        // The padding sits on the message rather than the container, so the indicator still spans
        // the full width with no inset.
        message.setPadding(padding, padding, padding, padding);
        view.addView(message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }
}
