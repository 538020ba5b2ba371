/*
 * Builds the center-aligned thumbnail card that also shows an abstract, by inflating
 * center_align_thumb_text_card into itself. The constructor gets the shared services and registers
 * this view with its own OnViewChangedNotifier. build() then calls onFinishInflate, which inflates
 * the layout once and fires the notifier, so onViewChanged fills the inherited view fields and
 * click handlers. Only after that are loadBookmarkIcons and loadAbstractText run. Until then the
 * view fields are null, so instances should come from build().
 */
package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.bookmarks.AppBookmarkManager;
import com.alravik.bonnie.card_front.BookmarkListenerFactory;
import com.alravik.bonnie.config.ConfigProviderFactory;
import com.alravik.bonnie.utils.CardActionsFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Center aligned thumbnail card with added text elements, including the abstract.
 */
public final class CenterAlignThumbTextCard extends CenterAlignThumbCardBase implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating twice when onFinishInflate is called by both build() and the
     * framework.
     */
    private boolean initialized = false;
    /**
     * One notifier per instance, so the view-changed callback reaches only this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public CenterAlignThumbTextCard(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * The constructor does not inflate anything, so callers use this to get a view whose fields
     * are already assigned.
     */
    public static CenterAlignThumbCardBase build(Context context) {
        CenterAlignThumbTextCard instance = new CenterAlignThumbTextCard(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.center_align_thumb_text_card, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectDependencies() {
        // The static notifier is swapped so the listener registration goes to this instance's
        // notifier, then the previous one is restored so views created elsewhere are not affected.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        configProvider = ConfigProviderFactory.getInstance(getContext());
        bookmarkManager = AppBookmarkManager.getInstance(getContext());
        cardActions = CardActionsFactory.create(getContext());
        bookmarkListener = BookmarkListenerFactory.create(getContext());
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
            // A missing id gives null; a view of the wrong type fails the cast with a
            // ClassCastException.
            bookmarkButton = (ImageButton) finder.internalFindViewById(R.id.btn_bookmark);
            headline = (TextView) finder.internalFindViewById(R.id.tv_headline);
            timeAgo = (TextView) finder.internalFindViewById(R.id.tv_timeago);
            keyIcon = (ImageView) finder.internalFindViewById(R.id.iv_key);
            thumbnail = (ImageView) finder.internalFindViewById(R.id.iv_thumbnail);
            sourceView = (TextView) finder.internalFindViewById(R.id.tv_source);
            altSourceView = (TextView) finder.internalFindViewById(R.id.tv_alt_source);
            readOverlay = finder.internalFindViewById(R.id.view_read_overlay);
            abstractView = (TextView) finder.internalFindViewById(R.id.tv_abstract);
        
        // The share button is optional and not stored; it only gets a click handler when the
        // layout has one.
        View btnShare = finder.internalFindViewById(R.id.btn_share);
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(new View.OnClickListener() {
                                          public void onClick(View view) {
                                              onBookmarkClick(view);
                                          }
                                      });
        }
        
        if (btnShare != null) {
            btnShare.setOnClickListener(new View.OnClickListener() {
                                      public void onClick(View view) {
                                          onShareClick(view);
                                      }
                                  });
        }
        // Both loaders run last, because loadBookmarkIcons validates the fields assigned above and
        // loadAbstractText needs abstractView.
        loadBookmarkIcons();
                loadAbstractText();
    }
}
