package com.alravik.bonnie.card_front;

/**
 * Told when the user bookmarks or unbookmarks a card.
 */
public interface BookmarkListener {
    /**
     * @param nowBookmarked true when the card has just been bookmarked, false when unbookmarked
     */
    void onBookmarkChanged(boolean nowBookmarked);
}
