/*
 * Builds a single gallery photo item by inflating photo_gallery_item_view into itself and
 * assigning only its thumbnail. The constructor registers the view with its own
 * OnViewChangedNotifier and injects no services. build() then calls onFinishInflate, which
 * inflates once and fires onViewChanged to look up the thumbnail. The thumbnail stays null until
 * build() has run.
 */
package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cincinnati.dolly.Diamondbacks.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoGalleryItemView extends PhotoGalleryBase implements HasViews, OnViewChangedListener {
    /**
     * Prevents a second inflation when onFinishInflate runs more than once.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public PhotoGalleryItemView(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * Without this call the thumbnail field stays null, since the constructor does not inflate.
     */
    public static PhotoGalleryBase build(Context context) {
        PhotoGalleryItemView instance = new PhotoGalleryItemView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.photo_gallery_item_view, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectDependencies() {
        // Only registers the view-changed callback with this instance's notifier, then restores
        // the previous static notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
            // Null if the layout has no thumbnail id; a view that is not an ImageView fails the
            // cast.
            thumbnail = (ImageView) finder.internalFindViewById(R.id.iv_thumbnail);
            }
}
