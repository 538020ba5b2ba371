/*
 * Builds the gallery card by inflating gallery_card into itself. It also looks up photosButton,
 * which the gallery bindData fills with the photo count. The constructor gets the config,
 * bookmark, card-action and bookmark-listener services and registers with its own notifier.
 * build() then calls onFinishInflate, which inflates once and fires onViewChanged, and that
 * assigns the views, wires the bookmark and share clicks and loads the bookmark icons. The photo
 * count text needs photosButton, which is null until this has run.
 */
package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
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

public final class GalleryCardView extends GalleryCardItemView implements HasViews, OnViewChangedListener {
    /**
     * Ensures the layout is inflated at most once per instance.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public GalleryCardView(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * Use this instead of the bare constructor; only this path inflates and assigns the views.
     */
    public static GalleryCardItemView build(Context context) {
        GalleryCardView instance = new GalleryCardView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.gallery_card, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectDependencies() {
        // Swapping the static notifier in and back out ties this listener to this instance alone.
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
            // Ids not present in the layout leave the field null; photosButton is not among the
            // views that validateViews checks.
            bookmarkButton = (ImageButton) finder.internalFindViewById(R.id.btn_bookmark);
            headline = (TextView) finder.internalFindViewById(R.id.tv_headline);
            timeAgo = (TextView) finder.internalFindViewById(R.id.tv_timeago);
            keyIcon = (ImageView) finder.internalFindViewById(R.id.iv_key);
            thumbnail = (ImageView) finder.internalFindViewById(R.id.iv_thumbnail);
            sourceView = (TextView) finder.internalFindViewById(R.id.tv_source);
            altSourceView = (TextView) finder.internalFindViewById(R.id.tv_alt_source);
            readOverlay = finder.internalFindViewById(R.id.view_read_overlay);
            photosButton = (Button) finder.internalFindViewById(R.id.btn_photos);
        
        // Optional share button; a click handler is attached only if the layout contains one.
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
        // Comes last because it checks the required views assigned above and reads the bookmark
        // button's drawable.
        loadBookmarkIcons();
        }
}
