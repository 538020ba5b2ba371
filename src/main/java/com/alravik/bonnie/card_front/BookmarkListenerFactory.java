/*
 * Builds a BookmarkListener whose only reaction to a change is a short toast saying the bookmark
 * was added or removed.
 */
package com.alravik.bonnie.card_front;

import android.content.Context;
import android.widget.Toast;

import com.cincinnati.dolly.Diamondbacks.R;

public final class BookmarkListenerFactory {
    private BookmarkListenerFactory() {
    }

    /**
     * @return a listener that confirms each change with a toast
     */
    public static BookmarkListener create(final Context context) {
        return new BookmarkListener() {
            @Override
            public void onBookmarkChanged(boolean nowBookmarked) {
                // true shows the "added" text, false the "removed" one.
                Toast.makeText(context, nowBookmarked ? R.string.bookmark_added : R.string.bookmark_removed,
                        Toast.LENGTH_SHORT).show();
            }
        };
    }
}
