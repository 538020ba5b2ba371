package com.alravik.bonnie.card_front.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.RelativeLayout;

import com.alravik.bonnie.adapters.RecyclerAdapterListener;
import com.alravik.bonnie.models.CardBase;
import com.alravik.bonnie.models.config.sections.CardFrontSectionModel;
import com.newrelic.agent.android.NewRelic;

import java.lang.ref.WeakReference;

/**
 * Abstract base class for all layouts that are used as card items in a recycler adapter
 * @param <T> the CardBase model class
 */
public abstract class CardBaseItemView<T extends CardBase> extends RelativeLayout {
    /**
     * Log tag shared by all subclasses, so their log lines appear under this one name.
     */
    protected static final String TAG = "CardBaseItemView";

    protected T cardBase;
    protected int position;
    protected CardFrontSectionModel sectionModel;
    /**
     * Held weakly so a view waiting in the recycler pool does not keep the adapter listener alive.
     */
    private WeakReference<RecyclerAdapterListener> recyclerAdapterListener;

    public CardBaseItemView(Context context) {
        super(context);
    }

    /**
     * Binds the given card and its position in the list to this view.
     */
    public final void bind(final T cardBase, int position) {
        // Card and position are stored before binding so later re-binds, such as after a bookmark
        // toggle, reuse them.
        this.cardBase = cardBase;
        this.position = position;
        performBind();
    }

    protected void performBind() {
        // Any binding error is logged and reported instead of thrown, so one bad card leaves its
        // view partly filled rather than crashing the list.
        try {
            bindData(cardBase, position);
        } catch (Exception e) {
            Log.e(TAG, "Error binding CardBase", e);
            NewRelic.recordHandledException(e);
        }
    }

    /**
     * Actual binding of data with views. This method should populate all the UI elements with
     * the data in CardBase
     */
    abstract void bindData(T cardBase, int position);

    /**
     * Must be set before bind for the section settings to affect that bind.
     */
    public void setCardFrontSectionModel(CardFrontSectionModel cardFrontSectionModel) {
        this.sectionModel = cardFrontSectionModel;
    }

    /**
     * This method is called when adapter view is recycled
     */
    public void onRecycle() {
    }

    public void setRecyclerAdapterListener(RecyclerAdapterListener recyclerAdapterListener) {
        this.recyclerAdapterListener = new WeakReference<>(recyclerAdapterListener);
    }

    protected void notifyListener() {
        RecyclerAdapterListener listener = recyclerAdapterListener.get();
        // The referent may already have been collected, in which case nobody is notified.
        if (listener != null) {
            listener.onCardBound(cardBase);
        }
    }

    protected boolean isActivityDestroyed() {
        // Activity.isDestroyed exists only from API 17; older versions and non-Activity contexts
        // report false.
        return getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && ((Activity) getContext()).isDestroyed();
    }
}
