/*
 * Holds one game's scoreboard data, filled field by field, and turns it into the two styled text
 * lines a scoreboard banner shows. Both text methods first load three fonts into static fields
 * shared by every instance. They then pick their text by game status and by whether the screen is
 * a tablet or larger. Equality and hashing look only at gameId and isDebug, so two messages for
 * the same game compare equal even when scores or status differ.
 */
package com.alravik.bonnie.models.scoreboard;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.models.config.ScoreboardModel;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScoreboardMessage implements Serializable {

    /**
     * Formats the start time as short weekday, 12-hour time and AM/PM in the device's default time
     * zone; the US locale keeps the day and AM/PM names in English whatever the device language.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("E h:mm a", Locale.US);

    public TeamData homeTeam;
    public TeamData awayTeam;
    public GameStatus status;
    public String gameId;
    public String periodStatus;
    public String period;
    public String gameChannel;
    public String frontUuid;
    public Date gameStart;
    public int bases;
    public boolean activeBanner;
    public boolean isDebug;
    public ScoreboardModel scoreboardModel;

    private static Typeface sFuturaTodayNormal;
    private static Typeface sFuturaTodayBold;
    private static Typeface sFuturaTodayDemiBold;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScoreboardMessage message = (ScoreboardMessage) o;

        // A debug copy and a live copy of the same game are kept apart.
        if (isDebug != message.isDebug) return false;
        // Null gameIds on both sides count as equal; null on one side only does not.
        if (gameId != null) {
            return gameId.equals(message.gameId);
        } else if (message.gameId == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal messages always hash alike.
        int result = gameId != null ? gameId.hashCode() : 0;
        result = 31 * result + (isDebug ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ScoreboardMessage{" +
                "homeTeam=" + homeTeam +
                ", awayTeam=" + awayTeam +
                ", status=" + status +
                ", gameId='" + gameId + '\'' +
                ", periodStatus='" + periodStatus + '\'' +
                ", period='" + period + '\'' +
                ", gameChannel='" + gameChannel + '\'' +
                ", frontUuid='" + frontUuid + '\'' +
                ", gameStart=" + gameStart +
                ", bases=" + bases +
                ", activeBanner=" + activeBanner +
                ", isDebug=" + isDebug +
                ", scoreboardModel=" + scoreboardModel +
                '}';
    }

    private void loadFonts(AssetManager assets) {
        // Typefaces are cached in static fields and reused; if any one is still null, all three
        // are reloaded.
        if (sFuturaTodayNormal == null || sFuturaTodayBold == null || sFuturaTodayDemiBold == null) {
            sFuturaTodayNormal = Typeface.createFromAsset(assets, "fonts/futura_today_normal.ttf");
            sFuturaTodayBold = Typeface.createFromAsset(assets, "fonts/futura_today_bold.ttf");
            sFuturaTodayDemiBold = Typeface.createFromAsset(assets, "fonts/futura_today_demibold.ttf");
        }
    }

    public Spannable getTopTextSpan(Context context, boolean tabletOrGreater) {
        loadFonts(context.getAssets());

        // DELAYED and POSTPONED match no case, so those games keep this empty text.
        Spannable spannableText = new SpannableString("");

        switch (status) {
            case PREGAME: {
                // For example, a Saturday 7:05 PM start becomes "SAT 7:05 PM".
                spannableText = new SpannableString(formatter.format(gameStart).toUpperCase());
                break;
            }
            case ONGOING: {
                spannableText = new SpannableString((tabletOrGreater) ? period : periodStatus);
                break;
            }
            case FINAL: {
                spannableText = new SpannableString(context.getString(R.string.scoreboard_final));
                break;
            }
        }

        // The demibold font spans the whole text; on the empty text the span covers 0 to 0.
        spannableText.setSpan(new CalligraphyTypefaceSpan(sFuturaTodayDemiBold), 0, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    public Spannable getBottomTextSpan(Context context, boolean tabletOrGreater) {
        loadFonts(context.getAssets());

        Spannable spannableText = new SpannableString("");
        // Blue marks the labels; red is used only for the phone's live prefix below.
        int colorBlue = ContextCompat.getColor(context, R.color.scoreboard_blue);
        int colorRed = ContextCompat.getColor(context, R.color.scoreboard_red);

        switch (status) {
            case PREGAME: {
                int resourceId = (tabletOrGreater) ? R.string.scoreboard_preview : R.string.scoreboard_game_preview;
                spannableText = new SpannableString(context.getString(resourceId));
                spannableText.setSpan(new ForegroundColorSpan(colorBlue), 0, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
            case ONGOING: {
                if (tabletOrGreater) {
                    spannableText = new SpannableString(context.getString(R.string.scoreboard_game_on));
                    spannableText.setSpan(new ForegroundColorSpan(colorBlue), 0, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // The live string is formatted with period, and the colouring expects period
                    // to end it: for example, with 8 characters in total and a 3-character period,
                    // red covers 0 to 5 and blue 5 to 8.
                    spannableText = new SpannableString(context.getString(R.string.scoreboard_live, period));
                    spannableText.setSpan(new ForegroundColorSpan(colorRed), 0, spannableText.length() - period.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new ForegroundColorSpan(colorBlue), spannableText.length() - period.length(), spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            }
            case FINAL: {
                int resourceId = (tabletOrGreater) ? R.string.scoreboard_recap : R.string.scoreboard_game_recap;
                spannableText = new SpannableString(context.getString(resourceId));
                spannableText.setSpan(new ForegroundColorSpan(colorBlue), 0, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }

        // DELAYED and POSTPONED return empty text with no colour span.
        return spannableText;
    }
}
