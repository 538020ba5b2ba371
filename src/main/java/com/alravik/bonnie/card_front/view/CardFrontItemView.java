/*
 * Fills the shared parts of a card layout from a Card: bookmark icon, headline, relative update
 * time, source labels, lock icon, read overlay, and a thumbnail loaded through Glide. The concrete
 * views look up the view fields and then call loadBookmarkIcons, which checks the required views
 * and prepares both bookmark drawables that bindData later picks between. Bookmark and share
 * clicks act on the bound card; a bookmark click toggles the bookmark, tells the bookmark listener
 * and rebinds so the icon changes. onRecycle cancels the thumbnail request so a reused view does
 * not keep loading an image for its previous card.
 */
package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.bookmarks.BookmarkManager;
import com.alravik.bonnie.card_front.BookmarkListener;
import com.alravik.bonnie.config.ConfigProvider;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.config.CardPattern;
import com.alravik.bonnie.utils.AspectRatioImageView;
import com.alravik.bonnie.utils.CardActions;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.newrelic.agent.android.NewRelic;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

/**
 * This view provides the common layout logic for cards. The layout for the item views is
 * inflated by the children of this class.
 */
public abstract class CardFrontItemView<T extends Card> extends CardBaseItemView<T> {
    /**
     * This section describes the views looked up in the layout.
     * The required ones are verified at runtime in validateViews().
     */
    //region Views
    public ConfigProvider configProvider;
    /**
     * Assigned by the concrete subclasses when they look up their layout. bookmarkButton,
     * headline, timeAgo, keyIcon, thumbnail and sourceView must be present (see validateViews);
     * bindData checks altSourceView for null, so that one may be absent.
     */
    public ImageButton bookmarkButton;
    public TextView headline;
    public TextView timeAgo;
    public ImageView keyIcon;
    public ImageView thumbnail;
    public TextView sourceView;
    public TextView altSourceView;
    public View readOverlay;
    //endregion

    BookmarkManager bookmarkManager;
    /**
     * Set by the concrete subclasses in their constructors, so they are ready before any click or
     * bind.
     */
    CardActions cardActions;
    BookmarkListener bookmarkListener;

    /**
     * Created in loadBookmarkIcons and null until it runs, so bindData must not run before the
     * icons are loaded.
     */
    private Drawable bookmarkedDrawable;
    /**
     * Holds whatever drawable the layout's bookmark button had when loadBookmarkIcons ran, so it
     * is restored when a card is not bookmarked.
     */
    private Drawable defaultBookmarkDrawable;
    public CardFrontItemView(Context context) {
        super(context);
    }

    /**
     * Runs inside performBind's try block, so an exception from any step (for example a null
     * source) is logged and recorded, and the steps after it are left as they were from the
     * previous binding.
     */
    @Override
    protected void bindData(T card, int position) {
        // Set bookmark image and listener
        bookmarkButton.setImageDrawable(isBookmarked() ? bookmarkedDrawable : defaultBookmarkDrawable);

        // Set Headline
        headline.setText(card.headlineSpan == null ? card.headline : card.headlineSpan);
        // Uses minute resolution, so an update 5 minutes ago shows as "5 minutes ago" and one 20
        // seconds ago shows as "0 minutes ago".
        timeAgo.setText(DateUtils.getRelativeTimeSpanString(card.updated.getTime(),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));

        // Both labels get the same text, upper-cased with the device's default locale.
        sourceView.setText(card.source.toUpperCase(Locale.getDefault()));
        if (altSourceView != null) {
            altSourceView.setText(card.source.toUpperCase(Locale.getDefault()));
        }

        // Set lock
        keyIcon.setVisibility(card.shouldShowLockIcon() ? View.VISIBLE : View.GONE);

        // Set read overlay image based on whether the card is read
        readOverlay.setVisibility(card.hasBeenRead() ? View.VISIBLE : View.GONE);

        // Trace with showSource true: at position 0 with an altSourceView, the alternate label is
        // shown and sourceView is hidden; at position 3 the alternate label is hidden and
        // sourceView stays visible. With no section model, none of these visibilities are changed
        // here.
        boolean showSource = false;
        if (sectionModel != null) {
            sourceView.setVisibility(sectionModel.showSource ? View.VISIBLE : View.GONE);
            timeAgo.setVisibility(sectionModel.hideTime ? View.GONE : View.VISIBLE);
            showSource = sectionModel.showSource && position == 0;
            if (altSourceView != null) {
                altSourceView.setVisibility(showSource ? View.VISIBLE : View.GONE);

                if (showSource) {
                    sourceView.setVisibility(View.GONE);
                }
            }
        }

        // Used for both the aspect ratio and the crop URL. When imageCrop is null, the aspect
        // ratio is turned off and null is passed to getImageUrl.
        CardPattern pattern = card.getCardPattern();
        if (thumbnail instanceof AspectRatioImageView) {
            AspectRatioImageView aspectRatioImageView = (AspectRatioImageView) thumbnail;
            aspectRatioImageView.setAspectRatioEnabled(pattern.imageCrop != null);
            if (pattern.imageCrop != null) {
                aspectRatioImageView.setAspectRatio(pattern.imageCrop.getAspectRatio());
            }
        }

        // The URL is only checked for emptiness; Glide is given the card itself as the model. When
        // the URL is empty, nothing is loaded and the view keeps whatever it already showed.
        if (card instanceof ThumbnailedCard && !isThumbnailDisabled()) {
            String imageUrl = ((ThumbnailedCard) card).getImageUrl(pattern.imageCrop);
            if (TextUtils.isEmpty(imageUrl)) {
                Log.d(TAG, "Crop image URL is empty " + card);
            } else {
                // The SOURCE strategy caches the original download. thumbnail(0.1f) first shows a
                // copy at 10% of the size while the full image loads.
                DrawableRequestBuilder<T> imageRequest = Glide
                        .with(getContext())
                        .load(card)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .crossFade()
                        .thumbnail(0.1f);

                // Only circular thumbnails get the extra dontAnimate() step and the default_thumbnail
                // drawable.
                if (thumbnail instanceof CircleImageView) {
                    // dontAnimate() replaces the crossFade() set above, so circular thumbnails
                    // appear without a fade.
                    imageRequest.dontAnimate();
                    imageRequest.placeholder(R.drawable.default_thumbnail);
                }

                // Starts the request and ties it to the view, so a later load into the same view
                // or Glide.clear cancels it.
                imageRequest.into(thumbnail);
            }
        }
    }

    /**
     * Subclasses return true to skip image loading; the aspect ratio setup above still runs.
     */
    protected boolean isThumbnailDisabled() {
        return false;
    }

    /**
     * Throws on the first missing required view and names the id it expects. altSourceView and
     * readOverlay are not checked here.
     */
    void validateViews() {
        if (bookmarkButton == null) {
            throw new RuntimeException("Bookmark button not found in the view. Make sure an ImageButton with id R.id.btn_bookmark exists");
        }
        if (headline == null) {
            throw new RuntimeException("Headline TextView not found in the view. Make sure a TextView with id R.id.tv_headline exists");
        }
        if (timeAgo == null) {
            throw new RuntimeException("Timeago TextView not found in the view. Make sure a TextView with id R.id.tv_timeago exists");
        }
        if (keyIcon == null) {
            throw new RuntimeException("Key ImageView not found in the view. Make sure an ImageView with id R.id.iv_key exists");
        }
        if (thumbnail == null) {
            throw new RuntimeException("Thumbnail ImageView not found in the view. Make sure an ImageView with id R.id.iv_thumbnail exists");
        }
        if (sourceView == null) {
            throw new RuntimeException("Source TextView not found in the view. Make sure a TextView with id R.id.tv_source exists");
        }
    }

    /**
     * Must be called after the view fields are assigned, since it validates them first. mutate()
     * gives the bookmarked drawable its own state, so the SRC_IN tint with primaryColor does not
     * change other drawables loaded from the same resource.
     */
    public void loadBookmarkIcons() {
        validateViews();
        defaultBookmarkDrawable = bookmarkButton.getDrawable();
        Context applicationContext = getContext().getApplicationContext();
        bookmarkedDrawable = ContextCompat.getDrawable(applicationContext, R.drawable.ic_bookmark_white_24dp).mutate();
        bookmarkedDrawable.setColorFilter(ContextCompat.getColor(applicationContext, R.color.primaryColor), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Clearing the thumbnail cancels any pending Glide load, so an image for the previous card
     * cannot land after the view is reused.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        Log.d(TAG, "Recycled: " + cardBase);
        Glide.clear(thumbnail);
    }

    /**
     * Returns false when no card is bound, so the default icon is shown.
     */
    protected boolean isBookmarked() {
        return cardBase != null && bookmarkManager.isBookmarked(cardBase);
    }

    /**
     * Clicks are ignored when no card is bound. toggleBookmark returns the new state (true means
     * the card is now bookmarked). That state is used for the metric and the listener, and
     * performBind then redraws the bookmark icon from the manager.
     */
    public void onBookmarkClick(View view) {
        // Check if this view is still bound to a card
        if (cardBase != null) {
            cardActions.trackDownload(cardBase);
            boolean bookmark = bookmarkManager.toggleBookmark(cardBase);
            NewRelic.recordMetric("Card Button Click", bookmark? "Bookmark" : "Unbookmark");
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            bookmarkListener.onBookmarkChanged(bookmark);
            performBind();
        }
    }

    /**
     * Records the metric and tracks the share before starting the card's share intent with this
     * view's context.
     */
    public void onShareClick(View view) {
        // Check if this view is still bound to a card
        if (cardBase != null) {
            NewRelic.recordMetric("Card Button Click", "Share");
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            Context context = getContext();
            cardActions.trackShare(cardBase);
            context.startActivity(cardBase.createShareIntent(context));
        }
    }
}
