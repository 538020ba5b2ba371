/*
 * Maps each card type to the view class that renders it and builds that view by reflection, so a
 * type needs only a view class with a static build(Context) method. Several constants share one
 * class, for example IMAGE and FULL_IMAGE both use FullImageTextItem.
 */
package com.alravik.bonnie.models;

import android.content.Context;

import com.alravik.bonnie.card_front.view.AdCard;
import com.alravik.bonnie.card_front.view.CenterAlignThumbTextCard;
import com.alravik.bonnie.card_front.view.CenterAlignThumbTextItem;
import com.alravik.bonnie.card_front.view.CardBaseItemView;
import com.alravik.bonnie.card_front.view.FullImageTextItem;
import com.alravik.bonnie.card_front.view.GalleryCardView;
import com.alravik.bonnie.card_front.view.LeftAlignThumbCard;
import com.alravik.bonnie.card_front.view.NewsletterCard;
import com.alravik.bonnie.card_front.view.OtherAppsCard;
import com.alravik.bonnie.card_front.view.PromoCard;
import com.alravik.bonnie.card_front.view.ScoreboardCard;
import com.alravik.bonnie.card_front.view.SearchCard;
import com.alravik.bonnie.card_front.view.StaticImageCard;
import com.alravik.bonnie.card_front.view.UpdateCard;
import com.alravik.bonnie.card_front.view.VideoCard;
import com.alravik.bonnie.card_front.view.WeatherCard;
import com.newrelic.agent.android.NewRelic;

import java.lang.reflect.InvocationTargetException;

public enum CardType {
    GALLERY(GalleryCardView.class),
    IMAGE(FullImageTextItem.class),
    VIDEO(VideoCard.class),
    PROMO(PromoCard.class),
    AD(AdCard.class),
    WEATHER(WeatherCard.class),
    LEFT_ALIGN_THUMB(LeftAlignThumbCard.class),
    CENTER_ALIGN_THUMB(CenterAlignThumbTextItem.class),
    FULL_IMAGE(FullImageTextItem.class),
    UPDATE(UpdateCard.class),
    OTHER_APPS(OtherAppsCard.class),
    SCOREBOARD(ScoreboardCard.class),
    NEWSLETTER(NewsletterCard.class),
    ALERT(CenterAlignThumbTextCard.class),
    SEARCH(SearchCard.class),
    STATIC_IMAGE(StaticImageCard.class);

    // cache of the values as this method allocates a new array every time
    public static final CardType[] values = values();

    /**
     * Class whose static build(Context) creates the view, fixed per constant when the enum is
     * initialised.
     */
    private final Class<? extends CardBaseItemView> mItemViewClass;

    CardType(Class<? extends CardBaseItemView> itemViewClass) {
        mItemViewClass = itemViewClass;
    }

    /**
     * Builds the view through the static "build" method of the view class.
     * @return view associated with this CardType
     */
    public CardBaseItemView inflateView(Context context) {
        CardBaseItemView view = null;

        try {
            // The null target means build is called as a static method, and getMethod matches
            // parameter types exactly, so the method's single parameter must be declared as
            // Context.
            view = (CardBaseItemView)mItemViewClass
                    .getMethod("build", Context.class)
                    .invoke(null, context);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // Reflection failures, including an exception thrown inside build, are logged and
            // reported, and the method then returns null, so callers must handle a missing view.
            e.printStackTrace();
            NewRelic.recordHandledException(e);
        }

        return view;
    }
}
