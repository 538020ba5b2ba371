/*
 * Builds the gallery header by inflating photo_gallery_header_view into itself. The constructor
 * passes the card up, sets resourceHelper from the config provider factory, and registers with
 * this instance's own notifier. build() then calls onFinishInflate, which inflates once and fires
 * onViewChanged to assign the thumbnail and text fields. Unlike the card views, it wires no click
 * handlers and loads no bookmark icons. Its fields stay null until build() has run.
 */
package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.config.ConfigProviderFactory;
import com.alravik.bonnie.models.cards.GalleryCard;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoGalleryHeaderView extends PhotoGalleryHeader implements HasViews, OnViewChangedListener {
    /**
     * Stops the layout from being inflated twice if onFinishInflate is called again.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public PhotoGalleryHeaderView(Context context, GalleryCard card) {
        super(context, card);
        injectDependencies();
    }

    /**
     * Binding needs the views this assigns, so instances come from here rather than the
     * constructor.
     */
    public static PhotoGalleryHeader build(Context context, GalleryCard card) {
        PhotoGalleryHeaderView instance = new PhotoGalleryHeaderView(context, card);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.photo_gallery_header_view, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectDependencies() {
        // The static notifier is swapped in only for registration and then restored, so only this
        // instance's notifier calls back.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        resourceHelper = ConfigProviderFactory.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
            // Ids missing from the layout leave their fields null.
            thumbnail = (ImageView) finder.internalFindViewById(R.id.iv_thumbnail);
            headline = (TextView) finder.internalFindViewById(R.id.tv_headline);
            timeAgo = (TextView) finder.internalFindViewById(R.id.tv_timeago);
            photoCount = (TextView) finder.internalFindViewById(R.id.tv_photos);
            viewGalleryButton = (TextView) finder.internalFindViewById(R.id.tv_view_gallery);
        }
}
