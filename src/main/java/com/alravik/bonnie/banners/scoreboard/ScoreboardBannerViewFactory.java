/*
 * Turns one scoreboard result into a padded vertical BannerView of three text lines, all in the
 * banner's status colour on its background colour. The game message supplies the top and bottom
 * lines, which vary with whether the device counts as a tablet. The middle line is built here from
 * the two teams' names and scores.
 */
package com.alravik.bonnie.banners.scoreboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.bonnie.banners.BannerCallback;
import com.alravik.bonnie.banners.BannerView;
import com.alravik.bonnie.models.config.banners.scoreboard.ScoreboardBanner;
import com.alravik.bonnie.models.config.banners.scoreboard.ScoreboardBannerResult;
import com.alravik.bonnie.models.scoreboard.ScoreboardMessage;

/**
 * Builds the view of one game: its status line (start time, period or final), the score as
 * "away score – home score", and the line inviting a tap (preview, live, recap).
 */
public final class ScoreboardBannerViewFactory {
    private static final int PADDING_DP = 8;
    /**
     * Devices at least this wide (smallest width, in dp) get the tablet texts.
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private ScoreboardBannerViewFactory() {
    }

    public static BannerView createView(Context context, ScoreboardBanner banner, ScoreboardBannerResult result, BannerCallback callback) {
        ScoreboardMessage message = result.getMessage();
        // smallestScreenWidthDp is the smaller side of the screen, so rotating the device never
        // switches the texts. A value of 600 counts as a tablet; 599 does not.
        boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
        // At density 3.0 the 8 dp padding becomes 24 px.
        int padding = Math.round(PADDING_DP * context.getResources().getDisplayMetrics().density);
        int textColor = banner.getStatusColor(context);

        BannerView view = new BannerView(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(banner.getBgColor(context));
        // Unlike the breaking-news banner, the padding goes on the container, so every line is
        // inset the same way.
        view.setPadding(padding, padding, padding, padding);

        view.addView(createText(context, message.getTopTextSpan(context, tablet), textColor));
        // Away team first. An away team "Away" with 3 and a home team "Home" with 5 gives "Away 3
        // – 5 Home".
        view.addView(createText(context, message.awayTeam.name + " " + message.awayTeam.score
                + " – " + message.homeTeam.score + " " + message.homeTeam.name, textColor));
        view.addView(createText(context, message.getBottomTextSpan(context, tablet), textColor));

        return view;
    }

    /**
     * Each line spans the banner's full width and is only as tall as its text.
     */
    private static TextView createText(Context context, CharSequence text, int textColor) {
        TextView textView = new TextView(context);
        textView.setId(View.generateViewId());
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
