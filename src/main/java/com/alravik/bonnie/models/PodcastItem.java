/*
 * Serializable podcast episode record that builds a share chooser for its title and link and
 * compares by content. Both equals and hashCode use the same five fields and leave out isPlaying,
 * so toggling playback never changes equality or hashing.
 */
package com.alravik.bonnie.models;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.config.ConfigProviderFactory;
import com.alravik.bonnie.utils.DeviceInfo;

import java.io.Serializable;
import java.util.Date;

public class PodcastItem implements Serializable {

    public boolean isPlaying = false;
    public String title;
    public String url;
    public String duration;
    public String thumbnail;
    public Date published;


    /**
     * Uses the Android share dialog for the specific platform this app is running on to share this
     * podcast.
     *
     * @param c The context this will be shared from, used to access resources
     * @return The actual Intent to share the podcast
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Intent createShareIntent(Context c) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // Newer devices open the shared activity as its own document, and older ones get the flag
        // that clears it when the task is reset.
        if(DeviceInfo.isLollipopOrHigher()) {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }

        // The subject carries the title and the body carries the URL, and either may be null.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);

        // Wrapping the intent in a chooser shows the app picker, titled with the share_title
        // string looked up through the config provider.
        return Intent.createChooser(sendIntent,
                ConfigProviderFactory.getInstance(c).getString(R.string.share_title));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PodcastItem that = (PodcastItem) o;

        // Each field is compared null-safely: two nulls match, while a null and a value do not.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (duration != null ? !duration.equals(that.duration) : that.duration != null)
            return false;
        if (thumbnail != null ? !thumbnail.equals(that.thumbnail) : that.thumbnail != null)
            return false;
        return !(published != null ? !published.equals(that.published) : that.published != null);
    }

    @Override
    public int hashCode() {
        // A standard fold with multiplier 31 where null fields count as 0, so an item whose fields
        // are all null hashes to 0.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (published != null ? published.hashCode() : 0);
        return result;
    }
}
